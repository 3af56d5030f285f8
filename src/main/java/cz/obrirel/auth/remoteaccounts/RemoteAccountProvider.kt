/*
 * Finds content providers in other installed packages that declare the same account-sharing
 * provider class, and talks to each one through content URIs tagged with the current environment
 * name. Each public operation first calls findAuthorityProviders and then loops over the result. A
 * failure in one provider is logged and only skips that provider. getAccounts reads account rows
 * from every provider and keeps the highest-versioned set, getAppsWithAccount turns providers that
 * answer for a user id into app labels and icons, and syncAccounts sends an update to each
 * provider's sync path. Nothing is cached between calls, so every call rescans the installed
 * providers.
 */
package cz.obrirel.auth.remoteaccounts

import android.content.ContentResolver
import android.content.Context
import android.content.pm.ProviderInfo
import android.database.Cursor
import android.net.Uri
import android.util.Log
import cz.obrirel.auth.SznAccountContentProvider
import cz.obrirel.auth.SznAuthorizationInfo
import cz.obrirel.auth.SznUser

/**
 * The class handles querying of remote accounts through the content provider.
 */
internal class RemoteAccountProvider(private val context: Context,
                                     private val authorizationInfo: SznAuthorizationInfo) {
    /**
     * Find all available providers of other packages on the system that are
     * instances of [SznAccountContentProvider].
     */
    fun findAuthorityProviders(): ArrayList<ProviderInfo> {
        // The app's own package is excluded so it never queries its own provider.
        val exceptPackage = context.packageName
        val output = ArrayList<ProviderInfo>()
        try {
            // With a null process name, all content providers on the device are listed. The filter
            // below then matches the declared class name exactly, so a provider declared under a
            // subclass name is not picked up.
            val providers = context.packageManager.queryContentProviders(null, 0, 0)
            // filter out content providers that are irrelevant and package names we
            // want to ignore
            providers.filterTo(output) { it.packageName != exceptPackage && SznAccountContentProvider::class.java.name == it.name }
        } catch (e: Exception) {
            // If listing fails, the method returns whatever was collected so far, usually an empty
            // list, and callers simply find no providers.
            Log.e(LOGTAG, e.toString())
        }
        return output
    }

    /**
     * Collect remote accounts from all supported authority providers in the system
     * (from all apps that shipped with supported account sharing library).
     *
     * It does not check with a server whether the accounts actually exist there, it
     * only queries the ContentProvider.
     */
    fun getAccounts(): RemoteAccountSet? {
        val authorityProviders = findAuthorityProviders()
        var latestAccountSet: RemoteAccountSet? = null
        for (providerInfo in authorityProviders) {
            // -1 marks this provider's set as unusable, and the check after the loop body discards
            // it.
            var accountSetVersion: Long = -1
            val accounts = ArrayList<RemoteAccountInfo>()
            var cTitles: Cursor? = null
            try {
                val contentURI = Uri.Builder()
                    .scheme(ContentResolver.SCHEME_CONTENT)
                    .appendPath("version")
                    .appendPath("1")
                    .appendPath("accounts")
                    .authority(providerInfo.authority)
                    .appendQueryParameter("env", authorizationInfo.environment.name)
                    .build()
                cTitles = context.contentResolver.query(contentURI, null, null, null, null)
                // The version comes from the cursor extras and is 0 when the key is absent. A null
                // cursor throws here and lands in the catch, so that provider is skipped.
                accountSetVersion = cTitles!!.extras.getLong("accountSetVersion", 0)
                // Column indices are looked up once, before the rows are read.
                val accountNameColIndex = cTitles.getColumnIndex("accountName")
                val userIdColIndex = cTitles.getColumnIndex("userId")
                val refreshTokenColIndex = cTitles.getColumnIndex("masterRefreshToken")
                val defaultTimeColIndex = cTitles.getColumnIndex("accountDefaultTime")
                val userInfoColIndex = cTitles.getColumnIndex("userInfo")
                while (cTitles.moveToNext()) {
                    // Provider metadata is copied onto every account so each one records which app
                    // and authority supplied it.
                    val account = RemoteAccountInfo(
                        SznUser(
                            cTitles.getString(accountNameColIndex),
                            cTitles.getInt(userIdColIndex)
                        ),
                        providerInfo.authority,
                        providerInfo.name,
                        providerInfo.applicationInfo.packageName ?: "",
                        cTitles.getString(refreshTokenColIndex),
                        cTitles.getLong(defaultTimeColIndex),
                        cTitles.getString(userInfoColIndex)
                    )
                    accounts.add(account)
                }
                Log.d(LOGTAG, "(${providerInfo.packageName}) Accounts: ${accounts.map { it.user.accountName }}")
            } catch (e: Exception) {
                Log.e(LOGTAG, e.toString())
                // Resetting the version means accounts already read from a provider that failed
                // midway are dropped by the version check below.
                accountSetVersion = -1
            } finally {
                // Closing in finally releases the cursor on both the success path and the failure
                // path.
                if (cTitles != null && !cTitles.isClosed) {
                    cTitles.close()
                }
            }

            val thisAccountSet = RemoteAccountSet(
                providerInfo.applicationInfo.packageName ?: "",
                providerInfo.authority,
                providerInfo.name,
                accountSetVersion,
                accounts)
            // Only non-negative versions are accepted. A set replaces the current pick when its
            // version is not lower, and before any pick it is compared with 0, so a version 0 set
            // is accepted. Example: versions 3, -1, 5, 5 in order give 3, skip, 5, then the second
            // 5, so ties go to the later provider.
            if (thisAccountSet.accountSetVersion >= 0 && (latestAccountSet?.accountSetVersion ?: 0) <= thisAccountSet.accountSetVersion) {
                latestAccountSet = thisAccountSet
            }
        }

        // This is null when no provider produced a usable set.
        return latestAccountSet
    }

    /**
     * Get all apps that have the provided user account registered.
     *
     * @return list of info about the apps (name + icon)
     */
    fun getAppsWithAccount(user: SznUser): List<RemoteAppInfo> {
        val authorityProviders = findAuthorityProviders()
        val providersWithAccount: ArrayList<ProviderInfo> = ArrayList()
        for (providerInfo in authorityProviders) {
            var result: Boolean
            try {
                val contentURI = Uri.Builder()
                    .scheme(ContentResolver.SCHEME_CONTENT)
                    .appendPath("account")
                    .appendPath("version")
                    .appendPath("1")
                    .appendPath(user.userId.toString())
                    .authority(providerInfo.authority)
                    .appendQueryParameter("env", authorizationInfo.environment.name)
                    .build()

                val cursor = context.contentResolver.query(contentURI, null, null, null, null)
                // A provider counts as having the account whenever it returns any cursor; the
                // number of rows is not checked.
                result = cursor != null
                cursor?.close()
            } catch (e: Exception) {
                // A query that throws is treated the same as the provider not having the account.
                result = false
                Log.e(LOGTAG, e.toString())
            }

            if (result) {
                providersWithAccount.add(providerInfo)
            }
        }

        // Each matching provider's package name is turned into a display label and icon.
        return providersWithAccount.map { RemoteAppInfo.createAppInfo(context, it.packageName) }
    }

    /**
     * This method will trigger account synchronization in all installed account sharing
     * apps on the device.
     */
    fun syncAccounts() {
        val authorityProviders = findAuthorityProviders()
        for (providerInfo in authorityProviders) {
            try {
                val syncUri = Uri.Builder()
                    .scheme(ContentResolver.SCHEME_CONTENT)
                    .appendPath("version")
                    .appendPath("1")
                    .appendPath("sync")
                    .appendQueryParameter("env", authorizationInfo.environment.name)
                    .authority(providerInfo.authority)
                    .build()
                // The update is sent with no values or selection, and the returned row count is
                // ignored.
                context.contentResolver.update(syncUri, null, null, null)
            } catch (e: Exception) {
                // The error is logged and the loop moves on to the next provider.
                Log.e(LOGTAG, e.toString())
            }
        }
    }

    companion object {

        const val LOGTAG = "SznRemoteAccountProvider"
    }
}
