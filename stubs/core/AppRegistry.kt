// Stand-in for the app registry: one app object per name.
package core

import java.util.concurrent.ConcurrentHashMap

class AppRegistry private constructor(val name: String) {
    companion object {
        private val apps = ConcurrentHashMap<String, AppRegistry>()

        /** The app registered under [name], registered on first use. */
        @JvmStatic
        fun get(name: String): AppRegistry = apps.getOrPut(name) { AppRegistry(name) }
    }
}
