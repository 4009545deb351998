// Stand-in for the crash reporter's receiver of analytics events.
package analytics

import android.os.Bundle

interface EventReceiver {
    fun onEvent(bundle: Bundle?, name: String?)
}
