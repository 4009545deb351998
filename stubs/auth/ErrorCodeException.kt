// Stand-in for the sign-in service's error that carries an error code.
package auth

import core.AuthException

class ErrorCodeException(val errorCode: String, message: String?) : AuthException(message)
