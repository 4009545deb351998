/*
 * Exercises TaskHolder under Robolectric in three roles. First, as the background messaging
 * executor: it starts a Dart isolate on the main looper, relays queued and new remote messages
 * over a ChannelHandle and answers calls from Dart. Second, as the completion step of phone
 * verification: it turns a finished RecaptchaResult task into a zzaij request for the fake Api, or
 * records a failure. Third, as a continuation that sends an email action with an ID token.
 * TaskHolder.instance, FirebaseAuth.lastFailure and Service.h are static, so reset clears them
 * after every test and no test depends on the order they run in.
 */
package app.firebase

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.os.Parcel
import auth.ErrorCodeException
import auth.IdentityException
import auth.PhoneOptions
import auth.SettingsBuilder
import auth.StateCallbacks
import auth.TestPhoneCallbacks
import auth.TokenResult
import auth.WrappedCallbacks
import channel.ChannelHandle
import channel.IncomingCall
import com.google.android.gms.internal.firebase_auth_api.zzaij
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.auth.ActionCodeSettings
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.internal.zzaf
import com.google.firebase.messaging.RemoteMessage
import core.AppRegistry
import io.flutter.plugins.firebase.messaging.FlutterFirebaseMessagingBackgroundService as Service
import isolate.BackgroundEngine
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import reply.MethodReply
import tasks.RecaptchaResult
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicBoolean

@RunWith(RobolectricTestRunner::class)
class TaskHolderMessagingAuthTest {
    /**
     * Records each result, and a "notImplemented" marker, in call order so a test can compare the
     * whole sequence at once.
     */
    class Reply : MethodReply {
        val got = ArrayList<Any?>()
        override fun success(result: Any?) { got += result }
        override fun notImplemented() { got += "notImplemented" }
    }

    /**
     * Keeps each verification send as app, request and callbacks; the email overload just returns
     * its arguments as a list for the test to inspect.
     */
    class Api : FirebaseAuth.Api {
        val sent = ArrayList<List<Any?>>()
        override fun zza(app: AppRegistry, request: zzaij, callbacks: StateCallbacks, activity: Activity?, executor: Executor?) {
            sent += listOf(app, request, callbacks)
        }
        override fun zza(idToken: String, email: String?, settings: ActionCodeSettings): Any? = listOf(idToken, email, settings)
    }

    /**
     * One shared instance, so assertSame shows whether the flow passed it through unchanged or
     * wrapped it.
     */
    object Cb : StateCallbacks()

    private val app = RuntimeEnvironment.getApplication()
    private val api = Api()
    private val auth = FirebaseAuth(AppRegistry.get("[DEFAULT]"), api).apply { k = "en" }
    private val phone = "+16505550101"

    @After
    fun reset() {
        TaskHolder.instance = null
        FirebaseAuth.lastFailure = null
        Service.h.clear()
    }

    /**
     * Builds an intent the way a background message arrives, with the parcelled RemoteMessage
     * bytes under "notification"; marshall copies the bytes out, so the parcel can be recycled
     * before the intent is used.
     */
    private fun messageIntent(vararg data: Pair<String, String>): Intent {
        val p = Parcel.obtain()
        RemoteMessage(Bundle().apply { data.forEach { putString(it.first, it.second) } }).writeToParcel(p, 0)
        return Intent().putExtra("notification", p.marshall()).also { p.recycle() }
    }

    private fun logs(tag: String) = ShadowLog.getLogsForTag(tag).map { it.msg }

    private fun options(timeout: Long = 60L, number: String? = phone) = PhoneOptions(timeout, number, null, Cb, false, null, null)

    /**
     * Calls onComplete directly with an already finished task, so the whole flow runs
     * synchronously and api.sent can be checked on the next line.
     */
    private fun verify(task: Task<Any?>, opts: PhoneOptions = options()) = TaskHolder(auth, opts, null).onComplete(task)

