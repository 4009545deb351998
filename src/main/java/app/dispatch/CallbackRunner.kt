/*
 * Runs one deferred action chosen by an integer kind, with up to four untyped values captured at
 * construction and cast back to concrete types only when run() executes. Depending on kind, run()
 * initializes a named FirebaseApp, runs a named or aggregation Firestore query into a completion
 * target, queries purchase history through reflection and a dynamic proxy, forwards WebView client
 * events over Flutter message channels, predicts an event for a clicked view, writes crash
 * metadata for a session, or passes the four values to a static helper. Any kind outside 0 to 28
 * releases an AudioTrack. Nothing is shared between instances except the static state some
 * branches touch.
 */
package app.dispatch

import billing.BillingClientWrapper
import billing.LegacyBillingClientWrapper
import billing.ListenerInvocationHandler
import billing.ProductType
import billing.ReflectionUtils
import callback.Callback
import channels.MessageChannel
import crashlytics.MetaDataStore
import crashshield.CrashShield
import continuations.TaskContinuation
import firebaseapp.FirebaseApp
import firebaseapp.FirebaseOptions
import firestore.AggregateField
import firestore.AggregateFieldList
import firestore.AverageField
import firestore.ChannelCallListener
import firestore.CountField
import firestore.FirestoreErrorCode
import firestore.FirestoreException
import firestore.Query
import firestore.QuerySnapshot
import firestore.SumField
import firestorecore.CoreQuery
import firestorecore.FirestoreClient
import firestorecore.TaskCompletionForwarder
import firestoreconvert.PigeonParser
import firestoreerrors.ErrorReporter
import firestoreplugin.FirestoreAppHandle
import firestoreplugin.FirestoreRegistry
import firestoreplugin.GetOptions
import firestoreproto.Aggregation
import firestoreproto.Avg
import firestoreproto.Count
import firestoreproto.FieldReference
import firestoreproto.FirestoreGrpc
import firestoreproto.RunAggregationQueryRequest
import firestoreproto.RunAggregationQueryResponse
import firestoreproto.StructuredAggregationQuery
import firestoreproto.Sum
import firestoreremote.Datastore
import firestoreutil.AsyncQueue
import ui.placeholder.MethodDescriptor
import ui.placeholder.MethodType
import holder.SharedHolder
import messaging.BinaryMessenger
import ml.ModelManager
import protomarshal.ProtoMarshaller
import protomarshal.ProtoUtils
import results.ResultHandler
import suggestedevents.FeatureExtractor
import suggestedevents.PredictionHistory
import suggestedevents.ViewOnClickListener
import webview.ReplyCallback
import webview.ReplyHandler
import webview.WebViewClientProxy
import android.app.Activity
import android.content.Context
import android.media.AudioTrack
import android.net.Uri
import android.net.http.SslError
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.ViewGroup
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.widget.ImageView
import androidx.media3.exoplayer.source.MediaLoadData
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.source.MediaSourceEventListener
import com.applovin.adview.AppLovinAdView
import com.applovin.adview.AppLovinAdViewDisplayErrorCode
import com.applovin.adview.AppLovinAdViewEventListener
import com.applovin.adview.AppLovinFullscreenAdViewObserver
import com.applovin.impl.g1_2
import com.applovin.impl.h2_2
import com.applovin.impl.i2_2
import com.applovin.impl.m0
import com.applovin.impl.mediation.ads.MaxFullscreenAdImpl
import com.applovin.impl.r2_2
import com.applovin.impl.s1_2
import com.applovin.impl.sdk.EventServiceImpl
import com.applovin.impl.sdk.nativeAd.AppLovinNativeAdImpl
import com.applovin.impl.sdk.utils.ImageViewUtils
import com.applovin.impl.x2_2
import com.applovin.sdk.AppLovinAd
import com.facebook.internal.O_2
import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.google.android.ump.FormError
import com.google.protobuf.ExtensionRegistryLite
import com.vungle.ads.internal.w2_2
import io.bidmachine.B0_2
import io.bidmachine.media3.exoplayer.audio.h_2
import io.bidmachine.media3.exoplayer.audio.t_2
import io.flutter.plugins.firebase.core.FlutterFirebasePlugin
import java.io.File
import java.lang.reflect.Proxy
import java.util.Locale
import java.util.concurrent.atomic.AtomicMarkableReference
import org.json.JSONObject

/**
 * Runnable that carries up to four values and performs one of several deferred
 * callbacks, selected by [kind].
 */
