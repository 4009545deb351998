// Stand-in for the sign-in service's app-identity check result: the tokens and the verification mode.
package tasks

data class RecaptchaResult(
    val recaptchaToken: String?,
    val playIntegrityToken: String?,
    val verificationMode: String?
)
