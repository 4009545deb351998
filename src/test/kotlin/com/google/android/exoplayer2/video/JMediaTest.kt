/*
 * Checks what j yields when built from an int kind or around an audio renderer v_2: image decode
 * support per MIME type and API level, audio sink errors logged and posted to a handler, the DRM
 * manager for a media item, and the object each kind creates. The API level lives in the static
 * u_2.a, so the first test restores it in finally for later tests.
 */
package com.google.android.exoplayer2.video

import android.os.Handler
import android.os.Looper
import io.bidmachine.media3.common.m_2
import io.bidmachine.media3.common.n_2
import io.bidmachine.media3.common.util.u_2
import io.bidmachine.media3.common.w_2
import io.bidmachine.media3.exoplayer.analytics.e_2
import io.bidmachine.media3.exoplayer.audio.v_2
import io.bidmachine.media3.exoplayer.drm.i
import io.bidmachine.media3.extractor.z_2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class JMediaTest {
    @Test
    fun imageDecodeCapabilityByMimeAndApiLevel() {
        val saved = u_2.a
        val mimes = listOf("image/avif", "image/heic", "image/heif", "image/png", "image/gif", "video/mp4", null)
        try {
            // AVIF support is expected only from 34, HEIC and HEIF from 26; PNG stays 4, GIF 1,
            // and video and null 0 at every level.
            for ((api, expected) in listOf(
                34 to listOf(4, 4, 4, 4, 1, 0, 0),
                26 to listOf(1, 4, 4, 4, 1, 0, 0),
                25 to listOf(1, 1, 1, 4, 1, 0, 0),
            )) {
                u_2.a = api
                assertEquals(expected, mimes.map { mime -> j(0).E(n_2(m_2().also { it.m = mime })) })
            }
        } finally {
            u_2.a = saved
        }
    }

    @Test
    fun audioSinkErrorIsLoggedAndPostedToTheHandler() {
        val dispatcher = v_2.EventDispatcher(Handler(Looper.getMainLooper()))
        val error = Exception("sink")
        j(v_2(dispatcher), 0).t(error)
        // The event is posted, not delivered inline, so it arrives only after the main looper is
        // idled.
        assertTrue(dispatcher.events.isEmpty())
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(8 to error), dispatcher.events)
        val log = ShadowLog.getLogsForTag("MediaCodecAudioRenderer").single()
        assertEquals("Audio sink error", log.msg)
        assertSame(error, log.throwable)
        // With no handler nothing is posted, but the error is still logged, giving two entries.
        j(v_2(v_2.EventDispatcher(null)), 0).t(error)
        assertEquals(2, ShadowLog.getLogsForTag("MediaCodecAudioRenderer").size)
    }

    @Test
    fun drmManagerNeedsPlaybackProperties() {
        assertSame(i.a, j(0).o(w_2(Any())))
        assertThrows(NullPointerException::class.java) { j(0).o(w_2(null)) }
    }

    @Test
    fun staticDrmBuilderAlwaysThrows() {
        assertThrows(NullPointerException::class.java) { j.n(Z8.a_2()) }
    }

    @Test
    fun kindPresets() {
        // Kinds 20, 23, 25 and 17 give an Any, an e_2, a z_2 and a D.k; kind 5 gives null, and a
        // keeps the kind.
        assertEquals(Any::class.java, j(20).b!!.javaClass)
        assertEquals(14, (j(23).b as e_2).kind)
        assertEquals(2, (j(25).b as z_2).kind)
        assertEquals(6, (j(17).b as D.k).flags.size)
        assertNull(j(5).b)
        assertEquals(listOf(20, 5), listOf(j(20).a, j(5).a))
    }
}