class CallbackRunner : Runnable {
    /**
     * Selects the branch in run(): 0 to 28 each have their own branch, and any other value falls
     * into the final AudioTrack branch. The third constructor fixes it at 26.
     */
    @JvmField
    val kind: Int
    /**
     * The four slots are untyped, and each branch casts them to the types it expects. A value of
     * the wrong type for the chosen kind therefore fails with ClassCastException inside run(), not
     * at construction. Several branches pass the slots to their helper out of slot order, so the
     * slot names say nothing about argument position.
     */
    @JvmField
    val first: Any?
    @JvmField
    val second: Any?
    @JvmField
    val third: Any?
    @JvmField
    val fourth: Any?

    constructor(kind: Int, second: String?, first: Any?, third: Any?, fourth: Any?) {
        // This is the only constructor that narrows second to String?. That matches the branches
        // that cast second to String, such as kinds 0, 1, 9 and 13. The parameter order is kind,
        // second, first, third, fourth, so callers supply second before first.
        this.kind = kind
        this.first = first
        this.second = second
        this.third = third
        this.fourth = fourth
    }

    /**
     * Here kind comes last, and the parameters run first, third, second, fourth. A caller that
     * swaps the middle two compiles, because all are Any?, but it will miscast in run().
     */
    constructor(first: Any?, third: Any?, second: Any?, fourth: Any?, kind: Int) {
        this.kind = kind
        this.first = first
        this.third = third
        this.second = second
        this.fourth = fourth
    }

    /**
     * Fixes kind 26, whose branch hands second, first, third and fourth to ImageViewUtils.b in
     * that same order.
     */
    constructor(second: String?, first: com.applovin.impl.sdk.l?, third: ImageView?, fourth: Uri?) {
        this.kind = 26
        this.second = second
        this.first = first
        this.third = third
        this.fourth = fourth
    }

