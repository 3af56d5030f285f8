/*
 * Exposes stored accounts to other apps as cursors and accepts a version-sync signal. Both query
 * and update first compare the env query parameter with the environment of the shared
 * SznAccountManager, and a valid but different value ends the call with null or 0. query serves
 * either the whole remote account set (path accounts) or one user by index (path account/#),
 * turning each AccountInfo into a CURSOR_USER row through asCursor. update with path
 * version/#/sync hands the number to SyncAccountsVersion. Loading and syncing are suspend calls
 * run with runBlocking on the provider's calling thread.
 */
package cz.obrirel.auth

import android.app.Application
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import android.util.Log
import kotlinx.coroutines.runBlocking
import unnamed.LoadRemoteAccountSet
import unnamed.LoadUserAt
import unnamed.SyncAccountsVersion

/**
 * Provides user accounts to other apps.
 *
 * */
class SznAccountContentProvider : ContentProvider() {

    /**
     * Resolved on each access from the application context, so it needs the provider to be
     * attached; onCreate does no setup for it.
     */
    private val accountManager: SznAccountManager
        get() {
            val app = context!!.applicationContext as Application
            return SznAccountManager.getInstance(app, VersionCompatibilityCheck.currentCheck)
        }

    private fun currentEnvironment(): SznEnvironment {
        return accountManager.authorizationInfo.environment
    }

    override fun onCreate(): Boolean {
        return true
    }

    override fun getType(uri: Uri): String? {
        return null
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        return null
    }

    override fun query(
        uri: Uri, projection: Array<String?>?, selection: String?, selectionArgs: Array<String?>?,
        sortOrder: String?
    ): Cursor? {
        Log.d("SznAccountContentProvider", "Query: $uri")

        try {
            // A missing or unknown env value makes valueOf throw; that is caught and logged, and
            // the call then goes on as if the environment matched.
            val envFromQuery = SznEnvironment.valueOf(uri.getQueryParameter(QUERY_ENV) ?: "")
            if (envFromQuery != currentEnvironment()) {
                Log.d("SznAccountContentProvider", "Requested environment is $envFromQuery, my is ${currentEnvironment()}, nothing to return...")
                return null
            }
        } catch (ex: Throwable) {
            Log.w("SznAccountContentProvider", "Invalid environment")
        }

        return if (uri.lastPathSegment == PATH_LIST_ACCOUNTS) {
            val set = runBlocking {
                LoadRemoteAccountSet(this@SznAccountContentProvider)
            }
            // Accounts for which getAccountInfo returns null add no row, so the cursor can have
            // fewer rows than the set. The extras carry the set version and remote API version 1.
            AccountCursor(CURSOR_USER).also { cursor ->
                set.accounts.forEach { account ->
                    accountManager.getAccountInfo(account)?.asCursor(cursor)
                }

                cursor.extras.putLong(EXTRA_KEY_ACCOUNT_SET_VERSION, set.accountSetVersion)
                cursor.extras.putInt(EXTRA_KEY_REMOTE_API_VERSION, 1)
            }
        } else {
            val path = uri.pathSegments.first()
            when (path) {
                PATH_ACCOUNT -> {
                    val index = uri.lastPathSegment?.toInt() ?: 0
                    val account = runBlocking {
                        LoadUserAt(this@SznAccountContentProvider, index)
                    }
                    account?.let { accountManager.getAccountInfo(it)?.asCursor()?.apply {
                        extras.putInt(EXTRA_KEY_REMOTE_API_VERSION, 1)
                    } }
                }
                else -> null
            }
        }
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        return 0
    }


    override fun update(
        uri: Uri, values: ContentValues?, selection: String?,
        selectionArgs: Array<String?>?
    ): Int {
        Log.d("SznAccountContentProvider", "Update: $uri")

        try {
            val envFromQuery = SznEnvironment.valueOf(uri.getQueryParameter(QUERY_ENV) ?: "")
            if (envFromQuery != currentEnvironment()) {
                Log.d("SznAccountContentProvider", "Requested environment is $envFromQuery, my is ${currentEnvironment()}, nothing to return...")
                return 0
            }
        } catch (ex: Throwable) {
            Log.w("SznAccountContentProvider", "Invalid environment")
        }

        val segments = uri.pathSegments

        // For version/7/sync the position of "version" is 0 and version becomes 7; without a
        // version segment, 0 is used.
        val versionPosition = segments.indexOf("version")
        val version = if (versionPosition >= 0) segments[versionPosition + 1].toInt() else 0

        if (uri.lastPathSegment == PATH_SYNC) {
            runBlocking {
                SyncAccountsVersion(this@SznAccountContentProvider, version)
            }
        }

        // The reported row count is 0 in every branch, including after a sync.
        return 0
    }


    companion object {

        /**
         * Get account from this URI: content://<authority>/account/#
        * */
        const val PATH_ACCOUNT = "account"


        /**
         * List of account from this URI: content://<authority>/accounts
         * */
        const val PATH_LIST_ACCOUNTS = "accounts"

        /**
         * Sync version URI: content://<authority>/version/#/sync
         * */
        const val PATH_SYNC = "sync"

        /**
         * Add query params to URI this way: content://<authority>/accounts?env=<environment>
         * */
        const val QUERY_ENV = "env"

        const val EXTRA_KEY_ACCOUNT_SET_VERSION = "accountSetVersion"
        const val EXTRA_KEY_REMOTE_API_VERSION = "remoteApiVersion"

        /** Account name  */
        const val KEY_ACCOUNT_NAME = "accountName"

        /** User ID  */
        const val KEY_USER_ID = "userId"

        /** Master token of the account  */
        const val KEY_MASTER_TOKEN = "masterRefreshToken"

        /** Default time of the account  */
        const val KEY_DEFAULT_TIME = "accountDefaultTime"

        /** User data  */
        const val KEY_USER_INFO = "userInfo"

        /**
         * Column order must match the row order in asCursor: name, user ID, master token, default
         * time, user info.
         */
        internal val CURSOR_USER = arrayOf(KEY_ACCOUNT_NAME, KEY_USER_ID, KEY_MASTER_TOKEN, KEY_DEFAULT_TIME, KEY_USER_INFO)
    }
}
