/*
 * Room entity for one stored account, keyed by the userId and accountName pair, holding encoded
 * scopes, tokens, timestamps and a serialized profile, with computed properties that derive token
 * state from those fields.
 */
package cz.obrirel.auth.accountstorage.sqlitestorage

import androidx.room.Entity
import androidx.room.Index

@Entity(primaryKeys = ["userId", "accountName"], indices = [Index(value = ["userId", "accountName"], unique = true)])
data class AccountInfo(
        var userId: Int,
        var accountName: String,
        var scopes: String,
        var refreshToken: String,
        var accessToken: String,
        var createTime: Long,
        var version: Int,
        var expirationTime: Long,
        var lastDefaultTime: Long,
        var userInfoData: String,
        var masterToken: String
) {
    val isAccessTokenValid: Boolean
        get() = accessToken.isNotEmpty() && expirationTime > System.currentTimeMillis()
    /**
     * A non-empty master or refresh token is enough here; the access token is not considered.
     */
    val isAuthorized: Boolean
        get() = masterToken.isNotEmpty() || refreshToken.isNotEmpty()

    /**
     * Clears credentials and profile only in this object, keeping identity, scopes and version; it
     * must be written back, for example through updateAccountInfo.
     */
    fun setUnauthorized() {
        accessToken = ""
        refreshToken = ""
        masterToken = ""
        expirationTime = 0L
        userInfoData = ""
    }
}
