// Stand-in for the document database's per-row cursor callback.
package async

import android.database.Cursor

fun interface CursorConsumer {
    fun accept(cursor: Cursor)
}