    /**
     * The casts to TaskCompletionSource<...>, Map<String, String> and List<Any> cannot be checked
     * at runtime because of type erasure. A wrong element type surfaces only when an element is
     * used.
     */
    @Suppress("UNCHECKED_CAST")
    override fun run() {
        // Exactly one branch runs per call. No branch loops or reschedules this runnable.
        when (this.kind) {
            0 -> {
                // The steps run in order: validate and build options, record the auth domain,
                // initialize the app, then wait for AppTaskRunner to produce the response that
                // completes taskCompletionSource.
                val options = this.third as FirebaseOptionsMessage
                val taskCompletionSource = this.fourth as TaskCompletionSource<InitializeAppResponse>
                val authDomains = FirebaseCorePlugin.customAuthDomain
                val plugin = this.first as FirebaseCorePlugin
                val firebaseOptions: FirebaseOptions
                val authDomain: String?
                try {
                    // Preconditions.checkNotEmpty throws IllegalArgumentException with the given
                    // message when the value is null or empty. The outer catch turns that into a
                    // failed task instead of a crash.
                    val apiKey = Preconditions.checkNotEmpty(options.apiKey, "ApiKey must be set.")
                    val appId = Preconditions.checkNotEmpty(options.appId, "ApplicationId must be set.")
                    val databaseUrl = options.databaseURL
                    val messagingSenderId = options.messagingSenderId
                    val projectId = options.projectId
                    val storageBucket = options.storageBucket
                    val trackingId = options.trackingId
                    // Every argument is a positional String, so the order here must follow
                    // FirebaseOptions' parameter order; the compiler would not catch a swap.
                    firebaseOptions = FirebaseOptions(
                        appId,
                        apiKey,
                        databaseUrl,
                        trackingId,
                        messagingSenderId,
                        storageBucket,
                        projectId
                    )
                    // Looper.prepare throws RuntimeException when the current thread already has a
                    // Looper. The empty catch lets a reused thread carry on.
                    try {
                        Looper.prepare()
                    } catch (e: Exception) {
                    }
                    authDomain = options.authDomain
                } catch (e: Exception) {
                    // A failure while building options completes the task exceptionally and
                    // returns before customAuthDomain is changed or any app is initialized.
                    taskCompletionSource.setException(e)
                    return
                }
                val appName = this.second as String
                try {
                    if (authDomain != null) {
                        // The auth domain is stored under the app name before initialization. A
                        // null authDomain leaves any earlier entry for that name in place.
                        FirebaseCorePlugin.customAuthDomain.put(appName, authDomain)
                    }
                    // FirebaseApp.initialize receives the plugin's application context and the
                    // caller's app name.
                    val app = FirebaseApp.initialize(firebaseOptions, plugin.applicationContext, appName)
                    val appTaskSource = TaskCompletionSource<Any?>()
                    // AppTaskRunner kind 0 runs on the shared cached pool with its own
                    // TaskCompletionSource. This thread then blocks in Tasks.await on that task.
                    FlutterFirebasePlugin.cachedThreadPool.execute(
                        AppTaskRunner(
                            plugin,
                            app,
                            appTaskSource,
                            0
                        )
                    )
                    // If the inner task fails, Tasks.await throws ExecutionException, which the
                    // catch below forwards. Tasks.await also throws IllegalStateException on the
                    // main thread, which ends up there too.
                    taskCompletionSource.setResult(Tasks.await(appTaskSource.task) as InitializeAppResponse)
                    return
                } catch (e: Exception) {
                    taskCompletionSource.setException(e)
                }
            }
            1 -> {
                // Resolves a named query loaded from a bundle, runs it with the requested source,
                // and replies through the PigeonResult. Both awaits block this thread.
                val app = this.first as FirestoreAppHandle
                val queryName = this.second as String
                val result = this.third as PigeonResult
                val getOptions = this.fourth as GetOptions
                try {
                    // A null result means no query is registered under queryName. The caller then
                    // receives a NullPointerException carrying the explanatory message rather than
                    // a snapshot.
                    val query = Tasks.await(
                        FirestoreRegistry.getFirestore(app).getNamedQuery(queryName)
                    ) as Query?
                    if (query == null) {
                        result.error(
                            NullPointerException(
                                "Named query has not been found. Please check it has been loaded properly via loadBundle()."
                            )
                        )
                    } else {
                        // getOptions supplies two things: the source (for example, server or
                        // cache), parsed before the get, and the server-timestamp behaviour,
                        // applied when the snapshot is converted.
                        result.success(
                            PigeonParser.toPigeonQuerySnapshot(
                                Tasks.await(query.get(PigeonParser.parseSource(getOptions.source))) as QuerySnapshot,
                                PigeonParser.parseServerTimestampBehavior(getOptions.serverTimestampBehavior)
                            )
                        )
                    }
                } catch (e: Exception) {
                    // Any failure, including ExecutionException from either await, is reported
                    // through ErrorReporter on the same result, so the caller gets exactly one
                    // reply.
                    ErrorReporter.reportError(result, e)
                }
            }
            2 -> {
                // Builds a RunAggregationQuery request from the query's target and the requested
                // aggregate fields, sends it over the datastore channel, and completes
                // taskCompletionSource with the mapped result or the error.
                val client = this.first as FirestoreClient
                val query = this.third as CoreQuery
                val fields: ArrayList<*> = this.second as AggregateFieldList
                val taskCompletionSource = this.fourth as TaskCompletionSource<Any?>
                val remoteStore = client.syncEngine.remoteStore
                val task: Task<*>
                // With the network disabled, the branch fails at once with UNAVAILABLE instead of
                // queueing the request.
                if (remoteStore.networkEnabled) {
                    val datastore = remoteStore.datastore as Datastore
                    val serializer = datastore.serializer
                    // Locking on the query means concurrent aggregations compute the target at
                    // most once. The cached aggregateTarget is reused by later aggregations on the
                    // same query.
                    val target = synchronized(query) {
                        if (query.aggregateTarget == null) {
                            query.aggregateTarget = query.toTarget(query.explicitSortOrder)
                        }
                        query.aggregateTarget
                    }
                    // The encoded target supplies both the structured query embedded in the
                    // aggregation and the parent resource set on the request.
                    val queryTarget = serializer.encodeQueryTarget(target)
                    val aliases = HashMap<String, String>()
                    val aggregationQuery = StructuredAggregationQuery.newBuilder()
                    aggregationQuery.setStructuredQuery(queryTarget.structuredQuery)
                    val aggregations = ArrayList<Aggregation>()
                    val seenAliases = HashSet<String>()
                    // Keys are numbered from 1 and advance only for fields that are not skipped.
                    // For example, fields [count "c", sum "c", avg "a"] yield aggregate_1 mapped
                    // to "c" and aggregate_2 mapped to "a", and the sum is dropped.
                    var index = 1
                    for (item in fields) {
                        val field = item as AggregateField
                        // Each alias is requested only once.
                        if (seenAliases.contains(field.alias)) {
                            continue
                        }
                        val alias = field.alias
                        seenAliases.add(alias)
                        val nextIndex = index + 1
                        val key = "aggregate_" + index
                        // aliases maps each generated key back to the caller's alias. It is handed
                        // to the response continuation, so results can be reported under the
                        // caller's names.
                        aliases[key] = alias
                        val aggregation = Aggregation.newBuilder()
                        val fieldReferenceBuilder = FieldReference.newBuilder()
                        // The field reference is built for every field, but only the sum and avg
                        // branches attach it; a count aggregates documents, not a field.
                        fieldReferenceBuilder.setFieldPath(field.fieldPath)
                        val fieldReference = fieldReferenceBuilder.build() as FieldReference
                        if (field is CountField) {
                            aggregation.setCount(Count.getDefaultInstance())
                        } else if (field is SumField) {
                            val sum = Sum.newBuilder()
                            sum.setField(fieldReference)
                            aggregation.setSum(sum.build() as Sum)
                        } else {
                            // Any AggregateField subtype other than count, sum or average throws
                            // RuntimeException out of run().
                            if (field !is AverageField) {
                                throw RuntimeException("Unsupported aggregation")
                            }
                            val avg = Avg.newBuilder()
                            avg.setField(fieldReference)
                            aggregation.setAvg(avg.build() as Avg)
                        }
                        // The server sees only the generated key as the alias, never the caller's
                        // alias.
                        aggregation.setAlias(key)
                        aggregations.add(aggregation.build() as Aggregation)
                        index = nextIndex
                    }
                    aggregationQuery.addAllAggregations(aggregations)
                    val structuredAggregationQuery = aggregationQuery.build() as StructuredAggregationQuery
                    val requestBuilder = RunAggregationQueryRequest.newBuilder()
                    requestBuilder.setParent(queryTarget.parent)
                    requestBuilder.setStructuredAggregationQuery(structuredAggregationQuery)
                    val channel = datastore.channel
                    // Lazily builds and caches the RunAggregationQuery method descriptor.
                    var method = FirestoreGrpc.runAggregationQueryMethod
                    if (method == null) {
                        // This is double-checked creation: the field is re-read under the class
                        // lock, so a descriptor built by another thread in the meantime is reused
                        // instead of replaced.
                        synchronized(FirestoreGrpc::class.java) {
                            method = FirestoreGrpc.runAggregationQueryMethod
                            if (method == null) {
                                val descriptorBuilder = MethodDescriptor.newBuilder()
                                // SERVER_STREAMING matches the gRPC RunAggregationQuery method,
                                // whose response arrives as a stream of messages.
                                descriptorBuilder.type = MethodType.SERVER_STREAMING
                                descriptorBuilder.fullMethodName = MethodDescriptor.generateFullMethodName(
                                    "google.firestore.v1.Firestore",
                                    "RunAggregationQuery"
                                )
                                descriptorBuilder.sampledToLocalTracing = true
                                val defaultRequest = RunAggregationQueryRequest.getDefaultInstance()
                                val registry: ExtensionRegistryLite = ProtoUtils.extensionRegistry
                                // The marshallers take the default request and response instances
                                // as prototypes for serializing requests and parsing responses.
                                descriptorBuilder.requestMarshaller = ProtoMarshaller(defaultRequest)
                                val defaultResponse = RunAggregationQueryResponse.getDefaultInstance()
                                descriptorBuilder.responseMarshaller = ProtoMarshaller(defaultResponse)
                                method = descriptorBuilder.build()
                                FirestoreGrpc.runAggregationQueryMethod = method
                            }
                        }
                    }
                    val request = requestBuilder.build() as RunAggregationQueryRequest
                    val responseSource = TaskCompletionSource<Any?>()
                    // The call provider's task is chained to TaskContinuation kind 29 on the
                    // provider's queue executor, together with the method descriptor. Its
                    // completion goes to ChannelCallListener kind 5 on the channel's queue, which
                    // holds the request and responseSource.
                    val callProvider = channel.callProvider
                    (callProvider.task as Task<Any?>)
                        .continueWithTask(
                            (callProvider.delegate as AsyncQueue).executor,
                            TaskContinuation(
                                29,
                                callProvider,
                                method
                            )
                        )
                        .addOnCompleteListener(
                            channel.asyncQueue.executor,
                            ChannelCallListener(channel, responseSource, request, 5)
                        )
                    // The raw response is turned into the final result on the datastore worker
                    // queue by TaskContinuation kind 28, which receives the datastore and the
                    // key-to-alias map.
                    task = responseSource.task
                        .continueWith(datastore.workerQueue.executor, TaskContinuation(28, datastore, aliases))
                } else {
                    // The offline case produces an already-failed task, so both paths share the
                    // forwarding below.
                    task = Tasks.forException<Any?>(
                        FirestoreException("Failed to get result from server.", FirestoreErrorCode.UNAVAILABLE)
                    )
                }
                // Both listeners forward into the same taskCompletionSource, which therefore ends
                // with either the result or the exception from whichever path ran.
                task.addOnSuccessListener(TaskCompletionForwarder(taskCompletionSource))
                    .addOnFailureListener(TaskCompletionForwarder(taskCompletionSource))
            }
            3 -> {
                // Queries purchase history through a billing client reached only by reflection.
                // Results arrive through a dynamic proxy of the listener interface, whose calls go
                // to ListenerInvocationHandler kind 0 along with completionHandler.
                val wrapper = this.first as LegacyBillingClientWrapper
                val completionHandler = this.third as Runnable
                val productType = this.second as ProductType
                val productIds = this.fourth as ArrayList<*>
                // When CrashShield marks the class as crashing, the branch returns without
                // querying, and completionHandler is not run here.
                if (CrashShield.isObjectCrashing(LegacyBillingClientWrapper::class.java)) {
                    return
                }
                try {
                    val listenerClass = wrapper.historyListenerClass
                    // The proxy is created with the listener class's own class loader, so it
                    // implements the reflectively loaded interface rather than one visible at
                    // compile time.
                    val listener = Proxy.newProxyInstance(
                        listenerClass.classLoader,
                        arrayOf(listenerClass),
                        ListenerInvocationHandler(wrapper, completionHandler, 0)
                    )
                    val params = wrapper.paramsBuilder.buildQueryParams(productType, productIds)
                    val clientClass = wrapper.billingClientClass
                    val queryMethod = wrapper.queryHistoryMethod
                    // billingClient stays null when the wrapper is marked as crashing or its
                    // getter throws. invokeMethod is still called with that null receiver.
                    var billingClient: Any? = null
                    if (!CrashShield.isObjectCrashing(wrapper)) {
                        try {
                            billingClient = wrapper.billingClient
                        } catch (e: Throwable) {
                            CrashShield.handleThrowable(wrapper, e)
                        }
                    }
                    ReflectionUtils.invokeMethod(clientClass, queryMethod, billingClient, params, listener)
                } catch (e: Throwable) {
                    // Any Throwable from building the proxy, the params or the reflective call is
                    // handed to CrashShield against the class, and run() returns normally.
                    CrashShield.handleThrowable(LegacyBillingClientWrapper::class.java, e)
                }
            }
            4 -> {
                // This branch follows kind 3 with three differences: the handler receives
                // completionHandler wrapped in a one-element array and mode 1, productIds is cast
                // only after the crash check, and a null params skips the query entirely.
                val wrapper = this.first as BillingClientWrapper
                val completionHandler = this.third as Runnable
                val productType = this.second as ProductType
                if (CrashShield.isObjectCrashing(BillingClientWrapper::class.java)) {
                    return
                }
                val productIds = this.fourth as ArrayList<*>
                try {
                    val listenerClass = wrapper.historyListenerClass
                    val listener = Proxy.newProxyInstance(
                        listenerClass.classLoader,
                        arrayOf(listenerClass),
                        ListenerInvocationHandler(wrapper, arrayOf<Any>(completionHandler), 1)
                    )
                    val params = wrapper.buildQueryParams(productType, productIds)
                    // buildQueryParams can return null. In that case no query is sent and no
                    // listener call follows.
                    if (params != null) {
                        val clientClass = wrapper.billingClientClass
                        val queryMethod = wrapper.queryHistoryMethod
                        var billingClient: Any? = null
                        if (!CrashShield.isObjectCrashing(wrapper)) {
                            try {
                                billingClient = wrapper.billingClient
                            } catch (e: Throwable) {
                                CrashShield.handleThrowable(wrapper, e)
                            }
                        }
                        ReflectionUtils.invokeMethod(clientClass, queryMethod, billingClient, params, listener)
                    }
                } catch (e: Throwable) {
                    // As in kind 3, failures go to CrashShield against BillingClientWrapper's
                    // class instead of propagating.
                    CrashShield.handleThrowable(BillingClientWrapper::class.java, e)
                }
            }
            5 -> {
                // Forwards onFormResubmission to the Flutter side. The message order is client
                // proxy, WebView, dontResend message, resend message, and it must match the Dart
                // handler's argument order.
                val array = arrayOfNulls<Any>(4)
                val resultHandler = ResultHandler(13)
                val clientProxy = this.first as WebViewClientProxy
                val api = clientProxy.api
                array[0] = clientProxy
                val view = this.third as WebView
                array[1] = view
                val dontResend = this.second as Message
                array[2] = dontResend
                val message = this.fourth as Message
                array[3] = message
                // The registrar provides both the messenger and the codec, so the channel encodes
                // arguments the same way the registrar's other channels do.
                val registrar = api.registrar
                val codec = registrar.codec
                val channel = MessageChannel(
                    registrar.binaryMessenger as BinaryMessenger,
                    "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onFormResubmission",
                    codec,
                    null
                )
                // The four-element array is turned into the channel payload by B0_2.r. The reply
                // goes to ReplyHandler mode 12, which wraps a ResultHandler of mode 13.
                val arguments = B0_2.r(array)
                val reply = ReplyHandler(12, resultHandler)
                channel.send(arguments, reply)
            }
            6 -> {
                // Same pattern as kind 5, but for onReceivedSslError. The payload is client proxy,
                // WebView, SslErrorHandler, SslError, and the reply uses ReplyHandler mode 13.
                val array2 = arrayOfNulls<Any>(4)
                val resultHandler2 = ResultHandler(13)
                val clientProxy2 = this.first as WebViewClientProxy
                val api2 = clientProxy2.api
                array2[0] = clientProxy2
                val view2 = this.third as WebView
                array2[1] = view2
                // The SslErrorHandler travels to the Dart side inside the message, and nothing
                // here proceeds or cancels the SSL error.
                val sslErrorHandler = this.second as SslErrorHandler
                array2[2] = sslErrorHandler
                val sslError = this.fourth as SslError
                array2[3] = sslError
                val registrar2 = api2.registrar
                val codec2 = registrar2.codec
                val channel2 = MessageChannel(
                    registrar2.binaryMessenger as BinaryMessenger,
                    "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedSslError",
                    codec2,
                    null
                )
                val arguments2 = B0_2.r(array2)
                val reply2 = ReplyHandler(13, resultHandler2)
                channel2.send(arguments2, reply2)
            }
            7 -> {
                // Same pattern for onReceivedRequestError, with a payload of client proxy,
                // WebView, request and WebResourceError. The reply here is a ReplyCallback of mode
                // 29 rather than a ReplyHandler.
                val array3 = arrayOfNulls<Any>(4)
                val resultHandler3 = ResultHandler(13)
                val clientProxy3 = this.first as WebViewClientProxy
                val api3 = clientProxy3.api
                array3[0] = clientProxy3
                val view3 = this.third as WebView
                array3[1] = view3
                val request = this.second as WebResourceRequest
                array3[2] = request
                val webResourceError = this.fourth as WebResourceError
                array3[3] = webResourceError
                val registrar3 = api3.registrar
                val codec3 = registrar3.codec
                val channel3 = MessageChannel(
                    registrar3.binaryMessenger as BinaryMessenger,
                    "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedRequestError",
                    codec3,
                    null
                )
                val arguments3 = B0_2.r(array3)
                val reply3 = ReplyCallback(resultHandler3, 29)
                channel3.send(arguments3, reply3)
            }
            8 -> {
                // Same pattern for onReceivedHttpError, with a payload of client proxy, WebView,
                // request and WebResourceResponse. The reply uses ReplyHandler mode 2.
                val array4 = arrayOfNulls<Any>(4)
                val resultHandler4 = ResultHandler(13)
                val clientProxy4 = this.first as WebViewClientProxy
                val api4 = clientProxy4.api
                array4[0] = clientProxy4
                val view4 = this.third as WebView
                array4[1] = view4
                val request2 = this.second as WebResourceRequest
                array4[2] = request2
                val webResourceResponse = this.fourth as WebResourceResponse
                array4[3] = webResourceResponse
                val registrar4 = api4.registrar
                val codec4 = registrar4.codec
                val channel4 = MessageChannel(
                    registrar4.binaryMessenger as BinaryMessenger,
                    "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedHttpError",
                    codec4,
                    null
                )
                val arguments4 = B0_2.r(array4)
                val reply4 = ReplyHandler(2, resultHandler4)
                channel4.send(arguments4, reply4)
            }
            9 -> {
                // Predicts an event for a clicked view and records it under pathId. Only a
                // prediction other than "other" is passed on for processing with the button text
                // and dense features.
                val viewData = this.first as JSONObject
                val buttonText = this.second as String
                val clickListener = this.third as ViewOnClickListener
                val pathId = this.fourth as String
                if (CrashShield.isObjectCrashing(ViewOnClickListener::class.java)) {
                    return
                }
                try {
                    try {
                        // The app name is lowercased with the default locale before feature
                        // extraction, so the same name can yield different features under
                        // locale-specific case rules.
                        val appName = O_2.n(com.facebook.o_2.a()).lowercase(Locale.getDefault())
                        val denseFeatures = FeatureExtractor.getDenseFeatures(
                            appName,
                            viewData
                        )
                        val textFeature = FeatureExtractor.getTextFeature(buttonText, clickListener.activityName, appName)
                        // A null dense-feature vector skips prediction entirely, so nothing is
                        // recorded for this click.
                        if (denseFeatures != null) {
                            // The model receives one-element batches of dense and text features,
                            // so only the first prediction is read.
                            val predictions = ModelManager.predict(
                                2,
                                arrayOf(denseFeatures),
                                arrayOf(textFeature)
                            )
                            if (predictions != null) {
                                val predictedEvent = predictions[0]
                                // Every non-null prediction, including "other", is recorded for
                                // pathId before the "other" filter applies.
                                PredictionHistory.addPrediction(pathId, predictedEvent)
                                if (predictedEvent != "other") {
                                    val attachedViews = ViewOnClickListener.attachedViews
                                    FeatureExtractor.processPredictedResult(
                                        predictedEvent,
                                        buttonText,
                                        denseFeatures
                                    )
                                }
                            }
                        }
                    } catch (e: Exception) {
                    }
                } catch (e: Throwable) {
                    // The inner catch silently drops Exceptions. Only Errors and other
                    // non-Exception Throwables reach CrashShield here.
                    CrashShield.handleThrowable(ViewOnClickListener::class.java, e)
                }
            }
            10 -> {
                // Passes first, third, second and fourth to w2_2.a in that order.
                w2_2.a(
                    this.first as w2_2?,
                    this.third as Context?,
                    this.second as String?,
                    this.fourth as Callback?
                )
            }
            11 -> {
                // Passes first, third, second and fourth, typed as shown, to c_2.a. Kind 12 calls
                // a different overload of the same name.
                com.vungle.ads.internal.load.c_2.a(
                    this.first as com.vungle.ads.internal.downloader.k?,
                    this.third as com.vungle.ads.internal.load.g?,
                    this.second as com.vungle.ads.internal.load.c_2?,
                    this.fourth as com.vungle.ads.internal.downloader.b_2?
                )
            }
            12 -> {
                // This c_2.a overload takes a File first, then third, second and fourth.
                com.vungle.ads.internal.load.c_2.a(
                    this.first as File?,
                    this.third as com.vungle.ads.internal.load.c_2?,
                    this.second as com.vungle.ads.internal.downloader.k?,
                    this.fourth as com.vungle.ads.internal.load.g?
                )
            }
            13 -> {
                // Writes session metadata for sessionId. The user id comes from the holder's
                // AtomicMarkableReference, the key data from third and the rollouts from fourth;
                // each write is skipped when its value is null or empty.
                val sharedHolder = this.first as SharedHolder
                val userId = (sharedHolder.userIdReference as AtomicMarkableReference<*>).reference as String?
                val sessionId = this.second as String
                val metaDataStore = sharedHolder.delegate as MetaDataStore
                // A null current user id skips writeUserId, so an id stored earlier for the
                // session is left as it was.
                if (userId != null) {
                    metaDataStore.writeUserId(
                        sessionId,
                        (sharedHolder.userIdReference as AtomicMarkableReference<*>).reference as String?
                    )
                }
                val keyData = this.third as Map<String, String>
                if (!keyData.isEmpty()) {
                    // An empty map skips the write. When it does write, the key data goes out with
                    // false as the third argument.
                    metaDataStore.writeKeyData(sessionId, keyData, false)
                }
                val rollouts = this.fourth as List<Any>
                // An empty rollout list skips writeRolloutState, so earlier rollout state for the
                // session is not overwritten with nothing.
                if (!rollouts.isEmpty()) {
                    metaDataStore.writeRolloutState(sessionId, rollouts)
                }
            }
            14 -> {
                // Passes first, third, second and fourth to EventDispatcher.b in that order.
                MediaSourceEventListener.EventDispatcher.b(
                    this.first as MediaSourceEventListener.EventDispatcher?,
                    this.third as MediaSourceEventListener?,
                    this.second as MediaSource.MediaPeriodId?,
                    this.fourth as MediaLoadData?
                )
            }
            15 -> {
                // Passes first, third, second and fourth to g1_2.c.
                g1_2.c(
                    this.first as g1_2?,
                    this.third as AppLovinNativeAdImpl?,
                    this.second as Activity?,
                    this.fourth as Uri?
                )
            }
            16 -> {
                // Passes first, third, second and fourth to g1_2.d; only third's type differs from
                // kind 15.
                g1_2.d(
                    this.first as g1_2?,
                    this.third as com.applovin.impl.adview.a_2?,
                    this.second as Activity?,
                    this.fourth as Uri?
                )
            }
            17 -> {
                // Passes first, second, third and fourth to i2_2.a in slot order.
                i2_2.a(
                    this.first as i2_2?,
                    this.second as String?,
                    this.third as h2_2?,
                    this.fourth as JSONObject?
                )
            }
            18 -> {
                // Passes first, third, second and fourth to j.a.
                com.applovin.impl.j.a(
                    this.first as com.applovin.impl.j?,
                    this.third as com.applovin.impl.j.b_2?,
                    this.second as String?,
                    this.fourth as String?
                )
            }
            19 -> {
                // Passes first, third, second and fourth to MaxFullscreenAdImpl.r. Here third is
                // cast to Activity and second to Context.
                MaxFullscreenAdImpl.r(
                    this.first as MaxFullscreenAdImpl?,
                    this.third as Activity?,
                    this.second as Context?,
                    this.fourth as com.applovin.impl.i?
                )
            }
            20 -> {
                // Passes first, second, third and fourth to MaxFullscreenAdImpl.m in slot order.
                MaxFullscreenAdImpl.m(
                    this.first as MaxFullscreenAdImpl?,
                    this.second as String?,
                    this.third as String?,
                    this.fourth as Activity?
                )
            }
            21 -> {
                // Passes second, fourth, first and third to a_2.f, the only branch that leads with
                // second.
                com.applovin.impl.privacy.cmp.a_2.f(
                    this.second as m0?,
                    this.fourth as com.applovin.impl.privacy.cmp.a_2.a_3?,
                    this.first as com.applovin.impl.privacy.cmp.a_2?,
                    this.third as FormError?
                )
            }
            22 -> {
                // Passes first, second, fourth and third to r2_2.c.
                r2_2.c(
                    this.first as r2_2?,
                    this.second as Activity?,
                    this.fourth as AppLovinFullscreenAdViewObserver?,
                    this.third as ViewGroup?
                )
            }
            23 -> {
                // Passes first, second, third and fourth to s1_2.e in slot order.
                s1_2.e(
                    this.first as s1_2?,
                    this.second as String?,
                    this.third as String?,
                    this.fourth as Throwable?
                )
            }
            24 -> {
                // Passes first, second, third and fourth to EventServiceImpl.b. The two Map casts
                // are unchecked.
                EventServiceImpl.b(
                    this.first as EventServiceImpl?,
                    this.second as String?,
                    this.third as Map<String, Any>?,
                    this.fourth as Map<String, Any>?
                )
            }
            25 -> {
                // Passes first, third, second and fourth to d_2.b.
                com.applovin.impl.sdk.d_2.b(
                    this.first as com.applovin.impl.sdk.d_2?,
                    this.third as File?,
                    this.second as com.applovin.impl.sdk.d_2.c_2?,
                    this.fourth as com.applovin.impl.sdk.d_2.a_2?
                )
            }
            26 -> {
                // Passes second, first, third and fourth to ImageViewUtils.b, mirroring the third
                // constructor's parameter order.
                ImageViewUtils.b(
                    this.second as String?,
                    this.first as com.applovin.impl.sdk.l?,
                    this.third as ImageView?,
                    this.fourth as Uri?
                )
            }
            27 -> {
                // Passes first, third, second and fourth to x2_2.q.
                x2_2.q(
                    this.first as AppLovinAdViewEventListener?,
                    this.third as AppLovinAd?,
                    this.second as AppLovinAdView?,
                    this.fourth as AppLovinAdViewDisplayErrorCode?
                )
            }
            28 -> {
                // Like kind 14, but with the exoplayer2 EventDispatcher.d and its types, in the
                // order first, third, second, fourth.
                com.google.android.exoplayer2.source.MediaSourceEventListener.EventDispatcher.d(
                    this.first as com.google.android.exoplayer2.source.MediaSourceEventListener.EventDispatcher?,
                    this.third as com.google.android.exoplayer2.source.MediaSourceEventListener?,
                    this.second as com.google.android.exoplayer2.source.MediaSource.MediaPeriodId?,
                    this.fourth as com.google.android.exoplayer2.source.MediaLoadData?
                )
            }
            else -> {
                // Reached by every kind outside 0 to 28. It flushes and releases the AudioTrack,
                // then does its follow-up work in finally, so that work runs even when flush or
                // release throws.
                val audioTrack = this.first as AudioTrack
                val videoListener = this.third as com.google.android.exoplayer2.video.j?
                val handler = this.second as Handler
                val listenerData = this.fourth as h_2?
                try {
                    audioTrack.flush()
                    audioTrack.release()
                } finally {
                    // The listener post happens only when a listener exists and the handler's
                    // looper thread is still alive, so no message is queued for a thread that has
                    // finished.
                    if (videoListener != null && handler.looper.thread.isAlive) {
                        handler.post(
                            io.bidmachine.ads.networks.gam_dynamic.versions.v22_0_0.g(
                                24,
                                videoListener,
                                listenerData
                            )
                        )
                    }
                    // t_2.l0 is decremented under t_2.j0's lock. When it reaches zero, t_2.k0 is
                    // shut down and set to null inside the same lock, so concurrent runs cannot
                    // both act on it.
                    synchronized(t_2.j0) {
                        if (--t_2.l0 == 0) {
                            t_2.k0.shutdown()
                            t_2.k0 = null
                        }
                    }
                }
            }
        }
    }
}
