/*
 * Bundles many unrelated roles into one class: each constructor fixes kind and fills the untyped
 * slots holder, delegate and state, and each method casts those slots back to the types its own
 * constructor stored. The roles include AES-CMAC tag computation, image header probing over a
 * rewindable stream, reference bookkeeping that drops unreferenced documents when an in-memory
 * store's transaction commits, SQLite query helpers, a line reader, phone-verification and
 * token-request continuations, media extractor selection and per-view animation control. Only then
 * and toString branch on kind. Every other method assumes the instance came from the matching
 * constructor, so a mismatch fails with a ClassCastException or a null cast. Many methods change
 * state between calls, so call order matters, for example starting a transaction before any of its
 * reference updates.
 */
package app.firebase

import analytics.EventLogger
import analytics.EventReceiver

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.res.Configuration
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcel
import android.text.TextUtils
import android.util.Log
import android.util.Pair
import android.view.View
import android.view.WindowManager

import androidx.collection.ArrayMap

import async.AsyncQueue
import async.CursorConsumer
import async.CursorFunction
import async.QueueExecutor

import auth.ErrorCodeException
import auth.IdentityException
import auth.PhoneOptions
import auth.SettingsBuilder
import auth.StateCallbacks
import auth.TestPhoneCallbacks
import auth.TokenResult
import auth.WrappedCallbacks

import background.BackgroundThreadFactory

import balancer.Attributes
import balancer.SubchannelKeys

import bitmap.ImageReader
import bitmap.StreamDecoder

import callback.LatchResult

import channel.CallHandler
import channel.CallResult
import channel.ChannelHandle
import channel.IncomingCall

import checks.ExpressionLogger

import client.FirestoreClientHolder

import cmac.Blocks

import collect.CollectChecks
import collect.ImmutableLists
import collect.ListBuilder

import com.android.installreferrer.api.InstallReferrerClient
import com.bumptech.glide.load.ImageHeaderParser
import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.internal.firebase_auth_api.zzac
import com.google.android.gms.internal.firebase_auth_api.zzaij
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.auth.ActionCodeSettings
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.auth.internal.zzaf
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.messaging.RemoteMessage

import common.Support

import concurrent.KindRunnable

import core.AppRegistry
import core.AuthException

import crypto.Engines
import crypto.KeyChecks

import database.HandledException

import engine.JobListener
import engine.JobOwner

import events.EventHandler

import guard.Arguments

import header.HeaderParser

import io.bidmachine.B0_2
import io.bidmachine.InstallInfoProvider
import io.bidmachine.TrackEventType
import io.bidmachine.media3.common.util.t_2
import io.bidmachine.media3.exoplayer.source.Q_2
import io.bidmachine.media3.exoplayer.source.i0_2
import io.bidmachine.media3.extractor.H_2
import io.bidmachine.media3.extractor.j
import io.bidmachine.media3.extractor.p_2
import io.bidmachine.media3.extractor.ts.A_2
import io.bidmachine.rendering.model.g
import io.flutter.embedding.engine.FlutterJNI
import io.flutter.plugins.firebase.messaging.FlutterFirebaseMessagingBackgroundService

import isolate.BackgroundEngine

import java.io.BufferedReader
import java.io.EOFException
import java.io.File
import java.io.IOException
import java.security.GeneralSecurityException
import java.security.InvalidAlgorithmParameterException
import java.util.AbstractMap
import java.util.ArrayDeque
import java.util.Arrays
import java.util.NoSuchElementException
import java.util.Objects
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

import kotlin.math.ceil
import kotlin.math.max

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import loader.LoaderState

import local.DocumentReference
import local.MemoryStore
import local.ReferenceTracker
import local.TargetInfo

import logging.Logger

import maps.ArgumentMap

import model.DocumentKey
import model.ObjectValue

import mutation.FieldMask
import mutation.Mutation
import mutation.PatchMutation
import mutation.Precondition
import mutation.SetMutation

import pool.ByteArrayPool

import prf.PseudoRandomFunction

import provider.ClientFactory

import reply.MethodReply

import request.ResourceCallback

import shared.IdResult
import shared.KeyReferences
import shared.TaskExecutors

import sql.BindingCursorFactory

import startup.IsolateStarter

import strings.ToStringHelpers

import tasks.RecaptchaResult

import text.ListJoiner

import threads.QueueThreadFactory

import ts.TrackIds

/** Shared holder whose behaviour depends on [kind]; [holder], [delegate] and [state] hold that kind's data. */
public class TaskHolder : PseudoRandomFunction, CallHandler, ReferenceTracker, Continuation<Any?, Any?>, OnCompleteListener<Any?>, ImageReader, EventReceiver, EventLogger, io.bidmachine.core.b_2, A_2
{
    // Fixed by the constructor and never changed afterwards. then treats 9 as the email-action
    // branch and every other value as the token-request branch; toString uses 11 for the address
    // formatting and the default text otherwise.
    val kind : Int
    // The three slots are untyped, and their meaning comes from the constructor used. For the CMAC
    // role, holder is the key spec, delegate the first subkey and state the second; for the line
    // reader, holder is the BufferedReader, delegate the queue of pending lines and state the line
    // read ahead.
    public var holder : Any? = null
    // Several roles treat state as per-phase data: the candidate set of one store transaction, the
    // latch of one analytics wait, or the line looked ahead by hasNextLine. Each is replaced or
    // set back to null when its phase ends.
    public var state : Any? = null
    var delegate : Any? = null

