package cz.obrirel.auth.app.accountdialog

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.lifecycleScope

import com.google.android.material.dialog.MaterialAlertDialogBuilder

import cz.obrirel.auth.R
import cz.obrirel.auth.profile.UserProfileProvider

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
        val dialog = MaterialAlertDialogBuilder(ctx, getDialogTheme())
            .setView(R.layout.dialog_account_selection)
            .setCancelable(false)
            .show()
        val userProfileProvider = UserProfileProvider.createInstance(
            requireContext(),
            getAccountManagerName()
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
        // Profiles load only while the fragment is resumed; getOrThrow propagates a load failure
        // out of the coroutine.
        lifecycleScope.launchWhenResumed {
            val userProfiles = userProfileProvider.userProfiles().getOrThrow()
            // Clears any layout placeholders before rows are added.
            appsView?.removeAllViews()
            userProfiles
                .forEachIndexed { index, profile ->
                    val item = inflater.inflate(R.layout.list_account, appsView, false)
                    item.findViewById<TextView>(R.id.initiator).text = profile.user.initiator
                    // Shows the username when one is set; otherwise it falls back to the email.
                    item.findViewById<TextView>(R.id.username).text = if (profile.user.username != null)
                        profile.user.safeUsername()
                    else
                        profile.user.safeEmail()
                    item.findViewById<TextView>(R.id.displayName).text = profile.displayName
                    profile.avatar?.also {
                        item.findViewById<ImageView>(R.id.icon).setImageBitmap(it)
                    }
                    item.setOnClickListener {
                        dismiss()
                        if (profile.user.isDeleted) {
                            sznDialogStats?.onUiEvent(SelectedDeletedAccount)
                            setFragmentResult(
                                DIALOG_RESULT_REQUEST, bundleOf(
                                    EXTRA_DIALOG_SELECTED_USER to profile.user, EXTRA_DIALOG_ACTION_PATH to ACTION_ENTER_PASSWORD
                                )
                            )
                        } else {
                            // The index is the row position in the provider's order, starting at
                            // 0.
                            sznDialogStats?.onUiEvent(SelectDialogUiEvent.SelectedAccount(index))
                            setFragmentResult(
                                DIALOG_RESULT_REQUEST, bundleOf(
                                    EXTRA_DIALOG_SELECTED_USER to profile.user, EXTRA_DIALOG_ACTION_PATH to ACTION_SELECT_ACCOUNT
                                )
                            )
                        }

                    }
                    appsView?.addView(item)

                }
        }
        return dialog
    }
}
