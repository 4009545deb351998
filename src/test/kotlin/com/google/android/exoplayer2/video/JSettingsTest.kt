/*
 * Checks j as a holder of flags and as the reader of cached crash-report settings in a temporary
 * folder, including how the transform is chosen by settings_version and which failures are logged
 * as errors.
 */
package com.google.android.exoplayer2.video

import java.io.File
import org.json.JSONException
import org.json.JSONObject
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class JSettingsTest {
    @get:Rule
    val tmp = TemporaryFolder()

    private fun settings(text: String?): JSONObject? {
        // Null writes no file, so the read finds nothing.
        text?.let { File(tmp.root, "com.crashlytics.settings.json").writeText(it) }
        return j(d3.c_2().apply { c = tmp.root }).z()
    }

    /**
     * Type 6 is android.util.Log.ERROR.
     */
    private fun errors() = ShadowLog.getLogsForTag("FirebaseCrashlytics").filter { it.type == 6 }.map { it.msg }

    @Test
    fun flagsAreSetNeverCleared() {
        val t = j(17)
        t.k(3, true)
        // A later false does not clear flag 3, and false on flag 1 leaves it unset.
        t.k(3, false)
        t.k(1, false)
        assertArrayEquals(booleanArrayOf(false, false, false, true, false, false), (t.b as D.k).flags)
    }

    @Test
    fun cachedSettingsAreRead() {
        assertEquals(3, settings("{\"settings_version\":3}")!!.getInt("settings_version"))
    }

    @Test
    fun versionThreeSettingsGetTheirTransform() {
        val input = V3.e_2()
        val json = JSONObject("{\"settings_version\":3}")
        val result = j(input, 0).y(json)
        assertTrue(result.transform is c5.a_2)
        assertSame(input, result.input)
        assertSame(json, result.json)
    }

    @Test
    fun otherVersionsAndUnreadableFilesFallBack() {
        assertTrue(j(V3.e_2(), 0).y(JSONObject("{\"settings_version\":2}")).transform is c3.b_2)
        // Without settings_version the version lookup throws JSONException.
        assertThrows(JSONException::class.java) { j(V3.e_2(), 0).y(JSONObject()) }
        assertNull(settings(null))
        // The only error so far is the version-2 fallback above, so a missing file is expected to
        // log nothing at error level.
        assertEquals(
            listOf("Could not determine SettingsJsonTransform for settings version 2. Using default settings values."),
            errors())
        assertNull(settings("not json"))
        assertEquals("Failed to fetch cached settings", errors().last())
    }
}
