/*
 * Confirms removal of an account that other apps also hold before the log-out reaches the
 * listener. showDialogIfNeed asks SznAccountManager, inside the activity's lifecycle scope, which
 * remote apps have the account; with none it reports log-out at once, otherwise it shows a
 * Material dialog listing those apps. Remove reports log-out, keep runs onKeepAccount, and
 * cancelling runs onCancel.
 */
package cz.obrirel.auth.app.accountdialog

import androidx.activity.ComponentActivity
import androidx.annotation.StyleRes
import androidx.lifecycle.lifecycleScope

import com.google.android.material.dialog.MaterialAlertDialogBuilder

import cz.obrirel.auth.CheckedVersions
import cz.obrirel.auth.R
import cz.obrirel.auth.SznAccountManager
import cz.obrirel.auth.SznUser
import cz.obrirel.auth.VersionCompatibilityCheck
import cz.obrirel.auth.remoteaccounts.RemoteAppInfo

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import kotlinx.coroutines.launch

class SznAccountRemoveDialog(
    private val activity: ComponentActivity,
    private val user: SznUser,
    private val listener: ISznAccountDialogListener,
    @StyleRes
    private val dialogTheme: Int = R.style.SznAccountTheme,
    private val stats: ISznAccountDialogStats? = null,
    private val onKeepAccount: () -> Unit = {},
    private val onCancel: () -> Unit = {}
) {

    // The dialog is shown before the app rows are added, since its views are found through the
    // dialog only after show().
    private fun showDialog(
        remoteApps: List<RemoteAppInfo>,
        onNegative: () -> Unit,
        onCancel: () -> Unit
    ) {
        val ctx = activity
        val dialog = MaterialAlertDialogBuilder(ctx, dialogTheme)
            .setView(R.layout.dialog_account_remove)
            .setPositiveButton(R.string.remove) { _, _ -> listener.onAccountLogOut(user) }
            .setNegativeButton(R.string.keep_account) { _, _ -> onNegative() }
            .setOnCancelListener { onCancel() }
            .show()
        val appsView = dialog.findViewById<ViewGroup>(R.id.appsWithAccount)
        val inflater = dialog.layoutInflater
        // Rows are ordered by app name; if the container is missing, each row is inflated but
        // never added.
        remoteApps
            .sortedBy { it.name }
            .forEach { app ->
                val item = inflater.inflate(R.layout.list_app_with_account, appsView, false)
                item.findViewById<ImageView>(R.id.appIcon).setImageDrawable(app.icon)
                item.findViewById<TextView>(R.id.appName).text = app.name
                appsView?.addView(item)
            }
    }

    fun showDialogIfNeed() {
        val accountManager = SznAccountManager.getInstance(
            activity.application,
            CheckedVersions(VersionCompatibilityCheck.V917)
        )
        // The dialog is shown only when other apps share the account
        activity.lifecycleScope.launch {
            // Runs on the main thread through lifecycleScope and is cancelled if the activity is
            // destroyed first, so in that case no callback fires.
            val remoteApps = accountManager.getRemoteAppsWithAccount(user)
            if (remoteApps.isEmpty()) {
                listener.onAccountLogOut(user)
            } else {
                showDialog(remoteApps, onKeepAccount, onCancel)
            }
        }
    }
}
