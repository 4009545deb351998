// Stand-in for the sign-in service's "app identity could not be validated" error.
package auth

import core.AuthException

class IdentityException(message: String?) : AuthException(message)
