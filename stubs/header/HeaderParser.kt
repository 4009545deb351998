// Stand-in for the image loader's image header parser.
package header

import com.bumptech.glide.load.ImageHeaderParser
import java.io.InputStream
import pool.ByteArrayPool

interface HeaderParser {
    fun getType(stream: InputStream, pool: ByteArrayPool): ImageHeaderParser.ImageType

    /** The EXIF orientation, or -1 when unknown. */
    fun getOrientation(stream: InputStream, pool: ByteArrayPool): Int

    fun hasJpegMrf(stream: InputStream, pool: ByteArrayPool): Boolean
}
