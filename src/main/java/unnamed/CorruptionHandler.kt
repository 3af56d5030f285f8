/*
 * Adapts a framework SQLite corruption callback to a SupportSQLiteOpenHelper callback by wrapping
 * the raw database first.
 */
package unnamed

import android.database.DatabaseErrorHandler
import android.database.sqlite.SQLiteDatabase

import androidx.sqlite.db.SupportSQLiteOpenHelper

class CorruptionHandler(
    private val callback: SupportSQLiteOpenHelper.Callback,
    private val dbRef: DatabaseCallback,
) : DatabaseErrorHandler {
    override fun onCorruption(dbObj: SQLiteDatabase) {
        // The support callback needs the wrapped type, so the raw object is passed to
        // DbWrapperHolder together with dbRef.
        val wrapper = DbWrapperHolder.getWrappedDb(dbRef, dbObj)
        callback.onCorruption(wrapper)
    }
}
