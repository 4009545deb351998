// Stand-in for the analytics connector's event listener.
package L2

import android.os.Bundle

interface b_2 {
    fun f(event: Int, bundle: Bundle?)
}
