/*
 * Supplies one capture-free callable type whose behaviour is picked by a fixed case number, with
 * each case casting its input to the type it needs. The cases cover returning default
 * configurations after storage corruption, filtering job context elements, building and validating
 * parameter-based expression functions, looking up serializers with a polymorphic fallback,
 * filling the JSON element descriptor, formatting JSON object entries, and wiring an HTTP client's
 * request and response pipelines. A few cases only check the input's type and return Unit or null,
 * and the higher case numbers forward the input to helpers in other packages.
 */
package app.functions

import android.util.Log
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.datastore.core.CorruptionException
import java.io.File
import kotlin.reflect.KClass

/**
 * Stateless function whose behaviour is selected by [caseIndex].
 */
class LambdaDispatcher(val caseIndex: Int) : (Any?) -> Any? {
    override fun invoke(input: Any?): Any? {
        return when (caseIndex) {
            0 -> {
                val exception = input as CorruptionException
                Log.w("FirebaseSessions", "CorruptionException in session configs DataStore", exception)
                // Instead of failing the read, the corruption is logged and the shared default
                // configurations are returned.
                sessions.SessionConfigsSerializer.defaultConfigs
            }

            1 -> {
                val element = input as context.ContextElement
                (element as? coroutines.ContextJob)
            }

            2 -> {
                val stage = input as pipeline.Stage
                stage.toProto()
            }

            3 -> {
                val term = input as pipeline.Ordering
                // The suffix is appended directly to the canonical id with no separator: an
                // expression whose canonical id is "x" gives "xasc" when ascending and "xdesc"
                // otherwise.
                val suffix = if (term.direction == pipeline.Direction.ASCENDING) "asc" else "desc"
                "${term.expression.canonicalId()}$suffix"
            }

            4 -> {
                val list = input as List<*>
                // Cases 4, 5, 6 and 9 wrap the whole parameter list in a ParamsFunction, differing
                // only in the mode number passed: 0, 2, 1 and 3.
                expressions.ParamsFunction(list, 0)
            }

            5 -> {
                val list = input as List<*>
                expressions.ParamsFunction(list, 2)
            }

            6 -> {
                val list = input as List<*>
                expressions.ParamsFunction(list, 1)
            }

            7 -> {
                val list = input as List<*>
                // IsNull needs exactly one parameter; the throw after fail stops execution here
                // even if fail returns, so list[0] is never read on a list of the wrong size.
                if (list.size != 1) {
                    protocol.Assert.fail("IsNull function should have exactly 1 params, but %d were given.", list.size)
                    throw NullPointerException()
                }
                expressions.NullCheckFunction(1, list[0] as (Any?) -> Any?)
            }

            8 -> {
                val list = input as List<*>
                if (list.size != 1) {
                    protocol.Assert.fail("IsNotNull function should have exactly 1 params, but %d were given.", list.size)
                    throw NullPointerException()
                }
                // Same check as case 7, but the mode passed is 0 rather than 1.
                expressions.NullCheckFunction(0, list[0] as (Any?) -> Any?)
            }

            9 -> {
                val list = input as List<*>
                // The parameter count must be even, so four parameters pass and three fail.
                if (list.size % 2 != 0) {
                    protocol.Assert.fail("Function should have even number of params, but %d were given.", list.size)
                    throw NullPointerException()
                }
                expressions.ParamsFunction(list, 3)
            }

            10 -> {
                // Cases 10 to 14 only check that the input is an init event; case 10 returns Unit
                // and the others return null.
                input as core.InitEvent
                val stableFlag = components.InitialComponent.stableFlag
                Unit
            }

            11 -> {
                input as core.InitEvent
                null
            }

            12 -> {
                input as core.InitEvent
                val stableFlag = components.LoadingComponent.stableFlag
                null
            }

            13 -> {
                input as core.InitEvent
                val stableFlag = components.ContentComponent.stableFlag
                null
            }

            14 -> {
                input as core.InitEvent
                val stableFlag = components.ErrorComponent.stableFlag
                null
            }

            15 -> {
                val kc = input as KClass<*>
                val serializer = serializers.SerializerLookup.serializerOrNull(kc)
                // If no serializer is found, a PolymorphicSerializer is created for interfaces
                // only, and any other class gives null.
                if (serializer == null) {
                    if (builtins.PlatformChecks.isInterface(kc)) serialization.PolymorphicSerializer(kc) else null
                } else {
                    serializer
                }
            }

            16 -> {
                val kc = input as KClass<*>
                val serializer = serializers.SerializerLookup.serializerOrNull(kc)
                    ?: if (builtins.PlatformChecks.isInterface(kc)) serialization.PolymorphicSerializer(kc) else null
                // Uses the same lookup as case 15, then wraps any serializer it finds in a
                // nullable serializer, so a null lookup result stays null.
                if (serializer != null) nullability.NullableSerializers.nullable(serializer) else null
            }

            17 -> {
                val descriptorBuilder = input as descriptors.ClassDescriptorBuilder
                val primitiveInit = lambdas.IndexedLambda(5)
                // The five JSON element kinds are added in a fixed order, so their element indices
                // run from 0 for JsonPrimitive to 4 for JsonArray; each descriptor is built from
                // IndexedLambda cases 5 to 9 in turn.
                descriptors.ClassDescriptorBuilder.element(descriptorBuilder, "JsonPrimitive", json.DeferredDescriptor(primitiveInit))
                val nullInit = lambdas.IndexedLambda(6)
                descriptors.ClassDescriptorBuilder.element(descriptorBuilder, "JsonNull", json.DeferredDescriptor(nullInit))
                val literalInit = lambdas.IndexedLambda(7)
                descriptors.ClassDescriptorBuilder.element(descriptorBuilder, "JsonLiteral", json.DeferredDescriptor(literalInit))
                val objectInit = lambdas.IndexedLambda(8)
                descriptors.ClassDescriptorBuilder.element(descriptorBuilder, "JsonObject", json.DeferredDescriptor(objectInit))
                val arrayInit = lambdas.IndexedLambda(9)
                descriptors.ClassDescriptorBuilder.element(descriptorBuilder, "JsonArray", json.DeferredDescriptor(arrayInit))
                Unit
            }

            18 -> {
                val entry = input as Map.Entry<*, *>
                val key = entry.key as String
                val value = entry.value as kotlinx.serialization.json.JsonElement
                val builder = StringBuilder()
                // The key passes through printQuoted, while the value is appended through its own
                // toString and is then separated from the key by a colon.
                jsonwriter.StringQuoting.printQuoted(builder, key)
                builder.append(':').append(value).toString()
            }

            19 -> {
                val installScope = input as client.ClientInstance
                val transformLogger = http.DefaultTransformers.logger
                // Installs one interceptor on the request render phase, then two on the response
                // transform phase, with the ResponseTransformer registered before the second
                // suspend lambda.
                val handler = client.ClientSuspendLambda(3, null, 1)
                installScope.requestPipeline.intercept(request.RequestPhases.renderPhase, handler)
                val block = http.ResponseTransformer(installScope, null)
                val registry = installScope.responsePipeline
                val key = response.ResponsePhases.transformPhase
                registry.intercept(key, block)
                registry.intercept(key, client.ClientSuspendLambda(3, null, 2))
                Unit
            }

            // Cases 20 and 21 ignore their input and return Unit.
            20 -> {}
            21 -> {
                input as engine.EngineSettings
                Unit
            }

            // From here on, each case passes its cast input to a static helper and returns that
            // helper's result; the default case covers any case number not listed.
            22 -> com.moloco.sdk.acm.http.c_2.a(input as client.ClientConfig)
            23 -> com.moloco.sdk.internal.http.a_2.a(input as http.TimeoutConfig)
            24 -> com.moloco.sdk.internal.publisher.G_2.a(input as com.moloco.sdk.internal.ortb.model.z_2)
            25 -> com.moloco.sdk.internal.publisher.I_2.a(input as com.moloco.sdk.internal.ortb.model.z_2)
            26 -> com.moloco.sdk.internal.q_2.a(input as json.JsonConfigBuilder)
            27 -> com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.A_2.a("Watermark Overlay", input as SemanticsPropertyReceiver)
            28 -> com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.j.b(input as File)
            else -> com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.MraidActivity.d.a(input as com.moloco.sdk.xenoss.sdkdevkit.android.core.services.a_2.a_3.c_2)
        }
    }
}
