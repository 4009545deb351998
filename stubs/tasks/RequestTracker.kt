// Stand-in for the instance-id service's request callbacks, chosen by kind: 20 reports a token that
// differs from the cached one; 21 drops the finished request from the pending map.
package tasks

import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.firebase.iid.FirebaseInstanceId
import shared.IdResult

class RequestTracker(
    @JvmField val kind: Int,
    @JvmField val first: Any?,
    @JvmField val second: Any?
) : OnSuccessListener<Any?>, Continuation<Any?, Task<Any?>> {
    override fun onSuccess(result: Any?) {
        val token = (result as IdResult).token
        if (token != (second as FirebaseInstanceId.Token).token) {
            (first as FirebaseInstanceId).newToken = token
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun then(task: Task<Any?>): Task<Any?> {
        val requests = first as FirebaseInstanceId.Requests
        synchronized(requests) { requests.pending.remove(second as android.util.Pair<String?, String?>) }
        return task
    }
}
