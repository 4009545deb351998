package bitmap

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.InputStream

/** Decodes a bitmap from a stream. */
object StreamDecoder {
    /** Decodes [stream] with [options]; null when only the bounds are asked for or decoding fails. */
    @JvmStatic
    fun decode(stream: InputStream, options: BitmapFactory.Options, reader: ImageReader): Bitmap? =
        BitmapFactory.decodeStream(stream, null, options)
}
