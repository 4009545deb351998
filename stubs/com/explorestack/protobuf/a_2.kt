// Stand-in for the image loader's image source stream.
package com.explorestack.protobuf

import java.io.FilterInputStream
import java.io.InputStream

open class a_2(input: InputStream) : FilterInputStream(input)
