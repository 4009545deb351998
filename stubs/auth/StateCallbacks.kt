// Stand-in for the sign-in service's phone-verification state callbacks.
package auth

abstract class StateCallbacks
