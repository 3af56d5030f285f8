package cz.obrirel.auth.app.accountdialog

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.lifecycleScope

import com.google.android.material.dialog.MaterialAlertDialogBuilder

import cz.obrirel.auth.R
import cz.obrirel.auth.app.accountdialog.viewmodel.AccountViewModel
import cz.obrirel.auth.databinding.ListAccountBinding
import cz.obrirel.auth.profile.UserProfileProvider

import kotlinx.coroutines.flow.flowOf

/**
 * Lists stored accounts; a deleted account sends the user to password entry instead of selecting
 * it.
 */
class SznAccountSelectDialogFragment : SznBaseDialogFragment() {
    internal var sznDialogStats: ISznAccountDialogStats? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val ctx = requireContext()
        // Calling show() here lets views be looked up immediately, and setCancelable(false) forces
        // an explicit choice.
        val dialog = MaterialAlertDialogBuilder(ctx, dialogTheme)
            .setView(R.layout.dialog_account_selection)
            .setCancelable(false)
            .show()
        val userProfileProvider = UserProfileProvider.createInstance(
            requireContext(),
            accountManagerName
        )
        val appsView = dialog.findViewById<ViewGroup>(R.id.accounts)
        val inflater = dialog.layoutInflater
        dialog.setCanceledOnTouchOutside(false)

        val addAccountView = dialog.findViewById<View>(R.id.addAccount)
        addAccountView?.setOnClickListener {
            sznDialogStats?.onUiEvent(SznDialogUiEvent.SsoAddAccountClicked)
            onAddNewAccount()
        }
        // Accounts load only while the fragment is resumed; a load failure propagates out of the
        // coroutine.
        lifecycleScope.launchWhenResumed {
            val userProfiles = sznAccountManager.getAccounts()
            // Clears any layout placeholders before rows are added.
            appsView?.removeAllViews()
            userProfiles
                .forEach { user ->
                    // An account whose authorization is gone sends the user to password entry.
                    val isDeleted = !sznAccountManager.isAccountAuthorized(user)
                    val row = ListAccountBinding.inflate(inflater, appsView, false)
                    row.lifecycleOwner = this@SznAccountSelectDialogFragment
                    row.viewModel = AccountViewModel(user, userProfileProvider, false, flowOf(!isDeleted), lifecycleScope)
                    val item = row.root
                    item.setOnClickListener {
                        sznDialogStats?.onUiEvent(SznDialogUiEvent.SsoAccountClicked)
                        if (isDeleted) onEnterPassword(user) else onAccountSelected(user)
                    }
                    appsView?.addView(item)

                }
        }
        return dialog
    }
}