    companion object {

        /**
         * Created on the first getInstance call and returned by later calls;
         * startBackgroundIsolate reads its holder as the LoaderState.
         */
        @JvmField
        var instance: TaskHolder? = null

        /**
         * Joins the parts as referrerReceiver|T|installReferrer|utmSource. The 4 in the capacity
         * covers the two separators, three characters plus one, and null parts are both measured
         * and appended as the text null. Example: a, b and c give a|T|b|c, seven characters,
         * exactly the capacity 1 + 4 + 1 + 1.
         */
        @JvmStatic
        fun formatTagged(
                referrerReceiver: String?,
                installReferrer: String?,
                utmSource: String
        ): String =
                StringBuilder(
                                referrerReceiver.toString().length +
                                        4 +
                                        installReferrer.toString().length +
                                        utmSource.length
                        )
                        .append(referrerReceiver)
                        .append("|T|")
                        .append(installReferrer)
                        .append("|")
                        .append(utmSource)
                        .toString()

        /**
         * On first use, builds the shared instance with kind 21. Its holder is a LoaderState not
         * yet initialized that carries a new FlutterJNI and the executor, its delegate is the
         * value built from d_2(8), and its state is that same executor. Later calls return that
         * instance unchanged, so the executor and loader are created once unless instance is set
         * back to null.
         */
        @JvmStatic
        fun getInstance(): TaskHolder
        {
            if (instance == null)
            {
                val registrant = io.bidmachine.media3.extractor.metadata.scte35.d_2(8)
                val threadFactory = BackgroundThreadFactory().apply { variant = 0 }
                // A cached pool reuses idle threads and takes new ones from the factory, so it
                // grows with concurrent load.
                val executor =
                    Executors.newCachedThreadPool(threadFactory)
                val jni = FlutterJNI()
                val loader =
                    LoaderState().apply {
                        initialized = false
                        flutterJni = jni
                        executorService = executor
                    }
                instance = TaskHolder(21).apply {
                    holder = loader
                    delegate = registrant
                    state = executor
                }
            }
            return instance!!
        }

        /**
         * Returns an ArgsHolder built with 10, with empty attributes and an option table of zero
         * rows whose rows would hold two entries each. That key and value shape is the one
         * findValueForKey scans.
         */
        @JvmStatic
        fun createEmptyTable(): support.ArgsHolder {
            return support.ArgsHolder(10).apply {
                secondary = Attributes.EMPTY
                tertiary = java.lang.reflect.Array.newInstance(Any::class.java, *intArrayOf(0, 2))
                        as Array<Array<Any?>>
            }
        }

        /**
         * Switches to the dispatcher returned by the animator's delegate d() and suspends until
         * the m_2 block for adView finishes, then returns its result. The animator must come from
         * the constructor taking a scope and dispatchers, or the delegate cast fails.
         */
        @JvmStatic
        suspend fun startAdform(
                animator: TaskHolder,
                adView: io.bidmachine.rendering.internal.adform.a_2
        ): Any? =
                withContext(
                        (animator.delegate as io.bidmachine.rendering.internal.f).d(),
                        io.bidmachine.rendering.internal.animation.m_2(adView, null)
                                as suspend CoroutineScope.() -> Any?
                )

        /**
         * Unlike startAdform, this does not wait. It launches the o_2 block in the animator's
         * holder scope on the dispatcher from delegate's c() and returns at once; both progress
         * arguments may be null and are passed on as given.
         */
        @JvmStatic
        fun launchStateAnimation(
                animator: TaskHolder,
                adView: io.bidmachine.rendering.internal.adform.a_2,
                path: g?,
                animateProgress: io.bidmachine.rendering.internal.controller.g? = null,
                triggerProgress: io.bidmachine.rendering.internal.controller.g? = null
        ) {
            val dispatcher =
                    (animator.delegate as io.bidmachine.rendering.internal.f)
                            .c()
            (animator.holder as io.bidmachine.rendering.internal.state.b_2).launch(
                    dispatcher,
                    block =
                            io.bidmachine.rendering.internal.animation.o_2(
                                    animator,
                                    adView,
                                    path,
                                    animateProgress,
                                    triggerProgress,
                                    null) as suspend CoroutineScope.() -> Unit
            )
        }

        /**
         * Appends the |S| separator and the cre suffix, so key a gives a|S|cre and a null key
         * gives null|S|cre. recordTimestamp builds the same text inline, so the two keys match
         * only while both keep this format.
         */
        @JvmStatic
        fun prefixedKey(key: String?): String {
            val separator = "|S|"
            val suffix = "cre"
            return StringBuilder(key.toString().length + suffix.length + separator.length)
                    .append(key)
                    .append(separator)
                    .append(suffix)
                    .toString()
        }
    }

    // Leaves holder, delegate and state null for the caller to fill, as getInstance does.
    constructor(kind: Int) {
        this.kind = kind
    }

    // Stores all three slots as given with no checks, so the caller decides what each slot means
    // for that kind.
    constructor(holder: Any?, delegate: Any?, state: Any?, kind: Int) {
        this.kind = kind
        this.holder = holder
        this.delegate = delegate
        this.state = state
    }

    // Kind 19 keeps the activity and its window manager. hideLoading and isNightMode cast holder
    // back to Activity, and state starts null, so hideLoading does nothing until a view is stored
    // there.
    constructor(activity: Activity) {
        kind = 19
        state = null
        holder = activity
        delegate = activity.getSystemService("window") as WindowManager
    }

