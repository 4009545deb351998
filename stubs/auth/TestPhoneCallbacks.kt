// Stand-in for the sign-in service's callbacks for a configured test phone number.
package auth

import com.google.firebase.auth.FirebaseAuth

class TestPhoneCallbacks(val auth: FirebaseAuth, val inner: StateCallbacks) : StateCallbacks()
