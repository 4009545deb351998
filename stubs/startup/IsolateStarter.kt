// Stand-in for the messaging plugin's background-isolate start-up step: it gives the executor a running
// engine and a channel that sends method calls back to the executor.
package startup

import android.os.Handler
import app.firebase.TaskHolder
import channel.ChannelHandle
import io.bidmachine.nativead.g
import isolate.BackgroundEngine
import loader.LoaderState

class IsolateStarter(
    val executor: TaskHolder,
    val loader: LoaderState,
    val mainHandler: Handler,
    val callback: g?,
    val handle: Long
) : Runnable {
    override fun run() {
        executor.state = BackgroundEngine(handle)
        executor.delegate = ChannelHandle(executor)
    }
}
