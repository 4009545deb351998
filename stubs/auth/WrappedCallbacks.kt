// Stand-in for the sign-in service's callbacks wrapped with the verification tokens and mode.
package auth

import com.google.firebase.auth.FirebaseAuth
import tasks.RecaptchaResult

class WrappedCallbacks(
    val auth: FirebaseAuth,
    val options: PhoneOptions,
    val result: RecaptchaResult,
    val inner: StateCallbacks
) : StateCallbacks()
