// Stand-in for the messaging and database SDKs' general argument holder; as a success continuation it
// stores the token it receives in the instance-id service's cache and hands it on as an instance-id result.
package support

import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.iid.FirebaseInstanceId
import shared.IdResult

class ArgsHolder(@JvmField val kind: Int) : SuccessContinuation<Any?, Any?> {
    @JvmField var primary: Any? = null
    @JvmField var secondary: Any? = null
    @JvmField var tertiary: Any? = null
    @JvmField var quaternary: Any? = null

    constructor(instanceId: FirebaseInstanceId, authorizedEntity: String?, scope: String?, subtype: String?) : this(0) {
        primary = instanceId
        secondary = authorizedEntity
        tertiary = scope
        quaternary = subtype
    }

    override fun then(result: Any?): Task<Any?> {
        val token = result as String?
        (primary as FirebaseInstanceId).tokens[secondary as String? to tertiary as String?] = FirebaseInstanceId.Token(token)
        return Tasks.forResult(IdResult(token))
    }
}
