// Stand-in for the sign-in service's string checks; the mode rule is real: null or empty counts as empty.
package com.google.android.gms.internal.firebase_auth_api

object zzac {
    /** True when [value] is null or empty. */
    @JvmStatic
    fun zzc(value: String?): Boolean = value == null || value.isEmpty()
}
