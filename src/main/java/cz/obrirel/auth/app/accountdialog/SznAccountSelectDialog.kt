/*
 * Shows SznAccountSelectDialogFragment over an activity and delivers its results to the given
 * listener. showDialog registers the result listener for the shared request key, then passes the
 * theme and account manager name to the fragment as bundle arguments and attaches the stats
 * receiver directly.
 */
package cz.obrirel.auth.app.accountdialog

import androidx.annotation.StyleRes
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope

import cz.obrirel.auth.R

import kotlinx.coroutines.launch

class SznAccountSelectDialog(
    internal val activity: FragmentActivity,
    private val listener: ISznAccountDialogListener,

    @StyleRes
    private val dialogTheme: Int = R.style.SznAccountTheme,

    private val stats: ISznAccountDialogStats? = null,
    private val accountManagerName: String = "accountDatabase"
) {

    private fun showDialog() {
        val ctx = activity
        val fm = activity.supportFragmentManager
        fm.setFragmentResultListener(
            "sznAccountDialogRequest",
            activity,
            SznBaseDialogFragment.ResultListener(listener)
        )

        val fragment = SznAccountSelectDialogFragment()
        fragment.sznDialogStats = stats
        fragment.arguments = bundleOf(
            "sznDialogTheme" to dialogTheme,
            "accountManagerName" to accountManagerName
        )
        fragment.show(ctx.supportFragmentManager, "SznAccountSelectDialog")
    }

    fun showDialogIfNeeded() {
        // Launched in the lifecycle scope, so nothing is shown if the activity is already
        // destroyed.
        activity.lifecycleScope.launch { showDialog() }
    }
}
