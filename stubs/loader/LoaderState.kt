// Stand-in for the messaging plugin's background-isolate loader state.
package loader

import io.flutter.embedding.engine.FlutterJNI
import java.util.concurrent.ExecutorService

class LoaderState {
    var initialized: Boolean = false
    var flutterJni: FlutterJNI? = null
    var executorService: ExecutorService? = null
}
