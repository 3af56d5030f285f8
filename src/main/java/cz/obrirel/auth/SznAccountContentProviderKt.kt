@file:JvmName("SznAccountContentProviderKt")

package cz.obrirel.auth

import android.database.Cursor
import android.database.MatrixCursor
import cz.obrirel.auth.accountstorage.sqlitestorage.AccountInfo

/**
 * Appends one row in CURSOR_USER order to the given cursor, or to a new one by default. Passing a
 * shared cursor lets the account list collect several rows.
 */
internal fun AccountInfo.asCursor(
    cursor: MatrixCursor = AccountCursor(SznAccountContentProvider.CURSOR_USER)
): Cursor {

    /**
     * Add data to cursor. Don't change order of fields!
     *
     * cursorColumns = accountName, userId, masterRefreshToken, accountDefaultTime, userInfo
     * */
    cursor.addRow(arrayOf(this.accountName, this.userId, this.masterToken, this.lastDefaultTime, this.userInfoData))

    return cursor
}
