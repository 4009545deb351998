// Stand-in for the image loader's pool of byte arrays.
package pool

open class ByteArrayPool