    // Kind 17 keeps the preferences in holder and an in-memory map of timestamps in state. Files
    // in noBackupFilesDir are not restored from backup while preferences can be, so a missing
    // marker file next to non-empty preferences signals a restored app, and the stored values are
    // cleared.
    constructor(context: Context) {
        kind = 17
        state = ArrayMap<String, Long>(0)
        delegate = context
        val sharedPreferences = context.getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE)
        holder = sharedPreferences
        val file = File(context.noBackupFilesDir, "com.google.android.gms.appid-no-backup")
        if (!file.exists()) {
            try {
                // Only the call that actually creates the marker runs the check, so the clearing
                // happens at most once for each creation of the file.
                if (file.createNewFile()) {
                    // Reads under the same instance lock that recordTimestamp and clearPreferences
                    // hold.
                    val empty = synchronized(this) { sharedPreferences.all.isEmpty() }
                    if (!empty) {
                        Log.i("FirebaseInstanceId", "App restored, clearing state")
                        clearPreferences()
                    }
                }
            } catch (e: IOException) {
                // A failure to create the marker is only logged at debug level. Construction still
                // succeeds, and the check runs again on the next construction.
                if (Log.isLoggable("FirebaseInstanceId", Log.DEBUG)) {
                    Log.d("FirebaseInstanceId", "Error creating file in no backup dir: ${e.message}")
                }
            }
        }
    }

    // Kind 10 is used by onComplete. Holder is the phone options, delegate the tenant string
    // passed on when identity validation fails, and state the auth instance; a null auth throws
    // here.
    constructor(auth: FirebaseAuth, options: PhoneOptions, tenant: String?) {
        kind = 10
        holder = options
        delegate = tenant
        Objects.requireNonNull(auth)
        state = auth
    }

    // Kind 22 keeps the application context rather than the given one, and builds the referrer
    // client from it.
    constructor(installInfoProvider: InstallInfoProvider, context: Context) {
        kind = 22
        state = installInfoProvider
        val applicationContext = context.applicationContext
        holder = applicationContext
        delegate = InstallReferrerClient.newBuilder(applicationContext).build()
    }

    // Kind 29 links view ids to animations in the map held in state. It is a ConcurrentHashMap, so
    // lookups and replacements from different threads need no extra locking.
    constructor(
            coroutineScope: io.bidmachine.rendering.internal.state.b_2,
            coroutineDispatchers: io.bidmachine.rendering.internal.f
    ) {
        kind = 29
        holder = coroutineScope
        delegate = coroutineDispatchers
        state = ConcurrentHashMap<Int, io.bidmachine.rendering.internal.animation.a_2>()
    }

    // Kind 9 is used by the first branch of then. Holder is the email, delegate the optional
    // action code settings and state the user; a null user throws here.
    constructor(user: FirebaseUser, email: String?, settings: ActionCodeSettings?) {
        kind = 9
        holder = email
        delegate = settings
        Objects.requireNonNull(user)
        state = user
    }

    // Kind 7 tracks references for the memory store. State stays null until onTransactionStarted,
    // and holder holds pins only after setInMemoryPins.
    constructor(persistence: MemoryStore) {
        kind = 7
        delegate = persistence
    }

    // In kind 4 the flag in holder turns true once the Dart side reports
    // MessagingBackground#initialized to onMethodCall.
    constructor() {
        kind = 4
        holder = AtomicBoolean(false)
    }

    // In kind 15 the fresh object in delegate serves only as a lock that serializes onMraidError
    // calls, and holder receives the forwarded events.
    constructor(eventLogger: EventHandler) {
        kind = 15
        delegate = Any()
        holder = eventLogger
    }

    // In kind 28, holder is a format built from a builder whose l field gets the fixed video/mp2t
    // string and whose m field gets mimeType. c and a later read that format.
    constructor(mimeType: String?) {
        kind = 28
        val builder = io.bidmachine.media3.common.m_2()
        builder.l = io.bidmachine.media3.common.C_2.p("video/mp2t")
        builder.m = io.bidmachine.media3.common.C_2.p(mimeType)
        holder = io.bidmachine.media3.common.n_2(builder)
    }

    // Kind 1 prepares an AES-CMAC instance for compute. The key size is checked first, then a
    // runtime check must pass, or a GeneralSecurityException is thrown before any cipher is
    // created.
    @Throws(GeneralSecurityException::class)
    constructor(key: ByteArray) {
        kind = 1
        KeyChecks.validateAesKeySize(key.size)
        val spec = SecretKeySpec(key, "AES")
        holder = spec
        if (!sg.bigo.ads.n.l.a(1)) {
            throw GeneralSecurityException("Can not use AES-CMAC in FIPS-mode.")
        }
        // ECB without padding encrypts exactly one 16-byte block per doFinal, giving the raw block
        // cipher that CMAC chains by hand.
        val cipher = Engines.CIPHER.policy.getInstance("AES/ECB/NoPadding") as Cipher
        cipher.init(Cipher.ENCRYPT_MODE, spec)
        // Subkeys derived from the encrypted zero block.
        val firstSubkey = Blocks.doubleBlock(cipher.doFinal(ByteArray(16)))
        // As the CMAC standard requires, delegate holds the first subkey, used for a full final
        // block. State holds the second subkey, the first one doubled again, used for a padded
        // final block.
        delegate = firstSubkey
        state = Blocks.doubleBlock(firstSubkey)
    }

    // In kind 27, sniffExtractor asks this factory for candidate extractors; delegate holds the
    // chosen extractor and state the current input.
    constructor(extractorsFactory: p_2) {
        kind = 27
        holder = extractorsFactory
    }

    // In kind 2, ensureClient builds the client once from this factory, using the queue held in
    // state.
    constructor(clientFactory: ClientFactory) {
        kind = 2
        holder = clientFactory
        state = AsyncQueue()
    }

    // In kind 20, state holds an ArgsHolder whose primary field handleException uses as a Context.
    // Delegate is the logger that receives its messages, and holder is the single-thread executor.
    constructor(
            context: support.ArgsHolder,
            logger: io.bidmachine.rendering.internal.deeplinkprocessor.b_2
    ) {
        kind = 20
        state = context
        delegate = logger
        val threadFactory = QueueThreadFactory(this, 1)
        val executor: ThreadPoolExecutor = QueueExecutor(this, threadFactory, 1)
        holder = executor
        // Idle worker threads end after three seconds; handleException stops the executor with
        // shutdownNow.
        executor.setKeepAliveTime(3L, TimeUnit.SECONDS)
    }

    // Kind 13 is a delayed task. cancel and cancelScheduled expect delegate to have been set to a
    // ScheduledFuture after construction, and remove this object from the queue's delayedTasks.
    constructor(queue: AsyncQueue, task: Runnable) {
        kind = 13
        state = queue
        holder = task
    }

    // Kind 24 builds a chain two entries longer than processors, copying them first and appending
    // two new processors. Example: three processors give five entries, with the x_2 one at index 3
    // and the i one at index 4. Delegate and state keep direct handles to those two. The i
    // instance gets 1.0f in c and d and the d_2.e value in its e through h fields, and its buffers
    // start as the shared f.a buffer.
    constructor(processors: Array<io.bidmachine.media3.common.audio.f>) {
        kind = 24
        val silenceSkipping = io.bidmachine.media3.exoplayer.audio.x_2()
        val sonic = io.bidmachine.media3.common.audio.i()
        sonic.c = 1.0f
        sonic.d = 1.0f
        val notSet = io.bidmachine.media3.common.audio.d_2.e
        sonic.e = notSet
        sonic.f_2 = notSet
        sonic.g = notSet
        sonic.h = notSet
        val emptyBuffer = io.bidmachine.media3.common.audio.f.a
        sonic.k = emptyBuffer
        sonic.l = emptyBuffer.asShortBuffer()
        sonic.m = emptyBuffer
        sonic.b = -1
        val chain = arrayOfNulls<io.bidmachine.media3.common.audio.f>(processors.size + 2)
        holder = chain
        System.arraycopy(processors, 0, chain, 0, processors.size)
        delegate = silenceSkipping
        state = sonic
        chain[processors.size] = silenceSkipping
        chain[processors.size + 1] = sonic
    }

    // In kind 12 both null checks run before any use, so a missing pool or parser list fails here.
    // Holder wraps source and the pool in the rewindable stream that every image method resets.
    constructor(source: com.explorestack.protobuf.a_2, parsers: ArrayList<*>?, arrayPool: ByteArrayPool?) {
        kind = 12
        Arguments.checkNotNull(arrayPool, "Argument must not be null")
        delegate = arrayPool
        Arguments.checkNotNull(parsers, "Argument must not be null")
        state = parsers
        holder = com.bumptech.glide.load.data.g(source, arrayPool)
    }

    // Kind 6 only stores the owner, callback and listener.
    constructor(owner: JobOwner, callback: ResourceCallback, listener: JobListener) {
        kind = 6
        state = owner
        delegate = callback
        holder = listener
    }

    // In kind 8 the SQL text stays in delegate and queryCursor runs it on each call; state gets a
    // cursor factory only after setTable.
    constructor(database: SQLiteDatabase, sql: String) {
        kind = 8
        holder = database
        delegate = sql
    }

    // Kind 11 requires each argument to be non-null. Its customOptions rows are key and value
    // pairs, read by findValueForKey and printed by toString.
    constructor(addresses: List<*>?, attrs: Attributes?, customOptions: Array<Array<Any?>>?) {
        kind = 11
        Support.checkNotNull(addresses, "addresses are not set")
        holder = addresses
        Support.checkNotNull(attrs, "attrs")
        delegate = attrs
        Support.checkNotNull(customOptions, "customOptions")
        state = customOptions
    }

    // In kind 26 the deque in delegate holds lines served before any reader input, and state holds
    // the line read ahead by hasNextLine.
    constructor(pendingLines: ArrayDeque<String>, reader: BufferedReader) {
        kind = 26
        delegate = pendingLines
        holder = reader
    }

    constructor(audioSink: io.bidmachine.media3.exoplayer.audio.t_2) {
        kind = 25
        state = audioSink
        // Looper.myLooper() is null on a thread without a looper, so this constructor must run on
        // a looper thread or the non-null assertion throws.
        holder = Handler(Looper.myLooper()!!)
        delegate = io.bidmachine.media3.exoplayer.audio.s_2(this)
    }

    // Resets the shared stream so decoding starts from the marked start, even after a header probe
    // has read from it.
    public override fun decodeBitmap(options: BitmapFactory.Options): Bitmap? {
        val stream = (holder as com.bumptech.glide.load.data.g).b
        stream.reset()
        return StreamDecoder.decode(stream, options, this)
    }

    // Rewinds the stream, then lets the f.l helper try the parsers held in state on it, passing
    // the pool from delegate.
    @Throws(IOException::class)
    override fun getImageType(): ImageHeaderParser.ImageType {
        val stream = (holder as com.bumptech.glide.load.data.g).b
        stream.reset()
        return com.facebook.appevents.f.l(state as ArrayList<HeaderParser>, stream, delegate as ByteArrayPool)
    }

    // Rewinds the stream as getImageType does, then the f.j helper reads the orientation with the
    // same parsers and pool.
    @Throws(IOException::class)
    override fun getImageOrientation(): Int {
        val stream = (holder as com.bumptech.glide.load.data.g).b
        stream.reset()
        return com.facebook.appevents.f.j(state as ArrayList<HeaderParser>, stream, delegate as ByteArrayPool)
    }

    // Always reports -1, because this class tracks no sequence.
    override fun getCurrentSequenceNumber(): Long {
        return -1L
    }

    // Asks each parser in turn and returns true for the first one that finds the marker. Returns
    // false when none does, including when the list is empty.
    @Throws(IOException::class)
    override fun hasJpegMrf(): Boolean {
        val stream = (holder as com.bumptech.glide.load.data.g).b
        stream.reset()
        val arrayPool = delegate as ByteArrayPool
        // Marks up to 5242880 bytes, five MiB, so each parser can read that far and still be
        // rewound.
        stream.mark(5242880)
        val parsers = state as ArrayList<*>
        for (i in 0 until parsers.size) {
            val parser = parsers[i] as HeaderParser
            // The finally block rewinds even when a parser throws, so the stream is back at the
            // start for the next parser or the caller.
            val found = try {
                parser.hasJpegMrf(stream, arrayPool)
            } finally {
                stream.reset()
            }
            if (found) {
                return true
            }
        }
        return false
    }

    // Belongs to the Activity role. Returns quietly when state holds no view; otherwise a
    // KindRunnable of kind 15 for the view is queued on the UI thread, so this can be called from
    // any thread.
    fun hideLoading() {
        Log.i("HsdpLoadingPanel", "try to hideLoading")
        val view = (state as View?) ?: return
        (holder as Activity).runOnUiThread(KindRunnable(15, this, view))
    }

    // Writes one sample from data for the format role. c must have run first, so that delegate
    // holds the adjuster and state the track output. Nothing is written while either computed
    // value equals the sentinel -9223372036854775807.
    override fun a(data: io.bidmachine.media3.common.util.o_2) {
        io.bidmachine.media3.common.util.a_2.j(delegate as t_2)
        val adjuster = delegate as t_2
        // Reads both values under the adjuster's lock. When its c field holds the sentinel, the
        // d() result is used instead of c plus b.
        val currentPositionUs = synchronized(adjuster) {
            val lastTimestampUs = adjuster.c
            if (lastTimestampUs != -9223372036854775807L) lastTimestampUs + adjuster.b else adjuster.d()
        }
        val subsampleOffsetUs = synchronized(adjuster) { adjuster.b }
        if (currentPositionUs != -9223372036854775807L && subsampleOffsetUs != -9223372036854775807L) {
            val format = holder as io.bidmachine.media3.common.n_2
            // When b differs from the format's s field, a copy with r set to that value replaces
            // holder and is sent to the track before the sample data.
            if (subsampleOffsetUs != format.s) {
                val builder = format.a()
                builder.r = subsampleOffsetUs
                val newRendererFormat = io.bidmachine.media3.common.n_2(builder)
                holder = newRendererFormat
                (state as H_2).c(newRendererFormat)
            }
            // The size from data.a() is used both for the data copy and for the sample metadata
            // that follows, together with flag 1 and offset 0.
            val trackOutputSampleSize = data.a()
            (state as H_2).d(data, trackOutputSampleSize, 0)
            (state as H_2).b(
                    currentPositionUs,
                    1,
                    trackOutputSampleSize,
                    0,
                    null
            )
        }
    }

    // Stores the adjuster for a, creates a track under a freshly generated id with 5 as its second
    // argument, and sends it the format from holder. Must be called before a.
    public override fun c(timestampAdjuster: t_2, extractorOutput: io.bidmachine.media3.extractor.o_2, idGenerator: TrackIds) {
        delegate = timestampAdjuster
        idGenerator.generateNewId()
        idGenerator.checkInitialized()
        val track = extractorOutput.track(idGenerator.trackId, 5)
        state = track
        track.c(holder as io.bidmachine.media3.common.n_2)
    }

    // An outputLength above 16 throws before any cipher work. A negative value makes Arrays.copyOf
    // throw NegativeArraySizeException, and 0 gives an empty tag. The key and both subkeys come
    // from the key constructor, so only that kind can call this.
    @Throws(GeneralSecurityException::class)
    override fun compute(outputLength: Int, data: ByteArray): ByteArray {
        // outputLength is the tag length in bytes. The 16-byte result is cut to it, so 8 gives its
        // first 8 bytes.
        if (outputLength > 16) {
            throw InvalidAlgorithmParameterException("outputLength too large, max is 16 bytes")
        }
        if (!sg.bigo.ads.n.l.a(1)) {
            throw GeneralSecurityException("Can not use AES-CMAC in FIPS-mode.")
        }
        // Compute the AES-CMAC of the input.
        val cipher = Engines.CIPHER.policy.getInstance("AES/ECB/NoPadding") as Cipher
        cipher.init(Cipher.ENCRYPT_MODE, holder as SecretKeySpec)

        val length = data.size
        // Counts the blocks, with at least one. Example: 20 bytes give n = 2, 32 bytes give n = 2,
        // and an empty input gives n = 1.
        val n = max(1, ceil(length / 16.0).toInt())

        // Last block.
        val mLast: ByteArray
        // Example: 32 bytes form two full blocks, so bytes 16 to 31 are XORed with the first
        // subkey. 20 bytes are not a multiple of 16, so the last four bytes take the padded
        // branch.
        if (n * 16 == length) {
            // Last block is complete.
            mLast = Support.xorRange((n - 1) * 16, 0, 16, data, delegate as ByteArray)
        } else {
            // Last block is incomplete.
            val tail: ByteArray = Arrays.copyOfRange(data, (n - 1) * 16, length)
            if (tail.size >= 16) {
                throw IllegalArgumentException("x must be smaller than a block.")
            }
            val padded = Arrays.copyOf(tail, 16)
            // Padding appends 0x80, one set bit, followed by zero bytes. Example: a 4-byte tail
            // gets 0x80 at index 4 and zeros from 5 to 15 before the XOR with the second subkey,
            // and an empty input becomes 0x80 followed by fifteen zeros.
            padded[tail.size] = (-128).toByte()
            mLast = Support.xor(padded, state as ByteArray)
        }

        // Encrypt everything before the last block.
        var mn = ByteArray(16)
        // CBC chaining over every block except the last, starting from a zero block. With n = 1
        // the loop does not run and mn stays zero.
        for (i in 0 until n - 1) {
            mn = cipher.doFinal(Support.xorRange(0, i * 16, 16, mn, data))
        }

        // Encrypt the last block and truncate to the requested length.
        return Arrays.copyOf(cipher.doFinal(Support.xor(mLast, mn)), outputLength)
    }

    // Stores the time an email is first seen and reuses it afterwards. A new key gets the current
    // time written as text; an existing value is parsed, and an unparsable or missing one counts
    // as 0. In every case the in-memory map in state is updated for that email. Being
    // synchronized, the check and write cannot interleave with clearPreferences.
    @Synchronized
    fun recordTimestamp(email: String?) {
        var timestamp = System.currentTimeMillis()
        val separator = "|S|"
        val suffix = "cre"
        // Builds the same key text as prefixedKey, for example a|S|cre.
        val key = StringBuilder(email.toString().length + suffix.length + separator.length)
                .append(email)
                .append(separator)
                .append(suffix)
                .toString()
        // commit writes synchronously, and its boolean result is not checked.
        if (!(holder as SharedPreferences).contains(
                        key
                )
        ) {
            (holder as SharedPreferences).edit().putString(key, timestamp.toString()).commit()
        } else {
            val timestampString = (holder as SharedPreferences).getString(key, null)
            timestamp =
                    if (timestampString != null) {
                        try {
                            timestampString.toLong()
                        } catch (e: NumberFormatException) {
                            0L
                        }
                    } else {
                        0L
                    }
        }
        (state as ArrayMap<String?, Long>)[email] = timestamp
    }

    // Scans the kind 11 option rows for the first whose first entry equals
    // SubchannelKeys.OPTION_KEY, compared with equals, and returns that row's second entry.
    // Returns null when no row matches or the table is empty; each row must hold at least two
    // entries.
    fun findValueForKey(): Any? {
        val optionKey = SubchannelKeys.OPTION_KEY
        val options = state as Array<Array<Any?>>
        for (i in options.indices) {
            if (optionKey == options[i][0])
                    return options[i][1]
        }
        return null
    }

    // Refuses to start when state already holds an engine and only logs an error. Otherwise the
    // IsolateStarter gets this instance, the loader held by the shared getInstance object and a
    // main-thread handler. It runs later on the main looper, so the caller returns before start-up
    // finishes.
    fun startBackgroundIsolate(backgroundHandle: Long, callback: io.bidmachine.nativead.g?)
    {
        if ((state as BackgroundEngine?) != null) {
            Log.e(
                    "FLTFireBGExecutor",
                    "Background isolate already started."
            )
            return
        }
        val loader =
                getInstance().holder as LoaderState
        val mainHandler = Handler(Looper.getMainLooper())
        val starter =
                IsolateStarter(
                        this,
                        loader,
                        mainHandler,
                        callback,
                        backgroundHandle
                )
        mainHandler.post(starter)
    }

    // Forwards an intent's message to Dart through the channel held in delegate. Without an engine
    // in state the message is only logged and dropped. When a latch is given, a LatchResult
    // wrapping it is passed as the method result.
    fun handleBackgroundMessage(intent: Intent, countDownLatch: CountDownLatch?) {
        if ((state as BackgroundEngine?) == null) {
            Log.i(
                    "FLTFireBGExecutor",
                    "A background message could not be handled in Dart as no onBackgroundMessage handler has been registered."
            )
            return
        }

        // Counts the latch down once Dart has handled the message.
        val result = if (countDownLatch != null) LatchResult(countDownLatch, 1) else null
        val remoteMessageByteArray = intent.getByteArrayExtra("notification")
        if (remoteMessageByteArray != null) {
            // Create a parcel from the ByteArray
            val parcel = Parcel.obtain()
            try {
                parcel.unmarshall(remoteMessageByteArray, 0, remoteMessageByteArray.size)
                // The parcel must be rewound after unmarshall, because reading starts at the
                // current position, which unmarshall leaves at the end of the data.
                parcel.setDataPosition(0)
                val remoteMessageMap = B0_2.w(RemoteMessage.CREATOR.createFromParcel(parcel))
                val backgroundChannel = delegate as ChannelHandle
                val arguments: AbstractMap<String, Any?> = ArgumentMap(0)
                // The callback handle is read from its own preferences file on each message, and
                // is 0 when none was stored.
                arguments["userCallbackHandle"] = io.bidmachine.media3.common.audio.b_2
                        .b
                        .getSharedPreferences(
                                "io.flutter.firebase.messaging.callback",
                                Context.MODE_PRIVATE
                        )
                        .getLong("user_callback_handle", 0L)
                arguments["message"] = remoteMessageMap
                backgroundChannel.invokeMethod("MessagingBackground#onMessage", arguments, result)
            } finally {
                // Recycling in finally returns the parcel to its pool even when parsing or the
                // channel call throws.
                parcel.recycle()
            }
            return
        }
        Log.e("FLTFireBGExecutor", "RemoteMessage byte array not found in Intent.")
    }

    // Clears the in-memory timestamps and the stored preferences under the instance lock; the
    // constructor calls this when it detects a restore.
    @Synchronized
    fun clearPreferences() {
        (state as ArrayMap<*, *>).clear()
        (holder as SharedPreferences).edit().clear().commit()
    }

    // Builds the client only on the first call, using the queue held in state, and later calls
    // keep it. Being synchronized, concurrent callers cannot each build one.
    @Synchronized
    fun ensureClient() {
        if ((delegate as FirestoreClientHolder?) == null) {
            delegate = (holder as ClientFactory).apply(state as AsyncQueue) as FirestoreClientHolder
        }
    }

    // Runs the SQL held in delegate without selection arguments. When setTable has stored a
    // factory, that factory is used so its bound values apply, and an empty edit table name is
    // passed with it. The caller must close the returned cursor.
    fun queryCursor() : Cursor
    {
        val factory = state as BindingCursorFactory?
        if (factory != null) {
            return (holder as SQLiteDatabase).rawQueryWithFactory(
                    factory,
                    delegate as String,
                    null,
                    ""
            )
        } else {
            return (holder as SQLiteDatabase).rawQuery(delegate as String, null)
        }
    }

    // Calls rowConsumer for every row and returns the row count, which is 0 for an empty result.
    // use closes the cursor even when the consumer throws.
    fun forEachRow(rowConsumer: CursorConsumer): Int {
        return queryCursor().use {
            var rowNum = 0
            while (it.moveToNext()) {
                rowNum++
                rowConsumer.accept(it)
            }
            rowNum
        }
    }

    // Applies the function to the first row only and returns its result, or null for an empty
    // result; the cursor is closed in both cases.
    fun queryFirstRow(firstRowFunction: CursorFunction): Any? {
        return queryCursor().use {
            if (it.moveToFirst()) {
                firstRowFunction.apply(it)
            } else {
                null
            }
        }
    }

    // Returns the d field of the input stored by sniffExtractor, or -1 before any input exists.
    fun getDataLength(): Long {
        val extractorInput = state as j?
        return (extractorInput?.d ?: -1L)
    }

    // Masks uiMode down to its night bits, so only UI_MODE_NIGHT_YES counts; both NO and UNDEFINED
    // return false.
    fun isNightMode(): Boolean {
        val configuration = (holder as Activity).resources.configuration
        return (configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
    }

    // Reports a fatal error from the database run loop. It picks a message by error type, using an
    // empty message for HandledException, and passes the message and error to the logger's k. It
    // then posts a KindRunnable of kind 20 carrying both to the main thread. Last, it stops the
    // executor with shutdownNow, which interrupts running work and drops queued tasks.
    fun handleException(e: Throwable) {
        val message =
                if (e is OutOfMemoryError) {
                    "Firebase Database encountered an OutOfMemoryError. You may need to reduce the amount of data you are syncing to the client (e.g. by using queries or syncing a deeper path). See https://firebase.google.com/docs/database/ios/structure-data#best_practices_for_data_structure and https://firebase.google.com/docs/database/android/retrieve-data#filtering_data"
                } else if (e is NoClassDefFoundError) {
                    "A symbol that the Firebase Database SDK depends on failed to load. This usually indicates that your project includes an incompatible version of another Firebase dependency. If updating your dependencies to the latest version does not resolve this issue, please file a report at https://github.com/firebase/firebase-android-sdk"
                } else if (e is HandledException) {
                    ""
                } else {
                    "Uncaught exception in Firebase Database runloop (22.0.1). If you are not already on the latest version of the Firebase SDKs, try updating your dependencies. Should this problem persist, please file a report at https://github.com/firebase/firebase-android-sdk"
                }
        (delegate as io.bidmachine.rendering.internal.deeplinkprocessor.b_2).k(message, e)
        // Uses the context's main looper, so the runnable runs on the main thread whichever thread
        // this is called from.
        Handler(((state as support.ArgsHolder).primary as Context).mainLooper).post(KindRunnable(20, message, e))
        (holder as QueueExecutor).shutdownNow()
    }

    // Detaches the task. The future must already be set; it is then cleared, and this task must be
    // present in the queue's delayedTasks. If either assertion fails, it throws.
    fun cancelScheduled() {
        ExpressionLogger.hardAssert(
                (delegate as ScheduledFuture<*>?) != null, "Caller should have verified scheduledFuture is non-null."
        )
        delegate = null
        ExpressionLogger.hardAssert((state as AsyncQueue).delayedTasks.remove(this), "Delayed task not found.")
    }

    // Valid only on the queue's own thread. Does nothing when no future is set; otherwise it
    // cancels without interrupting a run in progress, then detaches through cancelScheduled.
    fun cancel() {
        (state as AsyncQueue).verifyIsCurrentThread()
        val scheduledFuture = delegate as ScheduledFuture<*>?
        if (scheduledFuture != null) {
            scheduledFuture.cancel(false)
            cancelScheduled()
        }
    }

    // A field mask in delegate gives a patch limited to those fields; without one, the whole value
    // in holder is set. Both mutations carry the list from state and the given precondition.
    fun toMutation(key: DocumentKey, precondition: Precondition): Mutation {
        val fieldMask = delegate as FieldMask?
        if (fieldMask != null) {
            return PatchMutation(key, holder as ObjectValue, fieldMask, precondition, state as List<*>)
        }
        return SetMutation(key, holder as ObjectValue, precondition, state as List<*>)
    }

    // Reports whether anything still references key: a target, a pending mutation batch in any
    // queue, or an in-memory pin. onTransactionCommitted uses it to decide which candidate
    // documents to remove.
    fun containsRequest(key: DocumentKey): Boolean {
        val persistence = delegate as MemoryStore
        if (persistence.targetCache.references.containsKey(key)) {
            return true
        }
        // A key is still referenced while any mutation queue holds it.
        for (queue in persistence.mutationQueues.values) {
            // The iterator starts at the position of key with id 0. If the first entry from there
            // has the same key, a batch in that queue still refers to it.
            val reference = DocumentReference(key, 0)
            val iterator = queue.batchesByKey.iteratorFrom(reference)
            if (iterator.inner.hasNext() &&
                    iterator.next().key == key) return true
        }
        val pins = holder as KeyReferences?
        return pins != null && pins.containsKey(key)
    }

    // Marks every document of the removed target as a candidate, then drops the target and its
    // references. The candidates are collected before the references are removed.
    public override fun removeTarget(targetInfo: TargetInfo) {
        val persistence = delegate as MemoryStore
        val targetId = targetInfo.targetId
        val targetCache = persistence.targetCache
        for (key in targetCache.references.referencesForId(targetId)) {
            (state as HashSet<DocumentKey>).add(key)
        }
        targetCache.targets.remove(targetInfo.target)
        targetCache.references.removeReferencesForId(targetInfo.targetId)
    }

    // Opens a transaction with an empty candidate set. Every method below that touches state needs
    // this to have run first.
    override fun onTransactionStarted() {
        state = HashSet<DocumentKey>()
    }

    override fun setInMemoryPins(pins: KeyReferences?) {
        holder = pins
    }

    // A limbo document is kept only while something references it; otherwise it becomes a removal
    // candidate.
    override fun updateLimboDocument(key: DocumentKey) {
        if (containsRequest(key)) {
            (state as HashSet<DocumentKey>).remove(key)
        } else {
            (state as HashSet<DocumentKey>).add(key)
        }
    }

    // A new reference saves the document from removal in this transaction.
    override fun addReference(key: DocumentKey) {
        (state as HashSet<DocumentKey>).remove(key)
    }

    // Losing a reference only makes the document a candidate; whether it is removed is decided at
    // commit.
    override fun removeReference(key: DocumentKey) {
        (state as HashSet<DocumentKey>).add(key)
    }

    public override fun removeMutationReference(key: DocumentKey) {
        (state as HashSet<DocumentKey>).add(key)
    }

    // Removes from the document cache each candidate that containsRequest finds unreferenced. The
    // check happens at commit time rather than when the candidate was added, so a reference gained
    // since then keeps the document. Setting state to null means onTransactionStarted must run
    // again before further tracking.
    override fun onTransactionCommitted() {
        val persistence = delegate as MemoryStore
        val unreferenced = ArrayList<DocumentKey>()
        val candidates = state as HashSet<DocumentKey>
        for (key in candidates) {
            if (!containsRequest(key)) {
                unreferenced.add(key)
            }
        }
        persistence.documentCache.removeEntries(unreferenced)
        state = null
    }

    // Reports a tracking failure. A null cause is replaced by a new error with the fixed message,
    // and the action value of the event type in state is passed to u0_2.e together with the list
    // in holder and the tracker in delegate.
    override fun f(cause: Any?) {
        val error = cause as io.bidmachine.utils.a_2? ?: io.bidmachine.utils.a_2.c("Failed to track URL")
        val action = (state as TrackEventType).actionValue
        io.bidmachine.u0_2.e(
                holder as ArrayList<*>,
                delegate as io.bidmachine.tracking.d_2,
                action,
                error
        )
    }

    // Continues phone verification after the identity check task. On failure, an
    // IdentityException, or an ErrorCodeException whose code ends with UNAUTHORIZED_DOMAIN, is
    // handed to FirebaseAuth.j with the options and tenant, and the flow ends there. Other
    // failures continue with an empty result. The request is then sent through firebaseAuth.e.zza
    // with the callbacks chosen below.
    public override fun onComplete(task: Task<Any?>) {
        val successful = task.isSuccessful
        val options = holder as PhoneOptions
        if (!successful) {
            val exception = task.exception
            androidx.media3.datasource.cache.a_2.C(
                    "Error while validating application identity: ",
                    exception?.message ?: "",
                    "FirebaseAuth"
            )
            if (exception != null &&
                            (exception is IdentityException ||
                                    exception is ErrorCodeException &&
                                            exception.errorCode.endsWith("UNAUTHORIZED_DOMAIN"))
            ) {
                FirebaseAuth.j(exception as AuthException, options, delegate as String?)
                return
            }
            Log.e("FirebaseAuth", "Proceeding without any application identifier.")
        }
        val verification = if (successful) task.result as RecaptchaResult else RecaptchaResult(null, null, null)
        val firebaseAuth = state as FirebaseAuth
        val timeout = options.timeoutSeconds
        // Every path that reaches here checks the timeout, so an out-of-range value throws even
        // after a failed identity check. Example: 60 passes and 121 throws.
        if (timeout < 0L || timeout > 120L) {
            throw IllegalArgumentException("We only support 0-120 seconds for sms-auto-retrieval timeout")
        }
        val phoneNumber = Preconditions.checkNotEmpty(options.phoneNumber)
        val verificationMode = verification.verificationMode
        // NO_RECAPTCHA replaces the returned mode when zzac.zzc accepts it and firebaseAuth.n() is
        // non-null with t() true. Otherwise the mode passes unchanged, and it can be null after a
        // failure.
        val recaptchaMode =
                if (zzac.zzc(verificationMode) &&
                                firebaseAuth.n() != null &&
                                firebaseAuth.n().t()
                ) "NO_RECAPTCHA" else verificationMode
        // forceResending is true exactly when the options carry a resend token.
        val forceResending = options.resendToken != null
        val tenantId = firebaseAuth.i_3
        val languageCode = firebaseAuth.k
        val sessionFlag = firebaseAuth.r()
        val recaptchaToken = verification.recaptchaToken
        val playIntegrityToken = verification.playIntegrityToken
        val request =
                zzaij(
                        phoneNumber,
                        timeout,
                        forceResending,
                        tenantId,
                        languageCode,
                        recaptchaToken,
                        playIntegrityToken,
                        recaptchaMode,
                        sessionFlag
                )
        val optionCallbacks = options.callbacks
        var callbacks: StateCallbacks = optionCallbacks
        val settings = firebaseAuth.g
        val testPhoneNumber = settings.phoneNumber as String?
        // A configured test phone number skips the real verification.
        if (testPhoneNumber != null && (settings.smsCode as String?) != null &&
                phoneNumber != null && phoneNumber == testPhoneNumber) {
            // Applies only when both the configured number and code exist and the number matches
            // exactly; the original callbacks are wrapped, not replaced.
            callbacks = TestPhoneCallbacks(firebaseAuth, optionCallbacks)
        }
        // With no reCAPTCHA token the callbacks are wrapped once more, around the test wrapper if
        // one was added, unless the options ask to skip this.
        if (TextUtils.isEmpty(verification.recaptchaToken)) {
            val wrappedVerification =
                    RecaptchaResult(
                            recaptchaToken,
                            playIntegrityToken,
                            recaptchaMode
                    )
            if (!options.skipResultWrapping) {
                callbacks = WrappedCallbacks(
                        firebaseAuth,
                        options,
                        wrappedVerification,
                        callbacks
                )
            }
        }
        // Sends the request, with the activity and executor taken from the options.
        firebaseAuth.e
                .zza(
                        firebaseAuth.a,
                        request,
                        callbacks,
                        options.activity,
                        options.executor
                )
    }

    // Two continuations share this method, chosen by kind. Kind 9 sends an email action using the
    // user's token result. Any other kind returns a token task for one entity and scope, sharing
    // one pending request among concurrent callers. task.result throws when the task failed, so
    // the kind 9 branch stops there on a failed token task.
    public override fun then(task : Task<Any?>): Any? {
        when (kind) {
            9 ->
            {
                val tokenResult = task.result as TokenResult
                val firebaseAuth = FirebaseAuth.getInstance(
                        AppRegistry.get(((state as FirebaseUser) as zzaf).c)
                )
                // The token must be non-null and non-empty and the email non-empty, or a
                // precondition exception ends the continuation.
                val idToken = Preconditions.checkNotNull(
                        tokenResult.token
                )
                Preconditions.checkNotEmpty(idToken)
                val email = holder as String?
                Preconditions.checkNotEmpty(email)
                // Missing settings get a default built from a new SettingsBuilder. A tenant set on
                // the auth instance is copied into field h, replacing any tenant already there.
                var settings = delegate as ActionCodeSettings?
                if (settings == null) {
                    settings = ActionCodeSettings(SettingsBuilder())
                }
                val tenantId = firebaseAuth.i_3
                if (tenantId != null) {
                    settings.h = tenantId
                }
                return firebaseAuth.e.zza(idToken, email, settings)
            }
            else ->
            {
                // In this branch holder is the instance id, delegate the authorized entity and
                // state the scope.
                val instanceId = holder as FirebaseInstanceId
                val authorizedEntity = delegate as String?
                val scope = state as String?
                val subtype = instanceId.f()
                val cacheKey = instanceId.i(authorizedEntity, scope)
                // When l returns false for the cached entry, its token is returned at once as an
                // already completed task, and no request is made.
                if (!instanceId.l(cacheKey)) {
                    return Tasks.forResult(IdResult(cacheKey.token))
                }
                val requests = instanceId.e
                // The lock on the request map makes lookup and insert a single step, so two
                // callers with the same key cannot both start a request.
                synchronized(requests) {
                    val key = Pair(authorizedEntity, scope)
                    // Requests for the same entity and scope share one pending task.
                    val pendingRequests = requests.pending
                    var request: Task<*>? = pendingRequests[key]
                    if (request != null) {
                        if (Log.isLoggable("FirebaseInstanceId", Log.DEBUG)) {
                            // The 29 and 24 used below are the lengths of the two fixed prefixes,
                            // so each builder is sized exactly.
                            val formattedKey = key.toString()
                            Log.d(
                                    "FirebaseInstanceId",
                                    StringBuilder(formattedKey.length + 29)
                                            .append("Joining ongoing request for: ")
                                            .append(formattedKey)
                                            .toString()
                            )
                        }
                    } else {
                        if (Log.isLoggable("FirebaseInstanceId", Log.DEBUG)) {
                            val formattedKey = key.toString()
                            Log.d(
                                    "FirebaseInstanceId",
                                    StringBuilder(formattedKey.length + 24)
                                            .append("Making new request for: ")
                                            .append(formattedKey)
                                            .toString()
                            )
                        }
                        // The chain requests the token, maps the response through
                        // EventHandler(rpc, 3), and stores it with the ArgsHolder on instanceId.a.
                        // RequestTracker 20 then runs on success, and RequestTracker 21 runs
                        // afterwards on the map's executor whether or not the chain succeeded.
                        val rpc = instanceId.d
                        val rpcTask =
                                rpc.requestToken(subtype, authorizedEntity, Bundle(), scope)
                                        .continueWith(TaskExecutors.continuationExecutor, EventHandler(rpc, 3))
                        val storeToken = support.ArgsHolder(instanceId, authorizedEntity, scope, subtype)
                        request =
                                rpcTask.onSuccessTask(instanceId.a, storeToken)
                                        .addOnSuccessListener(
                                                TaskExecutors.listenerExecutor,
                                                tasks.RequestTracker(20, instanceId, cacheKey)
                                        )
                                        .continueWithTask(
                                                requests.executor as ThreadPoolExecutor,
                                                tasks.RequestTracker(21, requests, key)
                                        )
                        // The map entry lets later callers join this request for as long as it
                        // stays in the map.
                        pendingRequests[key] = request
                    }
                    return request
                }
            }
        }
    }

    fun onSuccess(value: Any?) {
        value as String?
    }

    // Kind 11 prints the addresses, the attributes and the option rows, using deepToString so
    // nested arrays show their contents; every other kind uses the default Object text.
    override fun toString(): String {
        return when (kind) {
            11 ->
            {
                val toStringHelper = ToStringHelpers.toStringHelper(this)
                toStringHelper.add(holder as List<*>?, "addrs")
                toStringHelper.add(delegate as Attributes?, "attrs")
                toStringHelper.add(Arrays.deepToString(state as Array<Array<Any?>>?), "customOptions")
                toStringHelper.toString()
            }
            else -> {
                super.toString()
            }
        }
    }

    override fun stopGrowingBuffers() {
        val stream = (holder as com.bumptech.glide.load.data.g).b
        // Capping the mark limit at the current buffer size stops the buffer from growing further.
        // This is done under the stream's lock.
        synchronized(stream) { stream.markLimit = stream.buffer.size }
    }

    // Forwards an app-exception event, then waits up to 500 ms for analytics to echo it back
    // through onEvent. The lock on delegate lets only one wait run at a time, so the latch in
    // state belongs to the current call. A timeout or interrupt is only logged, and state is
    // cleared before the lock is released.
    override fun onMraidError(extras: Bundle)
    {
        synchronized(delegate!!) {
            val logger = Logger.DEFAULT
            logger.debug("Logging event _ae to Firebase Analytics with params $extras")
            val localLatch = CountDownLatch(1)
            // Installed before the event is forwarded, so an echo that arrives during the forward
            // call still finds the latch.
            state = localLatch
            (holder as EventHandler).onMraidError(extras)
            logger.debug("Awaiting app exception callback from Analytics...")
            try {
                // await returns true once onEvent has counted down and false when the 500 ms run
                // out.
                if (localLatch.await(500, TimeUnit.MILLISECONDS)) {
                    logger.debug("App exception callback received from Analytics listener.")
                } else {
                    logger.warn(
                            "Timeout exceeded while awaiting app exception callback from Analytics listener.",
                            null
                    )
                }
            } catch (e: InterruptedException) {
                Log.e(
                        "FirebaseCrashlytics",
                        "Interrupted while awaiting app exception callback from Analytics listener.",
                        null
                )
            }
            state = null
        }
    }

    // Counts down only while onMraidError has a latch installed and only for the _ae name; other
    // events and late echoes are ignored.
    override fun onEvent(bundle: Bundle?, name: String?) {
        val localLatch = state as CountDownLatch?
        if (localLatch != null && "_ae" == name) {
            localLatch.countDown()
        }
    }

    /** Returns the next line, or throws [NoSuchElementException] when there is none. */
    @Throws(IOException::class)
    fun nextToken(): String {
        // hasNextLine fills state; the value is then taken and state cleared, so the next call
        // reads ahead again.
        if (!hasNextLine()) {
            throw NoSuchElementException()
        }
        val result = state as String
        state = null
        return result
    }

    /**
     * Returns `true` if there is another non-blank line in the input of this reader. This method may
     * block and wait for more input.
     */
    @Throws(IOException::class)
    fun hasNextLine(): Boolean {
        // A line already held in state is kept, so repeated calls without nextToken do not consume
        // more input.
        if ((state as String?) == null) {
            val pendingLines = delegate as ArrayDeque<String>
            if (!pendingLines.isEmpty()) {
                // Queued lines are served before the reader is read.
                state = pendingLines.poll()!!
                return true
            }
            // Blank lines from the reader are skipped, while queued lines are served as they are,
            // without trimming or skipping. Example: reader lines of three spaces and then " ab "
            // yield ab.
            var line: String
            do {
                val read = (holder as BufferedReader).readLine()
                state = read
                if (read == null) {
                    return false
                }
                // Trims every character up to and including space, which also covers tabs and
                // other control characters. At end of input state is null and false is returned.
                line = read.trim { it <= ' ' }
                state = line
            } while (line.isEmpty())
        }
        return true
    }

    /** Picks the extractor that can read the stream and initializes it with [output]. */
    fun sniffExtractor(
        dataReader: io.bidmachine.media3.datasource.h_2,
        uri: Uri?,
        responseHeaders: Map<String, List<String>>?,
        position: Long,
        length: Long,
        output: Q_2
    ) {
        // A new input is made on every call, even when an extractor is already chosen, and
        // getDataLength reads from the latest one.
        val extractorInput = j(dataReader, position, length)
        state = extractorInput
        // An extractor chosen earlier is kept, and c(output) is not called again for it.
        if ((delegate as io.bidmachine.media3.extractor.m_2?) != null) {
            return
        }
        val extractors = (holder as p_2).createExtractors(uri, responseHeaders)
        val count = extractors.size
        CollectChecks.checkNonnegative(count, "expectedSize")
        val sniffFailures = ListBuilder(count)
        // A single candidate is taken without sniffing. With several, each is asked in order and
        // the first that accepts the input wins.
        if (extractors.size != 1) {
            for (extractor in extractors) {
                try {
                    if (extractor.b(extractorInput)) {
                        delegate = extractor
                        break
                    }
                    sniffFailures.addAll(extractor.getSniffFailureDetails())
                } catch (e: EOFException) {
                    // Not enough data for this extractor; try the next one.
                } finally {
                    // Checks through a_2.i that either an extractor was found or the input's d
                    // field still equals position. It then sets f to 0 before the next candidate,
                    // whether the sniff succeeded, failed or ran out of data.
                    io.bidmachine.media3.common.util.a_2.i(
                            (delegate as io.bidmachine.media3.extractor.m_2?) != null ||
                                    extractorInput.d == position
                    )
                    extractorInput.f = 0
                }
            }
            // When no candidate accepted the input, the message lists each extractor mapped
            // through e_2(15) and joined with commas. A null uri throws NullPointerException here
            // instead of the i0_2 error.
            if ((delegate as io.bidmachine.media3.extractor.m_2?) == null) {
                val message = "None of the available extractors (" + ListJoiner(", ")
                        .join(CollectChecks.transform(ImmutableLists.asList(extractors), io.bidmachine.media3.exoplayer.analytics.e_2(15))) +
                        ") could read the stream."
                Objects.requireNonNull(uri)
                val failures = sniffFailures.build()
                val exception = i0_2(message, null, false, 1)
                ImmutableLists.copyOf(failures)
                throw exception
            }
        } else {
            delegate = extractors[0]
        }
        (delegate as io.bidmachine.media3.extractor.m_2).c(output)
    }

    // Registers animation under the view's id, replacing any earlier one. The other animation methods
    // look it up there.
    suspend fun runAnimation(
        view: View,
        animation: io.bidmachine.rendering.internal.animation.a_2,
        path: g?,
        isRepeat: Boolean
    ) {
        (state as ConcurrentHashMap<Int, io.bidmachine.rendering.internal.animation.a_2>)[view.id] = animation
        // With isRepeat, the l block for the view runs on the delegate's d() dispatcher and
        // completes before the animation's b is called.
        if (isRepeat) {
            withContext(
                    (delegate as io.bidmachine.rendering.internal.f).d(),
                    io.bidmachine.rendering.internal.animation.l(view, null) as suspend CoroutineScope.() -> Any?
            )
        }
        animation.b(view, path)
    }

    // Runs the registered animation's c with the callbacks and the isAnimate flag. When no
    // animation is registered for the view id, any given start and complete run at once on the
    // caller, in that order.
    suspend fun runAnimationIfPresent(
        view: View,
        path: g?,
        isAnimate: Boolean,
        isRepeat: Boolean,
        start: Runnable?,
        complete: Runnable?
    ) {
        val animation = (state as ConcurrentHashMap<Int, io.bidmachine.rendering.internal.animation.a_2>)[view.id]
        if (animation == null) {
            start?.run()
            complete?.run()
            return
        }
        if (isRepeat) {
            withContext(
                    (delegate as io.bidmachine.rendering.internal.f).d(),
                    io.bidmachine.rendering.internal.animation.l(view, null) as suspend CoroutineScope.() -> Any?
            )
        }
        animation.c(view, path, start, complete, isAnimate)
    }

    // Works like runAnimationIfPresent, but first runs b as runAnimation does, then runs c with
    // isAnimate false.
    suspend fun runAnimationAndFinish(
        view: View,
        path: g?,
        isRepeat: Boolean,
        start: Runnable?,
        complete: Runnable?
    ) {
        val animation = (state as ConcurrentHashMap<Int, io.bidmachine.rendering.internal.animation.a_2>)[view.id]
        if (animation == null) {
            start?.run()
            complete?.run()
            return
        }
        if (isRepeat) {
            withContext(
                    (delegate as io.bidmachine.rendering.internal.f).d(),
                    io.bidmachine.rendering.internal.animation.l(view, null) as suspend CoroutineScope.() -> Any?
            )
        }
        animation.b(view, path)
        animation.c(view, path, start, complete, false)
    }

    // Launches the j block for the phase in the holder scope on the d() dispatcher and returns
    // without waiting; jsPhase may be null.
    fun animatePhase(
            adPhase: io.bidmachine.rendering.internal.a_2,
            path: g?,
            jsPhase: io.bidmachine.rendering.internal.j?
    ) {
        val dispatcher = (delegate as io.bidmachine.rendering.internal.f).d()
        (holder as io.bidmachine.rendering.internal.state.b_2).launch(
                dispatcher,
                block = io.bidmachine.rendering.internal.animation.j(this, adPhase, path, jsPhase, null)
                        as suspend CoroutineScope.() -> Unit
        )
    }

    /** Sets the arguments bound to the query by the cursor factory. */
    fun setTable(vararg rows: Any?) {
        // Replaces any earlier factory, so later queries bind only the latest rows.
        state = BindingCursorFactory(rows, 1)
    }

    // Handles calls from the Dart side. The initialized call sets the flag in holder, replays
    // every intent queued while the service waited, with no latch, clears the queue and replies
    // true. Any other method gets notImplemented.
    public override fun onMethodCall(call: IncomingCall, result: CallResult)
    {
        if (call.method == "MessagingBackground#initialized") {
            (holder as AtomicBoolean).set(true)
            Log.i("FLTFireMsgService", "FlutterFirebaseMessagingBackgroundService started!")
            val pendingIntents = FlutterFirebaseMessagingBackgroundService.h
            // The list's lock is held while the queue is drained, so intents added concurrently
            // wait until the replay and clear finish and are not lost in between.
            synchronized(pendingIntents) {
                for (intent in pendingIntents) {
                    FlutterFirebaseMessagingBackgroundService.i.handleBackgroundMessage(
                            intent, null
                    )
                }
                FlutterFirebaseMessagingBackgroundService.h
                        .clear()
            }
            (result as MethodReply).success(true)
            return
        }
        (result as MethodReply).notImplemented()
    }

}
