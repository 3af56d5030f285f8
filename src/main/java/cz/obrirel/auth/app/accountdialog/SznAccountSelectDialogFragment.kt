package cz.obrirel.auth.app.accountdialog

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.lifecycleScope

import com.google.android.material.dialog.MaterialAlertDialogBuilder

import cz.obrirel.auth.R
import cz.obrirel.auth.SznUser
import cz.obrirel.auth.profile.UserProfileProvider

import unnamed.populateAccountList

/**
 * Lists stored accounts; a deleted account sends the user to password entry instead of selecting
 * it.
 */
class SznAccountSelectDialogFragment : SznBaseDialogFragment() {
    internal var sznDialogStats: ISznAccountDialogStats? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val ctx = requireContext()
        isCancelable = false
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
            sznDialogStats?.onUiEvent(SelectDialogUiEvent.AddAccount)
            // Dismisses before posting the result, so the dialog is gone when the listener reacts.
            dismiss()
            setFragmentResult(
                DIALOG_RESULT_REQUEST, bundleOf(EXTRA_DIALOG_ACTION_PATH to ACTION_ADD_ACCOUNT)
            )
        }
        // Accounts load only while the fragment is resumed; a load failure propagates out of the
        // coroutine.
        lifecycleScope.launchWhenResumed {
            // Clears any layout placeholders before rows are added.
            appsView?.removeAllViews()
            populateAccountList(dialog, this@SznAccountSelectDialogFragment, inflater, appsView, userProfileProvider)
        }
        return dialog
    }

    /**
     * A row's click: [index] is the row position in the manager's order, starting at 0; a deleted
     * account goes to password entry, another one is selected.
     */
    internal fun onAccountClicked(index: Int, user: SznUser, isDeleted: Boolean) {
        if (isDeleted) {
            dismiss()
            sznDialogStats?.onUiEvent(SelectedDeletedAccount)
            setFragmentResult(
                DIALOG_RESULT_REQUEST, bundleOf(
                    EXTRA_DIALOG_SELECTED_USER to user, EXTRA_DIALOG_ACTION_PATH to ACTION_ENTER_PASSWORD
                )
            )
        } else {
            sznDialogStats?.onUiEvent(SelectDialogUiEvent.SelectedAccount(index))
            // Makes the user the default account, then posts ACTION_SELECT_ACCOUNT.
            onAccountSelected(user)
        }
    }
}
