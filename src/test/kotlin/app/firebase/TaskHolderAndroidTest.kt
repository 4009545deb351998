/*
 * Robolectric tests of TaskHolder in its Android roles: built from a Context it manages restored
 * preferences and per-user timestamps, built from an image source with header parsers it answers
 * type, orientation and JPEG MRF questions and decodes bitmaps, and built from an Activity it
 * hides a loading view. The Parser fake reads two bytes per call but records only the first, so
 * seeing '0' on every parser shows the holder rewound the stream before each one. The tests check
 * results through the holder's exposed kind, state and holder fields and through the preferences
 * and marker file.
 */
package app.firebase

import android.app.Activity
import android.content.Context
import android.graphics.BitmapFactory
import android.view.View
import androidx.collection.ArrayMap
import com.bumptech.glide.load.ImageHeaderParser.ImageType
import com.bumptech.glide.load.data.g
import com.explorestack.protobuf.a_2
import header.HeaderParser
import java.awt.image.BufferedImage
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.io.InputStream
import javax.imageio.ImageIO
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import pool.ByteArrayPool

@RunWith(RobolectricTestRunner::class)
class TaskHolderAndroidTest {
    private val app: Context = RuntimeEnvironment.getApplication()
    private val prefs = app.getSharedPreferences("com.google.android.gms.appid", 0)
    /**
     * The test deletes this file first, so the Context constructor sees a restored app; once the
     * constructor has created it, the preferences are left alone.
     */
    private val marker = File(app.noBackupFilesDir, "com.google.android.gms.appid-no-backup")

    /** Answers fixed values and records the first byte it reads on every call. */
    private class Parser(val type: ImageType, val orientation: Int, val mrf: Boolean?) : HeaderParser {
        val seen = ArrayList<Int>()
        // The second read moves the stream past the first byte, so a later parser recording '0'
        // again proves a rewind happened in between.
        private fun read(s: InputStream) { seen += s.read(); s.read() }
        override fun getType(stream: InputStream, pool: ByteArrayPool) = type.also { read(stream) }
        override fun getOrientation(stream: InputStream, pool: ByteArrayPool) = orientation.also { read(stream) }
        override fun hasJpegMrf(stream: InputStream, pool: ByteArrayPool): Boolean {
            read(stream)
            // A null [mrf] makes this call fail, which lets a test check that the stream is
            // rewound even when a parser throws.
            return mrf ?: throw IOException("bad header")
        }
    }

    private fun reader(bytes: ByteArray, vararg parsers: Parser) =
        TaskHolder(a_2(ByteArrayInputStream(bytes)), arrayListOf(*parsers), ByteArrayPool())

    /**
     * Every parser's first recorded byte is '0'.code (48) when the stream starts at its beginning.
     */
    private val digits = "0123456789".toByteArray()

    /**
     * The first construction clears the preferences, creates the marker and logs once; with the
     * marker in place the second construction keeps the freshly written "k" entry.
     */
    @Test
    fun restoredPreferencesAreClearedOnce() {
        marker.delete()
        prefs.edit().putString("k", "v").commit()
        val h = TaskHolder(app)
        assertEquals(17, h.kind)
        assertTrue(prefs.all.isEmpty() && marker.exists())
        assertTrue(ShadowLog.getLogsForTag("FirebaseInstanceId").any { it.msg == "App restored, clearing state" })
        prefs.edit().putString("k", "v").commit()
        TaskHolder(app)
        assertEquals(mapOf("k" to "v"), prefs.all)
    }

    @Test
    fun recordTimestampStoresFirstSeenTime() {
        val h = TaskHolder(app)
        val before = System.currentTimeMillis()
        h.recordTimestamp("a@b")
        val stored = prefs.getString(TaskHolder.prefixedKey("a@b"), null)!!.toLong()
        assertTrue(stored in before..System.currentTimeMillis())
        assertEquals(stored, (h.state as ArrayMap<*, *>)["a@b"])
    }

    /**
     * A stored "123" is kept and parsed to 123L, the unparsable "oops" reads as 0L, and a null
     * user maps to the key "null|S|cre" and to a null map key.
     */
    @Test
    fun recordTimestampKeepsStoredValueAndReadsGarbageAsZero() {
        val h = TaskHolder(app)
        prefs.edit().putString("b@c|S|cre", "123").putString("null|S|cre", "oops").commit()
        h.recordTimestamp("b@c")
        h.recordTimestamp(null)
        assertEquals("123", prefs.getString("b@c|S|cre", null))
        assertEquals(mapOf("b@c" to 123L, null to 0L), h.state)
    }

