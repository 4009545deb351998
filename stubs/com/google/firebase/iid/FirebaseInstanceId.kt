// Stand-in for the instance-id service: its cached tokens, its token RPC and its pending requests.
package com.google.firebase.iid

import android.os.Bundle
import androidx.collection.ArrayMap
import com.google.android.gms.tasks.Task
import java.util.concurrent.Executor

class FirebaseInstanceId(
    @JvmField val a: Executor,
    @JvmField val d: Rpc,
    @JvmField val e: Requests,
    private val subtype: String?
) {
    /** Cached tokens by (authorized entity, scope). */
    @JvmField
    val tokens = HashMap<Pair<String?, String?>, Token>()

    /** The last new token reported after a request. */
    @JvmField
    var newToken: String? = null

    fun f(): String? = subtype

    /** The cached token for the pair, or an empty one. */
    fun i(authorizedEntity: String?, scope: String?): Token = tokens[authorizedEntity to scope] ?: Token(null)

    /** True when [token] holds no value, so a new one must be requested. */
    fun l(token: Token): Boolean = token.token == null

    class Token(@JvmField val token: String?)

    fun interface Rpc {
        fun requestToken(subtype: String?, authorizedEntity: String?, extras: Bundle, scope: String?): Task<Any?>
    }

    /** The requests in flight by (entity, scope), and the executor their chains end on; also the lock. */
    class Requests(@JvmField val executor: Executor) {
        @JvmField
        val pending = ArrayMap<android.util.Pair<String?, String?>, Task<*>>(0)
    }
}
