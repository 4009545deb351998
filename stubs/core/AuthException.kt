// Stand-in for the sign-in service's base error.
package core

open class AuthException(message: String?) : Exception(message)