    /**
     * getImageType consumes bytes first, yet the decoded bitmap is still 4 by 3, so decoding
     * starts from the beginning of the source.
     */
    @Test
    fun decodeBitmapDecodesTheWholeSource() {
        val png = ByteArrayOutputStream()
        ImageIO.write(BufferedImage(4, 3, BufferedImage.TYPE_INT_ARGB), "png", png)
        val h = reader(png.toByteArray(), Parser(ImageType.PNG, 1, false))
        assertEquals(ImageType.PNG, h.getImageType())
        val bitmap = h.decodeBitmap(BitmapFactory.Options())!!
        assertEquals(4 to 3, bitmap.width to bitmap.height)
    }

    @Test
    fun stopGrowingBuffersCapsTheMarkLimitAtTheBuffer() {
        val h = reader(digits)
        val stream = (h.holder as g).b
        h.stopGrowingBuffers()
        assertEquals(stream.buffer.size, stream.markLimit)
    }

    /**
     * A missing byte pool and a missing parser list each fail with the same NullPointerException
     * message.
     */
    @Test
    fun kind12RequiresPoolAndParsers() {
        val src = a_2(ByteArrayInputStream(digits))
        for (block in listOf({ TaskHolder(src, arrayListOf<Any>(), null) }, { TaskHolder(src, null, ByteArrayPool()) })) {
            assertEquals("Argument must not be null", assertThrows(NullPointerException::class.java) { block() }.message)
        }
    }

    /**
     * Parser a answers UNKNOWN and -1, so b is asked next and supplies both PNG and 6; c is never
     * read, and a records two bytes because it is asked once for type and once for orientation.
     * With no parsers the answers are UNKNOWN and -1.
     */
    @Test
    fun typeAndOrientationComeFromFirstKnowingParser() {
        val a = Parser(ImageType.UNKNOWN, -1, false)
        val b = Parser(ImageType.PNG, 6, false)
        val c = Parser(ImageType.UNKNOWN, 3, false)
        val h = reader(digits, a, b, c)
        assertEquals(ImageType.PNG, h.getImageType())
        assertEquals(6, h.getImageOrientation())
        assertEquals(listOf('0'.code, '0'.code), a.seen)
        assertEquals(a.seen, b.seen)
        assertTrue(c.seen.isEmpty())
        val none = reader(digits)
        assertEquals(ImageType.UNKNOWN to -1, none.getImageType() to none.getImageOrientation())
    }

    /**
     * The first true answer (b) ends the search, and the stream is left at its start afterwards.
     */
    @Test
    fun hasJpegMrfAsksParsersUntilOneAgrees() {
        val a = Parser(ImageType.UNKNOWN, -1, false)
        val b = Parser(ImageType.UNKNOWN, -1, true)
        val c = Parser(ImageType.UNKNOWN, -1, true)
        val h = reader(digits, a, b, c)
        assertTrue(h.hasJpegMrf())
        assertEquals(listOf('0'.code), a.seen)
        assertEquals(a.seen, b.seen)
        assertTrue(c.seen.isEmpty())
        assertEquals('0'.code, (h.holder as g).b.read())
    }

    /**
     * When no parser agrees the answer is false; a parser's IOException propagates, but the stream
     * is still rewound first.
     */
    @Test
    fun hasJpegMrfIsFalseWithoutAgreementAndRewindsOnError() {
        assertFalse(reader(digits, Parser(ImageType.UNKNOWN, -1, false)).hasJpegMrf())
        val h = reader(digits, Parser(ImageType.UNKNOWN, -1, null))
        assertThrows(IOException::class.java) { h.hasJpegMrf() }
        assertEquals('0'.code, (h.holder as g).b.read())
    }

    /**
     * Calling hideLoading before any view is set must not fail; once state holds a view, the call
     * sets it to GONE.
     */
    @Test
    fun hideLoadingHidesViewOnceSet() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val h = TaskHolder(activity)
        h.hideLoading()
        val view = View(activity)
        h.state = view
        h.hideLoading()
        assertEquals(View.GONE, view.visibility)
    }
}
