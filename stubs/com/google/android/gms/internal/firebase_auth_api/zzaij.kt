// Stand-in for the sign-in service's send-verification-code request.
package com.google.android.gms.internal.firebase_auth_api

data class zzaij(
    val phoneNumber: String,
    val timeoutSeconds: Long,
    val forceResending: Boolean,
    val tenantId: String?,
    val languageCode: String?,
    val recaptchaToken: String?,
    val playIntegrityToken: String?,
    val recaptchaMode: String?,
    val sessionFlag: Boolean
)
