// Stand-in for the image loader's header parser contract and its image types.
package com.bumptech.glide.load

interface ImageHeaderParser {
    enum class ImageType { JPEG, PNG, UNKNOWN }
}
