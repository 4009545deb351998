package example

import app.firebase.TaskHolder

/** The README's example: the AES-CMAC tag of a message, in hex. Arguments: key in hex, then the message. */
fun main(args: Array<String>) {
    val key = args.getOrElse(0) { "2b7e151628aed2a6abf7158809cf4f3c" }.chunked(2).map { it.toInt(16).toByte() }.toByteArray()
    val message = args.getOrElse(1) { "hello" }.toByteArray()
    println(TaskHolder(key).compute(16, message).joinToString("") { "%02x".format(it) })
}
