/*
 * Fills an account picker. While the rows are built, the dialog's loading indicator is shown and
 * its add-account view is hidden; afterwards the two swap back. Each account from the fragment's
 * account manager gets a ListAccountBinding bound to an AccountViewModel and is added to
 * container. A tap on a row reports its index, the account and whether its authorization is
 * missing to the fragment.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope

import cz.obrirel.auth.R
import cz.obrirel.auth.app.accountdialog.SznAccountSelectDialogFragment
import cz.obrirel.auth.app.accountdialog.viewmodel.AccountViewModel
import cz.obrirel.auth.databinding.ListAccountBinding
import cz.obrirel.auth.isAuthorizationValidFlow
import cz.obrirel.auth.profile.UserProfileProvider

import kotlinx.coroutines.flow.filterNotNull

internal suspend fun populateAccountList(
    bottomSheetDialog: AlertDialog,
    dialogFragment: SznAccountSelectDialogFragment,
    inflater: LayoutInflater,
    container: ViewGroup?,
    userProfileProvider: UserProfileProvider,
) {
    bottomSheetDialog.findViewById<View>(R.id.loadingIndicator)?.visibility = View.VISIBLE
    bottomSheetDialog.findViewById<View>(R.id.addAccount)?.visibility = View.GONE
    dialogFragment.sznAccountManager.getAccounts().forEachIndexed { index, user ->
        // An account whose authorization is gone sends the user to password entry.
        val isDeleted = !dialogFragment.sznAccountManager.isAccountAuthorized(user)
        val binding = ListAccountBinding.inflate(inflater, container, false)
        val viewModel =
            AccountViewModel(
                user,
                userProfileProvider,
                false,
                dialogFragment.sznAccountManager.isAuthorizationValidFlow(user).filterNotNull(),
                dialogFragment.lifecycleScope,
            )
        binding.viewModel = viewModel
        binding.lifecycleOwner = dialogFragment
        // Inserting at position 0 puts each new row above the earlier ones, so accounts [A, B, C]
        // appear as C, B, A while each click still passes the original index. With a null
        // container no row is added, though the view models are still created.
        container?.addView(binding.root, 0)
        // The handler uses the isDeleted value read when this row was built, not a fresh check at
        // click time.
        binding.root.setOnClickListener {
            dialogFragment.onAccountClicked(index, user, isDeleted)
        }
    }
    bottomSheetDialog.findViewById<View>(R.id.loadingIndicator)?.visibility = View.GONE
    bottomSheetDialog.findViewById<View>(R.id.addAccount)?.visibility = View.VISIBLE
}
