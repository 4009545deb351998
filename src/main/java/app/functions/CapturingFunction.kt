/*
 * Supplies one callable type that carries a single captured object and picks one of many unrelated
 * behaviours by a fixed case number. Each case casts both the captured object and the input to the
 * types it expects, so a mismatched pairing fails with a ClassCastException when the function is
 * invoked, not when it is built. The cases cover several kinds of work: building a fallback
 * session record after a storage corruption error, encoding an ordering term as a map value,
 * filling serial descriptors, trimming stored day sets, installing a client plugin, rendering
 * self-referencing collections as text, and tying request jobs to an engine job.
 */
package app.functions

import android.util.Log
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.datastore.core.CorruptionException
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import coroutines.JobImpl
import kotlinx.serialization.descriptors.SerialDescriptor
import protocol.ValueProto

/**
 * Function bound to a captured value, with behaviour selected by [caseIndex].
 */
class CapturingFunction(val captured: Any?, val caseIndex: Int) : (Any?) -> Any? {
    /**
     * The return value depends on the case: some branches return a built object, others return
     * Unit or null, and the input is only used after its cast succeeds.
     */
    override fun invoke(input: Any?): Any? {
        return when (caseIndex) {
            0 -> {
                // Storage corruption recovery: the exception is logged as a warning and replaced
                // by a new SessionData, so the read that hit the corruption resolves to a usable
                // value instead of failing.
                val exception = input as CorruptionException
                Log.w("FirebaseSessions", "CorruptionException in session data DataStore", exception)

                val state = captured as SessionDataRepository
                // The new record holds a fresh session from the repository's factory, created with
                // a null argument, and leaves its other two fields null.
                SessionData(
                    state.sessionFactory.create(null),
                    null,
                    null
                )
            }

            1 -> {
                // The evaluation context is cast but not read, because the result depends only on
                // the captured constant's value.
                input as api.EvaluationContext
                expressions.ConstantExpression((captured as pipeline.Constant).value)
            }

            2 -> {
                val term = input as pipeline.Ordering
                val expression = captured as model.ValueWriter
                // Encodes an ordering term as a map value with two fields, "direction" and
                // "expression"; putField takes the value first and the field name second.
                val builder = ValueProto.newBuilder()
                val field = protocol.MapValueProto.newBuilder()
                field.putField(term.direction.protoValue, "direction")
                // The expression is encoded with the captured writer, so its encoding follows
                // whatever that writer produces.
                field.putField(term.expression.toProto(expression), "expression")
                builder.setMapValue(field)
                val lite = builder.build()
                lite as ValueProto
            }

            3 -> {
                // In cases 3 and 5 the only change to the builder is an empty annotation list.
                val descriptorBuilder = input as descriptors.ClassDescriptorBuilder
                (captured as serialization.ContextualSerializer).javaClass
                descriptorBuilder.annotations = emptyList()
            }

            4 -> {
                val descriptorBuilder = input as descriptors.ClassDescriptorBuilder
                // The polymorphic descriptor gets exactly two elements, added in this order so
                // that "type" is element 0 and "value" is element 1.
                descriptors.ClassDescriptorBuilder.element(descriptorBuilder, "type", builtins.StringSerializer.descriptor)
                val desc = descriptors.PolymorphicKinds.OPEN
                // The value element's serial name embeds the base class's simple name: for a base
                // class named Shape it becomes "kotlinx.serialization.Polymorphic<Shape>", with
                // the OPEN polymorphic kind and no type parameters.
                val suspended = factory.DescriptorFactory.buildSerialDescriptor("kotlinx.serialization.Polymorphic<" + (captured as serialization.PolymorphicSerializer).baseClass.simpleName + ">", desc, emptyArray())
                descriptors.ClassDescriptorBuilder.element(descriptorBuilder, "value", suspended)
                descriptorBuilder.annotations = emptyList()
            }

            5 -> {
                val descriptorBuilder = input as descriptors.ClassDescriptorBuilder
                (captured as builtins.ObjectSerializer).javaClass
                descriptorBuilder.annotations = emptyList()
            }

            6 -> {
                // Builds a text line for the element at the given index by joining the results of
                // calls on the captured descriptor with a colon and a space.
                val intValue = input as Int
                val descriptor = captured as SerialDescriptor
                "${descriptor.f(intValue)}: ${descriptor.d(intValue).h()}"
            }

            7 -> {
                val descriptorBuilder = input as descriptors.ClassDescriptorBuilder
                val parts = captured as builtins.TripleSerializer
                // The triple's elements are added in the order first, second, third, which makes
                // their element indices 0, 1 and 2.
                descriptors.ClassDescriptorBuilder.element(descriptorBuilder, "first", parts.firstSerializer.descriptor)
                descriptors.ClassDescriptorBuilder.element(descriptorBuilder, "second", parts.secondSerializer.descriptor)
                descriptors.ClassDescriptorBuilder.element(descriptorBuilder, "third", parts.thirdSerializer.descriptor)
                Unit
            }

            8 -> {
                val preferences = input as MutablePreferences
                // Rewrites every set-valued preference so that only today's entry can remain, then
                // records how many keys still hold today's entry.
                val settings = captured as storage.DailyRecordStore
                var totalRemoved = 0L
                @Suppress("UNCHECKED_CAST")
                val entrySet = preferences.asMap().entries as MutableSet<MutableMap.MutableEntry<Preferences.Key<*>, Any?>>
                for (entry in entrySet) {
                    val key = entry.key
                    val value = entry.value
                    // Entries whose value is not a set are left alone and not counted.
                    if (value is Set<*>) {
                        @Suppress("UNCHECKED_CAST")
                        key as Preferences.Key<Set<*>>
                        @Suppress("UNCHECKED_CAST")
                        val originalSet = value as Set<String>
                        // The current day is formatted again for each set entry, so every key is
                        // checked against the same formatted date string.
                        val currentDay = settings.formatDate(System.currentTimeMillis())
                        // If a set contains today, e is called with a set holding only today;
                        // otherwise d is called on the key, whatever else the set holds.
                        if (originalSet.contains(currentDay)) {
                            val updatedSet = setOf(currentDay)
                            preferences.e(key, updatedSet)
                            totalRemoved += 1L
                        } else {
                            preferences.d(key)
                        }
                    }
                }
                val counterKey = storage.DailyRecordStore.countKey
                // The counter key is passed to d when no set held today; otherwise the count goes
                // to e. For example, three set keys where two contain today give a count of 2.
                if (totalRemoved == 0L) {
                    preferences.d(counterKey)
                } else {
                    preferences.e(counterKey, totalRemoved)
                }
                null
            }

            9 -> {
                val node = input as kotlinx.serialization.json.JsonElement
                val encoder = captured as jsonwriter.TreeEncoder
                // The element is stored under the tag at the end of the encoder's tag stack, which
                // is read without being removed.
                encoder.putElement(encoder.tagStack.last() as String, node)
            }

            10 -> {
                val element = input as kotlinx.serialization.json.JsonElement
                (captured as kotlin.jvm.internal.G_2).a = element
            }

            11 -> {
                val scope = input as client.ClientInstance
                val pluginKey = http.PluginRegistry.pluginsKey
                val lambda = lambdas.IndexedLambda(10)
                // The plugin registry is fetched from the client's attributes and is created
                // through IndexedLambda(10) only when the key is absent.
                val feature = scope.attributes.computeIfAbsent(pluginKey, lambda) as attributes.Attributes
                val map = scope.config.pluginConfigurations
                val plugin = captured as http.ClientPlugin
                // The plugin's configuration block must already be registered under its key; if it
                // is missing, the !! throws a NullPointerException before prepare is called.
                val configBlock = map.get(plugin.getKey())!!
                val prepared = plugin.prepare(configBlock as (Any?) -> Unit)
                // The plugin is installed into the client first and only then recorded in the
                // registry under its key.
                plugin.install(prepared, scope)
                feature.put(plugin.getKey(), prepared)
            }

            12 -> {
                // Cases 12, 28 and the default case take a nullable Throwable, and cases 12 and 28
                // act the same way whether or not a cause is given.
                val cause = input as Throwable?
                (captured as engine.ClientEngine).close()
            }

            // Renders an element for a collection's text form, putting "(this Collection)" in
            // place of the collection itself so that a self-containing collection does not recurse
            // into its own text; null renders as "null".
            13 -> if (input === (captured as collections.BaseCollection<*>)) "(this Collection)" else java.lang.String.valueOf(input)

            14 -> {
                val entry = input as Map.Entry<*, *>
                val owner = captured as collections.BaseMap<*, *>
                val builder = StringBuilder()
                val key = entry.key
                // Both the key and the value are checked against the owning map: an entry k mapped
                // to the map itself renders as "k=(this Map)".
                val keyStr = if (key === owner) "(this Map)" else java.lang.String.valueOf(key)
                builder.append(keyStr)
                builder.append('=')
                val value = entry.value
                val valStr = if (value === owner) "(this Map)" else java.lang.String.valueOf(value)
                builder.append(valStr)
                builder.toString()
            }

            // The cases from here to 27 forward the captured object and the cast input to a static
            // helper and return that helper's result unchanged.
            15 -> com.moloco.sdk.internal.publisher.nativead.ui.c_2.a(captured as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.h_2, input as com.moloco.sdk.xenoss.sdkdevkit.android.core.services.a_2.a_3.c_2)

            16 -> {
                val longValue = input as Long
                com.moloco.sdk.internal.publisher.v_2.a(captured as com.moloco.sdk.internal.publisher.v_2, longValue)
            }

            17 -> com.moloco.sdk.internal.services.bidtoken.c_2.a(captured as com.moloco.sdk.internal.services.bidtoken.c_2, input as network.RequestOutcome)
            18 -> com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.A_2.a(captured as ImageBitmap, input as DrawScope)
            19 -> com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.A_2.a(captured as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.A_2, input as String)
            20 -> com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.b_2.a(captured as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.b_2, input as http.RequestBuilder)
            21 -> com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.d_2.a(captured as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.d_2, input as http.RequestBuilder)
            22 -> com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.e_2.a(captured as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.e_2, input as List<*>)
            23 -> com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.companion.c_2.a.a(captured as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.companion.c_2, input as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.errors.c_2)
            24 -> com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.a_2.a(captured as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.companion.h_2, input as DisposableEffectScope)
            25 -> com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.j.a(captured as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.linear.k, input as Boolean)
            26 -> com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.z_2.a(captured as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.z_2, input as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.errors.d_2)
            // Runs the captured block on the install configuration and returns Unit, discarding
            // whatever the block returns.
            27 -> {
                val installScope = input as http.InstallConfig
                (captured as com.moloco.sdk.internal.http.b_2).invoke(installScope)
                Unit
            }

            28 -> {
                val cause = input as Throwable?
                (captured as coroutines.CompletableJob).complete()
                Unit
            }

            else -> {
                // Default case, which covers any case number not listed above: when the engine job
                // ends, the captured request job is ended too, by cancellation carrying the cause
                // if the engine failed and by normal completion otherwise.
                val cause = input as Throwable?
                val logger = http.EngineJobLogging.logger
                val job = captured as JobImpl
                if (cause != null) {
                    logger.trace("Cancelling request because engine Job failed with error: $cause")
                    coroutines.JobCancellation.cancel(job, "Engine failed", cause)
                } else {
                    logger.trace("Cancelling request because engine Job completed")
                    job.complete()
                }
                Unit
            }
        }
    }
}
