// Stand-in for the crash reporter's logger.
package logging

import android.util.Log

class Logger(private val tag: String) {
    /**
     * Always writes the message, unlike the Crashlytics logger, which first checks that the debug
     * level may be logged.
     */
    fun debug(message: String) {
        Log.d(tag, message)
    }

    fun warn(message: String, error: Throwable?) {
        Log.w(tag, message, error)
    }

    companion object {
        @JvmField
        val DEFAULT = Logger("FirebaseCrashlytics")
    }
}
