/*
 * Tests j used as several callback adapters, each built through its own constructor. The adapters
 * forward view events to Cb, open click-throughs, choose a dialog context, report a display, pass
 * message events, run install-referrer work, hand on rendering tasks and store an app set id.
 * Static fields on d_2, B0_2 and c0_2 capture what was opened or started so the tests can read it
 * back.
 */
package com.google.android.exoplayer2.video

import android.content.Context
import android.content.ContextWrapper
import android.os.Bundle
import android.view.Display
import android.view.WindowManager
import com.google.android.gms.appset.AppSetIdInfo
import io.bidmachine.AdProcessCallback
import io.bidmachine.B0_2
import io.bidmachine.iab.b_2
import io.bidmachine.iab.mraid.x_2
import io.bidmachine.iab.utils.n_2
import io.bidmachine.k0
import io.bidmachine.protobuf.rendering.RenderingTaskPermission
import io.bidmachine.rendering.model.X_2
import io.bidmachine.rendering.utils.d_2
import io.bidmachine.utils.a_2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class JCallbacksTest {
    private val ctx: Context = RuntimeEnvironment.getApplication()
    private val log = ArrayList<Any?>()

    /**
     * Implements both callback interfaces and appends every call to log, with errors reduced to
     * their message.
     */
    private inner class Cb : M.a_2, k0 {
        override val a = object : AdProcessCallback {
            override fun processShowFail(error: a_2) { log += "showFail:${error.message}" }
            override fun processShown() { log += "shown" }
        }
        override fun A() { log += "A" }
        override fun B(error: a_2) { log += "B:${error.message}" }
        override fun N(view: x_2) { log += view }
        override fun onAdClicked() { log += "click" }
    }

    @Test
    fun mraidEventsReachTheCallback() {
        val t = j(Cb())
        val v = x_2(ctx)
        // Eight calls leave only these five entries, and the "lost" message appears nowhere.
        t.w(v); t.j(v); t.C(v, null); t.p(v, b_2("bad")); t.A(v, b_2("lost")); t.F(v); t.c(v); t.l(v, "u")
        assertEquals(listOf(v, "shown", "showFail:null", "B:bad", "A"), log)
        val plain = j(object : io.bidmachine.unified.f { override fun onAdClicked() {} })
        // A callback that implements neither interface makes A and w throw ClassCastException.
        assertThrows(ClassCastException::class.java) { plain.A(v, null) }
        assertThrows(ClassCastException::class.java) { plain.w(v) }
    }

    @Test
    fun clickThroughReportsThenOpens() {
        val cb = Cb()
        val t = j(cb)
        val iab = object : n_2 {}
        // B and G trim the surrounding spaces before opening, while q keeps them. B and G each
        // hand iab to the opener they build, and q passes both Cb and iab.
        t.B(x_2(ctx), " https://x.test/a ", iab)
        val b = d_2.b.last!!
        assertEquals(ctx to "https://x.test/a", b.first to b.second)
        assertSame(iab, (b.third as io.bidmachine.ads.networks.mraid.b_2).callback)
        t.G(x_2(ctx), " https://x.test/g", iab)
        val c = d_2.c.last!!
        assertEquals(ctx to "https://x.test/g", c.first to c.second)
        assertSame(iab, (c.third as io.bidmachine.ads.networks.mraid.c_2).callback)
        t.q(x_2(ctx), " raw", iab)
        val s = d_2.lastStatic!!
        assertEquals(ctx to " raw", s.first to s.second)
        assertSame(cb, s.third.callback)
        assertSame(iab, s.third.iabClickCallback)
        // The three opens record two clicks on Cb.
        assertEquals(listOf("click", "click"), log)
    }

    @Test
    fun dialogOpensInTheViewsActivityOrElseItsContext() {
        val t = j(Cb())
        val act = ContextWrapper(ctx)
        val params = X_2()
        // A view made with an activity wrapper opens the dialog there; without one, the view's own
        // context is used.
        t.s(x_2(ctx, act), params)
        assertEquals(act to params, B0_2.lastDialog)
        t.s(x_2(ctx), params)
        assertEquals(ctx to params, B0_2.lastDialog)
    }

    @Test
    fun displayHelperReportsTheDefaultDisplayOnce() {
        val t = j(ctx.getSystemService(Context.WINDOW_SERVICE) as WindowManager, 0)
        val seen = ArrayList<Display?>()
        t.b(object : androidx.media3.extractor.flac.a_2 {
            override fun onDefaultDisplayChanged(display: Display?) { seen += display }
        })
        // Registering with b and calling a reports the default display, id 0, exactly once.
        t.a()
        assertEquals(listOf(0), seen.map { it!!.displayId })
    }

    @Test
    fun messageEventTwoPassesItsEvents() {
        val t = j(object : N7.i { override fun c(events: String?) { log += events } }, 0)
        // Code 2 passes the "events" string, or null when it is missing; code 1 is ignored; code 2
        // with a null bundle throws.
        t.f(2, Bundle().apply { putString("events", "[a]") })
        t.f(2, Bundle())
        t.f(1, null)
        assertEquals(listOf("[a]", null), log)
        assertThrows(NullPointerException::class.java) { t.f(2, null) }
    }

    @Test
    fun installReferrerWorkRunsOnANewThread() {
        io.bidmachine.c0_2.last = null
        val t = j(null, 0)
        t.onInstallReferrerSetupFinished(0)
        // Polls for up to 5 seconds, since the work runs on a new thread and c0_2.last is set from
        // there.
        val end = System.currentTimeMillis() + 5000
        while (io.bidmachine.c0_2.last == null && System.currentTimeMillis() < end) Thread.sleep(5)
        val w = io.bidmachine.c0_2.last!!
        assertSame(t, w.owner)
        assertEquals(0, w.responseCode)
        assertNotSame(Thread.currentThread(), w.thread)
    }

    @Test
    fun renderingPermissionGivesItsTasksOrNull() {
        val t = j(object : io.bidmachine.rendering.internal.event.a_2 {
            override fun invoke(tasks: List<*>?) { log += tasks }
        }, 9)
        // A permission with a response gives its task list; a null permission, one without a
        // response, or a failure through u all give null.
        t.onSuccess(RenderingTaskPermission(RenderingTaskPermission.Response(listOf("t1", "t2"))))
        t.onSuccess(null)
        t.onSuccess(RenderingTaskPermission(null))
        t.u(io.bidmachine.util.network.a_2())
        assertEquals(listOf(listOf("t1", "t2"), null, null, null), log)
    }

    @Test
    fun appSetIdIsStoredOnlyForScopeTwo() {
        val holder = L.r_2()
        val t = j(holder, 0)
        // Only scope 2 stores the id in b; scope 1 leaves it null.
        t.onSuccess(AppSetIdInfo("app", 1))
        assertNull(holder.b)
        t.onSuccess(AppSetIdInfo("abc", 2))
        assertEquals("abc", holder.b)
    }
}
