// Stand-in for the sign-in service's ID-token result.
package auth

class TokenResult(val token: String?)
