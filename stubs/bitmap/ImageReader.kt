// Stand-in for the image loader's reader of one image source.
package bitmap

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.bumptech.glide.load.ImageHeaderParser

interface ImageReader {
    fun decodeBitmap(options: BitmapFactory.Options): Bitmap?

    fun getImageType(): ImageHeaderParser.ImageType

    fun getImageOrientation(): Int

    fun hasJpegMrf(): Boolean

    fun stopGrowingBuffers()
}
