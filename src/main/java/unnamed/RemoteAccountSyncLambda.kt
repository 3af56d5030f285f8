/*
 * Reconciles the locally stored account set with an optional remote one by comparing their version
 * numbers, then copies, merges, stamps a fresh version, or only logs. The branches are tried in
 * order, so the null checks on remoteSet come first and let every later branch read it as
 * non-null.
 */
package unnamed

import android.util.Log
import cz.obrirel.auth.SznAccountManager
import cz.obrirel.auth.remoteaccounts.RemoteAccountSet

private const val TAG = "SznAccountManager"

internal fun syncRemoteAccounts(
    manager: SznAccountManager,
    remoteSet: RemoteAccountSet?,
): Any {
    val localSet = manager.getLocalAccountsIntern()

    // The result is Unit where the manager is changed and the Int from Log.d where only a log is
    // written, which is why the return type is Any.
    return when {
        // Has no other accounts, version is ok
        remoteSet == null && localSet.accountSetVersion > 0L -> {
            Log.d(TAG, "Remote sync: Has no other accounts, version is ok")
        }
        // Has no other accounts, initial set version
        remoteSet == null -> {
            Log.d(TAG, "Remote sync: Has no other accounts, initial version set")
            manager.updateAccountSetVersion(System.currentTimeMillis())
            Unit
        }
        // Has other accounts, initial account list set
        localSet.accountSetVersion == 0L -> {
            Log.d(TAG, "Remote sync: Has other accounts, initial copy and version set - ${remoteSet.packageName}")
            manager.copyRemoteAccounts(remoteSet)
            Unit
        }
        // Has other accounts with newer version number then actual, merge current accounts
        (localSet.accountSetVersion < remoteSet.accountSetVersion) -> {
            Log.d(TAG, "Remote sync: Has other accounts with newer version, merging accounts - ${remoteSet.packageName}")
            manager.mergeRemoteAccounts(localSet, remoteSet)
            Unit
        }
        remoteSet.accountSetVersion == 0L -> Log.d(TAG, "Remote sync: Has other accounts from older auth lib, nothing to do - ${remoteSet.packageName}")
        remoteSet.accountSetVersion == localSet.accountSetVersion -> Log.d(TAG, "Remote sync: Account sets are same, nothing to do - ${remoteSet.packageName}")
        else -> Log.d(TAG, "Remote sync: Have newer account set, nothing to do - ${remoteSet.packageName}")
    }
}
