// Stand-in for the sign-in service's user implementation; c is its app's name.
package com.google.firebase.auth.internal

import com.google.firebase.auth.FirebaseUser

class zzaf(@JvmField val c: String) : FirebaseUser()
