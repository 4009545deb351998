/*
 * Tests how j handles an auction outcome, built over either a plain AdRequest or the Ctl
 * controller. The outcome is checked against the static response cache o0_2.a().b and the
 * per-placement control map o0_2.d, which clearCache empties before each test. Req and Ctl append
 * every call they receive to log, so each test checks the exact order of steps as one list. The
 * cases cover failure reporting, caching a winner as Busy, price-based eviction in a full
 * placement, demotion of Busy entries and release of responses whose request has stopped.
 */
package com.google.android.exoplayer2.video

import io.bidmachine.AdRequest
import io.bidmachine.AdRequestParameters
import io.bidmachine.AdResponse
import io.bidmachine.AdsType
import io.bidmachine.NetworkAdUnit
import io.bidmachine.NetworkAdUnitManager
import io.bidmachine.g
import io.bidmachine.o0_2
import io.bidmachine.p0
import io.bidmachine.protobuf.AdCachePlacementControl
import io.bidmachine.utils.a_2
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class JAuctionTest {
    private val log = ArrayList<Any?>()
    private val banner = AdRequestParameters(AdsType("banner"))
    /**
     * A getter, so every use reads the current list from o0_2.
     */
    private val cache get() = o0_2.a().b
    private val target = Any()

    private inner class Req : AdRequest() {
        override fun setAuctionUrl(url: String?) { log += "url:$url" }
        override fun processApiRequestSuccess(response: AdResponse) { log += response }
        override fun processApiRequestLoadedFail(requestId: Any?, error: a_2) { log += "fail:$requestId:${error.message}" }
    }

    /**
     * Both flags start false and the weak reference holds target; the three stop variants below
     * each change exactly one of these.
     */
    private inner class Ctl(private val listener: Any?) : d3.c_2() {
        init {
            d = object : NetworkAdUnitManager {
                override fun notifyNetworkAuctionResult(unit: NetworkAdUnit?) { log += "result:$unit" }
                override fun notifyNetworkClearAuction() { log += "clear" }
            }
            e = WeakReference(target)
            f = AtomicBoolean()
            g_2 = AtomicBoolean()
        }
        override fun s() = listener
        override fun p() { log += "p" }
    }

    private fun resp(price: Double, st: p0 = p0.Idle, params: AdRequestParameters = banner) =
        AdResponse(params, price).apply { setStatus(st) }

    /**
     * The listener's "u" and 7 are what show up later as "url:u" and "fail:7:boom".
     */
    private fun deliver(r: AdResponse, listener: Any? = g("u", 7, Req())) = j(Ctl(listener), 0).x(r)

    @Before
    fun clearCache() {
        cache.clear()
        o0_2.d.clear()
    }

    @Test
    fun apiRequestResultGoesToTheRequest() {
        val req = AdRequest()
        // Over a plain AdRequest the response and the error go straight onto the request, and the
        // cache is left alone.
        val t = j(req, 6)
        val r = resp(1.0)
        t.x(r)
        assertSame(r, req.response)
        assertTrue(cache.isEmpty())
        val e = a_2("e")
        t.i(e)
        assertSame(e, req.error)
    }

    @Test
    fun auctionFailureClearsThenReportsThenFinishes() {
        j(Ctl(g("u", 7, Req())), 0).i(a_2("boom"))
        // The manager gets a null result and a clear before the listener's failure, and p comes
        // last; a null listener only drops the failure step.
        assertEquals(listOf("result:null", "clear", "fail:7:boom", "p"), log)
        log.clear()
        j(Ctl(null), 0).i(a_2("boom"))
        assertEquals(listOf("result:null", "clear", "p"), log)
    }

    @Test
    fun auctionSuccessCachesBusyAndDelivers() {
        val unit = NetworkAdUnit()
        val r = AdResponse(banner, 1.0, winner = unit)
        deliver(r)
        assertEquals(listOf(r), cache)
        assertEquals(p0.Busy, r.getStatus())
        // The winning unit is reported first, then the url, the response itself and finally p.
        assertEquals(listOf("result:$unit", "url:u", r, "p"), log)
    }

    @Test
    fun fullCacheEvictsTheCheapestIdleUnlessTheNewOneIsCheaper() {
        val idle = (1..8).map { resp(it.toDouble()) }
        val other = resp(0.5, params = AdRequestParameters(AdsType("video")))
        // Eight banner entries priced 1 to 8 fill the placement, while the video entry belongs to
        // another placement and is never a candidate.
        cache += idle + other
        val r = resp(1.5)
        // 1.5 beats the cheapest Idle price 1.0, so that entry is marked expired and removed, and
        // the new one is appended.
        deliver(r)
        assertTrue(idle[0].expired)
        assertEquals(idle.drop(1) + other + r, cache)
        // 0.8 is below every Idle price, so it is dropped and the cache stays as it was, yet p
        // still runs for both deliveries.
        deliver(resp(0.8))
        assertEquals(idle.drop(1) + other + r, cache)
        assertEquals(2, log.count { it == "p" })
        // Placement capacity 2: a tie in price still evicts.
        cache.clear()
        o0_2.d["banner"] = AdCachePlacementControl(0, 2)
        val c = listOf(resp(1.0), resp(2.0))
        cache += c
        val tie = resp(1.0)
        deliver(tie)
        assertTrue(c[0].expired)
        assertEquals(listOf(c[1], tie), cache)
    }

    @Test
    fun busyLimitDemotesTheFirstBusyEntry() {
        val b1 = resp(2.0, p0.Busy)
        val b2 = resp(3.0, p0.Busy)
        cache += listOf(b1, b2, resp(1.0))
        val r = resp(5.0)
        // With two Busy entries present, the first, b1, is demoted to Idle while b2 stays Busy.
        // Nothing is evicted, so the cache grows to 4, and with a null listener the new response
        // stays Idle.
        deliver(r, null)
        assertEquals(p0.Idle, b1.getStatus())
        assertEquals(p0.Busy, b2.getStatus())
        assertEquals(4, cache.size)
        assertEquals(p0.Idle, r.getStatus())
        assertEquals(listOf("result:null", "p"), log)
        // Placement retain 1, capacity 2: the Idle entry wins the price tie with the demoted one.
        cache.clear()
        o0_2.d["banner"] = AdCachePlacementControl(1, 2)
        val busy = resp(1.0, p0.Busy)
        val idle = resp(1.0)
        cache += listOf(busy, idle)
        val n = resp(2.0)
        deliver(n)
        assertTrue(idle.expired)
        assertFalse(busy.expired)
        assertEquals(listOf(busy, n), cache)
        assertEquals(p0.Idle, busy.getStatus())
        // A demoted entry cheaper than every Idle one is the one evicted.
        cache.clear()
        val cheap = resp(0.5, p0.Busy)
        val dear = resp(2.0)
        cache += listOf(cheap, dear)
        deliver(resp(3.0))
        assertTrue(cheap.expired)
        assertFalse(dear.expired)
    }

    @Test
    fun stoppedOrOrphanedRequestsCacheIdleAndRelease() {
        val stops = listOf<(Ctl) -> Unit>(
            { (it.g_2 as AtomicBoolean).set(true) },
            { (it.f as AtomicBoolean).set(true) },
            { it.e = WeakReference<Any>(null) },
        )
        for (stop in stops) {
            val r = resp(1.0, p0.Busy)
            j(Ctl(g("u", 7, Req())).also(stop), 0).x(r)
            // Whatever the stop, the response is released, set back to Idle and appended to the
            // cache, and no manager call or p is logged.
            assertTrue(r.released)
            assertEquals(p0.Idle, r.getStatus())
            assertSame(r, cache.last())
        }
        assertTrue(log.isEmpty())
    }
}
