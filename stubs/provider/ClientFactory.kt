// Stand-in for the document database's client factory.
package provider

import async.AsyncQueue

fun interface ClientFactory {
    fun apply(queue: AsyncQueue): Any?
}
