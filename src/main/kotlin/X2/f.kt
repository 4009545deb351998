package X2

import android.util.Log
import java.io.Closeable
import java.io.IOException
import java.io.InputStream

/** Stream helpers: whole-stream text reads and quiet closing. */
object f {
    /** Reads [input] to its end and decodes it as UTF-8 text. */
    @JvmStatic
    fun i(input: InputStream): String = String(input.readBytes(), Charsets.UTF_8)

    /** Closes [closeable] if there is one; a failure to close is logged with [message] and not thrown. */
    @JvmStatic
    fun b(closeable: Closeable?, message: String) {
        if (closeable == null) return
        try {
            closeable.close()
        } catch (e: IOException) {
            Log.e("Closeables", message, e)
        }
    }
}
