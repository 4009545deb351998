// Stand-in for the sign-in service's entry point: one instance per app, registered when built.
package com.google.firebase.auth

import android.app.Activity
import auth.PhoneOptions
import auth.StateCallbacks
import com.google.android.gms.internal.firebase_auth_api.zzaij
import core.AppRegistry
import core.AuthException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executor

open class FirebaseAuth(@JvmField val a: AppRegistry, @JvmField val e: Api) {
    /** Test phone-number settings. */
    @JvmField var g = TestSettings(null, null)
    /** Tenant id. */
    @JvmField var i_3: String? = null
    /** Language code. */
    @JvmField var k: String? = null
    @JvmField var recaptchaConfig = RecaptchaConfig(false)
    @JvmField var sessionFlag = false

    init {
        instances[a] = this
    }

    fun n(): RecaptchaConfig = recaptchaConfig

    fun r(): Boolean = sessionFlag

    /** The backend calls. */
    interface Api {
        fun zza(app: AppRegistry, request: zzaij, callbacks: StateCallbacks, activity: Activity?, executor: Executor?)

        fun zza(idToken: String, email: String?, settings: ActionCodeSettings): Any?
    }

    class TestSettings(@JvmField val phoneNumber: Any?, @JvmField val smsCode: Any?)

    class RecaptchaConfig(private val enforced: Boolean) {
        fun t(): Boolean = enforced
    }

    /** A reported verification failure. */
    class Failure(val exception: AuthException, val options: PhoneOptions, val tenant: String?)

    companion object {
        private val instances = ConcurrentHashMap<AppRegistry, FirebaseAuth>()

        /** The last failure passed to [j]. */
        @JvmField
        var lastFailure: Failure? = null

        /**
         * Unlike the library, where getInstance obtains the instance through the app's components,
         * this stub finds only one constructed earlier for that app and throws
         * NoSuchElementException otherwise.
         */
        @JvmStatic
        fun getInstance(app: AppRegistry): FirebaseAuth = instances.getValue(app)

        @JvmStatic
        fun j(exception: AuthException, options: PhoneOptions, tenant: String?) {
            lastFailure = Failure(exception, options, tenant)
        }
    }
}