    @Test
    fun isolateStartsOnTheMainLooperAndInitReplaysQueuedIntents() {
        io.bidmachine.media3.common.audio.b_2.b = app
        val h = TaskHolder()
        Service.i = h
        // The start is posted to the main looper, so state stays null until idle runs it and a
        // BackgroundEngine with the given handle appears.
        h.startBackgroundIsolate(123L, null)
        assertNull(h.state)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(123L, (h.state as BackgroundEngine).callbackHandle)
        val channel = h.delegate as ChannelHandle
        assertSame(h, channel.handler)
        // A message queued before Dart reports ready; the initialized call must set the flag,
        // reply true and drain the queue into exactly one send.
        Service.h.add(messageIntent("k" to "queued"))
        val reply = Reply()
        h.onMethodCall(IncomingCall("MessagingBackground#initialized"), reply)
        assertTrue((h.holder as AtomicBoolean).get())
        assertEquals(listOf<Any?>(true), reply.got)
        assertTrue(Service.h.isEmpty())
        assertEquals(mapOf("k" to "queued"), (channel.sent.single().second as Map<*, *>)["message"])
        // Replayed messages carry no reply object, unlike handleBackgroundMessage below, where the
        // reply is what counts the latch down.
        assertNull(channel.sent.single().third)
        assertTrue("FlutterFirebaseMessagingBackgroundService started!" in logs("FLTFireMsgService"))
    }

