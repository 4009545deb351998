// Stand-in for the document database's cursor-to-value function.
package async

import android.database.Cursor

fun interface CursorFunction {
    fun apply(cursor: Cursor): Any?
}
