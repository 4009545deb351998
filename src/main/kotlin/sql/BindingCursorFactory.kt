/*
 * A cursor factory that binds its stored [args] into the query it is asked to open, then wraps
 * that query in a plain SQLite cursor; [kind] is kept but never read here.
 */
package sql

import android.database.Cursor
import android.database.sqlite.SQLiteCursor
import android.database.sqlite.SQLiteCursorDriver
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteQuery

/** Binds [args] to the query's placeholders in order (1-based), each by its type, then opens the cursor. */
class BindingCursorFactory(private val args: Array<out Any?>, val kind: Int) : SQLiteDatabase.CursorFactory {
    override fun newCursor(
        db: SQLiteDatabase?,
        masterQuery: SQLiteCursorDriver?,
        editTable: String?,
        query: SQLiteQuery
    ): Cursor {
        for ((i, arg) in args.withIndex()) {
            val index = i + 1
            // Integral boxes widen to long and Float or Double to double, so an Int 7 binds as 7L;
            // any other type, such as Boolean or Char, binds as its toString text.
            when (arg) {
                null -> query.bindNull(index)
                is Byte, is Short, is Int, is Long -> query.bindLong(index, (arg as Number).toLong())
                is Float, is Double -> query.bindDouble(index, (arg as Number).toDouble())
                is ByteArray -> query.bindBlob(index, arg)
                else -> query.bindString(index, arg.toString())
            }
        }
        return SQLiteCursor(masterQuery, editTable, query)
    }
}
