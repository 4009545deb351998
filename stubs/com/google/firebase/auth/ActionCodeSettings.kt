// Stand-in for the sign-in service's email-action settings.
package com.google.firebase.auth

import auth.SettingsBuilder

class ActionCodeSettings(val builder: SettingsBuilder) {
    /** Tenant id. */
    @JvmField
    var h: String? = null
}