    @Test
    fun secondIsolateStartIsRefused() {
        // State is already set, so the new start must leave handle 1 in place and only log the
        // refusal.
        val h = TaskHolder().apply { state = BackgroundEngine(1L) }
        h.startBackgroundIsolate(123L, null)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1L, (h.state as BackgroundEngine).callbackHandle)
        assertEquals(listOf("Background isolate already started."), logs("FLTFireBGExecutor"))
    }

    @Test
    fun messageGoesToDartAndTheReplyCountsTheLatchDown() {
        io.bidmachine.media3.common.audio.b_2.b = app
        app.getSharedPreferences("io.flutter.firebase.messaging.callback", 0).edit()
            .putLong("user_callback_handle", 42L).commit()
        val h = TaskHolder().apply { state = BackgroundEngine(); delegate = ChannelHandle(this) }
        val latch = CountDownLatch(1)
        h.handleBackgroundMessage(messageIntent("k" to "v"), latch)
        val (method, args, reply) = (h.delegate as ChannelHandle).sent.single()
        assertEquals("MessagingBackground#onMessage", method)
        assertEquals(mapOf("userCallbackHandle" to 42L, "message" to mapOf("k" to "v")), args)
        // The latch only drops to 0 once the reply attached to the send reports success.
        assertEquals(1L, latch.count)
        (reply as MethodReply).success(null)
        assertEquals(0L, latch.count)
    }

    @Test
    fun missingHandlerOrMessageIsOnlyLoggedAndOtherCallsAreNotImplemented() {
        val h = TaskHolder()
        val latch = CountDownLatch(1)
        // With no engine or channel yet, this call only logs the missing handler; the next one has
        // both but an intent without message bytes, so it only logs that, and neither sends nor
        // counts down.
        h.handleBackgroundMessage(messageIntent("k" to "v"), latch)
        val channel = ChannelHandle(h)
        h.state = BackgroundEngine()
        h.delegate = channel
        h.handleBackgroundMessage(Intent(), latch)
        assertEquals(
            listOf(
                "A background message could not be handled in Dart as no onBackgroundMessage handler has been registered.",
                "RemoteMessage byte array not found in Intent."
            ),
            logs("FLTFireBGExecutor")
        )
        assertTrue(channel.sent.isEmpty())
        assertEquals(1L, latch.count)
        val reply = Reply()
        // An unknown method name answers notImplemented and leaves the initialized flag false.
        h.onMethodCall(IncomingCall("other"), reply)
        assertEquals(listOf<Any?>("notImplemented"), reply.got)
        assertFalse((h.holder as AtomicBoolean).get())
    }

    @Test
    fun verificationSendsTheCheckedTokens() {
        // The token "rt" and mode "MODE" of the result land in the request; the remaining fields
        // come from the default options.
        verify(Tasks.forResult(RecaptchaResult("rt", null, "MODE")))
        val expected = zzaij(phone, 60L, false, null, "en", "rt", null, "MODE", false)
        assertEquals(listOf(auth.a, expected, Cb), api.sent.single())
    }

    @Test
    fun otherCheckFailureGoesOnWithoutAnIdentifier() {
        // With this config and test settings for the same number, a failure that is not an
        // identity error is logged. The flow then goes on with a null token and the "NO_RECAPTCHA"
        // mode. The callbacks end up wrapped twice: WrappedCallbacks around TestPhoneCallbacks
        // around Cb.
        auth.recaptchaConfig = FirebaseAuth.RecaptchaConfig(true)
        auth.g = FirebaseAuth.TestSettings(phone, "123456")
        verify(Tasks.forException(RuntimeException("net")))
        assertTrue("Proceeding without any application identifier." in logs("FirebaseAuth"))
        val (_, request, callbacks) = api.sent.single()
        assertEquals(zzaij(phone, 60L, false, null, "en", null, null, "NO_RECAPTCHA", false), request)
        val wrapped = callbacks as WrappedCallbacks
        assertEquals(RecaptchaResult(null, null, "NO_RECAPTCHA"), wrapped.result)
        assertSame(Cb, (wrapped.inner as TestPhoneCallbacks).inner)
    }

    @Test
    fun identityFailuresEndTheFlow() {
        // Both an IdentityException and the unauthorized-domain error code stop the flow: each is
        // stored with its options in lastFailure, nothing is sent, and its message is logged.
        for (e in listOf(IdentityException("id"), ErrorCodeException("ERROR_UNAUTHORIZED_DOMAIN", "dom"))) {
            val opts = options()
            verify(Tasks.forException(e), opts)
            assertSame(e, FirebaseAuth.lastFailure!!.exception)
            assertSame(opts, FirebaseAuth.lastFailure!!.options)
        }
        assertTrue(api.sent.isEmpty())
        assertEquals(
            listOf("Error while validating application identity: id", "Error while validating application identity: dom"),
            logs("FirebaseAuth")
        )
    }

    @Test
    fun timeoutMustBeWithin0To120SecondsAndThePhoneNumberNonEmpty() {
        val ok = Tasks.forResult<Any?>(RecaptchaResult("rt", null, "MODE"))
        // The timeout bound is inclusive at both ends: -1 and 121 throw with the message below,
        // while 0 and 120 each send a request, giving the count of 2.
        for (timeout in listOf(-1L, 121L)) {
            val e = assertThrows(IllegalArgumentException::class.java) { verify(ok, options(timeout)) }
            assertEquals("We only support 0-120 seconds for sms-auto-retrieval timeout", e.message)
        }
        // An empty or null number is rejected too, and every rejection happens before anything
        // reaches the Api.
        for (number in listOf("", null)) {
            assertThrows(IllegalArgumentException::class.java) { verify(ok, options(number = number)) }
        }
        assertTrue(api.sent.isEmpty())
        verify(ok, options(0L))
        verify(ok, options(120L))
        assertEquals(2, api.sent.size)
    }

    @Test
    fun emailActionUsesTheIdTokenAndCopiesTheTenant() {
        // With no settings given, a new ActionCodeSettings carrying the tenant "t1" in h is sent.
        // With settings given, that same object is sent and its h is overwritten with the tenant.
        auth.i_3 = "t1"
        val token = Tasks.forResult<Any?>(TokenResult("idtok"))
        val sent = TaskHolder(zzaf("[DEFAULT]"), "a@b.c", null).then(token) as List<*>
        assertEquals(listOf("idtok", "a@b.c"), sent.take(2))
        assertEquals("t1", (sent[2] as ActionCodeSettings).h)
        val given = ActionCodeSettings(SettingsBuilder())
        assertSame(given, (TaskHolder(zzaf("[DEFAULT]"), "a@b.c", given).then(token) as List<*>)[2])
        assertEquals("t1", given.h)
    }
}
