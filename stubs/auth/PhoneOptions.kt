// Stand-in for the sign-in service's phone-verification options.
package auth

import android.app.Activity
import java.util.concurrent.Executor

class PhoneOptions(
    val timeoutSeconds: Long,
    val phoneNumber: String?,
    val resendToken: Any?,
    val callbacks: StateCallbacks,
    val skipResultWrapping: Boolean,
    val activity: Activity?,
    val executor: Executor?
)
