/*
 * MatrixCursor that keeps its own Bundle and returns it from getExtras, so extra values can travel
 * with the rows.
 */
package cz.obrirel.auth

import android.database.MatrixCursor
import android.os.Bundle

/**
 * Cursor with special extras support
 *
 */
internal class AccountCursor(columns: Array<out String>) : MatrixCursor(columns) {

    private val extras = Bundle()

    override fun getExtras(): Bundle {
        return extras;
    }
}
