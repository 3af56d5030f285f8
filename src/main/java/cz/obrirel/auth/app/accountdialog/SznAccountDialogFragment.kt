/*
 * Builds the account dialog from a data-binding layout and an AccountDialogViewModel scoped to
 * this fragment. The view model supplies the active account and an observed list of the other
 * accounts. Click handlers read the active account at click time. They then either send an action
 * with that user as a fragment result and dismiss, or pass the user to the base class for password
 * entry. Custom actions come from the arguments written by createInstance, which also carry the
 * preselected account, the dialog theme and the account manager name.
 */
package cz.obrirel.auth.app.accountdialog

import android.app.Dialog
import android.os.Bundle
import android.os.Parcelable
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import androidx.core.os.BundleCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import cz.obrirel.auth.SznUser
import cz.obrirel.auth.app.accountdialog.viewmodel.AccountDialogViewModel
import cz.obrirel.auth.app.accountdialog.viewmodel.ActionViewModel
import cz.obrirel.auth.databinding.DialogAccountBinding
import cz.obrirel.auth.databinding.ListAccountActionBinding
import cz.obrirel.auth.databinding.ListAccountBinding
import unnamed.SwitchClickListener

/**
 * The account dialog SznAccountDialog shows: the active account (open its profile, log in again,
 * log out), the app's custom actions, the other accounts to switch to and "add account". Every
 * choice goes to the activity as a fragment result (SznBaseDialogFragment.ResultListener).
 */
class SznAccountDialogFragment : SznBaseDialogFragment() {
    /**
     * Optional; when it is null, the add-account click reports nothing.
     */
    internal var sznDialogStats: ISznAccountDialogStats? = null

    /**
     * ViewModelProvider owned by this fragment returns the same view model for as long as the
     * fragment's store lives. The preselected account is read from the arguments only when the
     * model is first created, and it is null when there are no arguments or no such key.
     */
    internal val dialogViewModel: AccountDialogViewModel by lazy {
        val preselected = arguments?.let { BundleCompat.getParcelable(it, KEY_DEFAULT_ACCOUNT, SznUser::class.java) }
        val factory = object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                AccountDialogViewModel(requireActivity().application, sznAccountManager, preselected) as T
        }
        ViewModelProvider(this, factory)[AccountDialogViewModel::class.java]
    }

    /**
     * Read again from the arguments on each access. Entries that are not IAccountDialogAction are
     * dropped, and missing arguments give an empty list.
     */
    private val actions: List<IAccountDialogAction>
        get() = arguments?.getParcelableArrayList<Parcelable>(KEY_ACCOUNT_ACTIONS)?.filterIsInstance<IAccountDialogAction>() ?: emptyList()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Inflates with dialogTheme, so the bound views and the MaterialAlertDialogBuilder below
        // use the same theme.
        val inflater = LayoutInflater.from(ContextThemeWrapper(requireContext(), dialogTheme))
        val binding = DialogAccountBinding.inflate(inflater)
        binding.lifecycleOwner = this
        binding.viewModel = dialogViewModel

        // Evaluated on every click, so the handlers below act on whichever account is active at
        // that moment and do nothing while there is none.
        val activeUser = { dialogViewModel.activeAccount.value?.user }
        binding.closeButton.setOnClickListener {
            onCanceled()
            dismiss()
        }
        binding.activeAccount.root.setOnClickListener { activeUser()?.let { sendResult(ACTION_SHOW_PROFILE, it) } }
        binding.reloginButton.setOnClickListener { activeUser()?.let { onEnterPassword(it) } }
        binding.logOutButton.setOnClickListener { activeUser()?.let { sendResult(ACTION_LOGOUT, it) } }
        // Sends the same ACTION_LOGOUT result as logOutButton.
        binding.logOutUnauthrorizedButton.setOnClickListener { activeUser()?.let { sendResult(ACTION_LOGOUT, it) } }
        binding.addAccount.setOnClickListener {
            sznDialogStats?.onUiEvent(SznDialogUiEvent.SsoAddAccountClicked)
            onAddNewAccount()
        }

        // Action rows are added once, in argument order, when the dialog is created.
        actions.forEach { action ->
            val row = ListAccountActionBinding.inflate(inflater, binding.customAccountActions, true)
            row.viewModel = ActionViewModel(action.iconRes, action.label)
            row.root.setOnClickListener(SwitchClickListener(this, action, 2))
        }

        // Observed with this fragment as lifecycle owner. Each update empties the container first
        // and then adds one row per account, so the rows always mirror the latest list instead of
        // piling up.
        dialogViewModel.otherAccounts.observe(this) { accounts ->
            binding.otherAccounts.removeAllViews()
            accounts.forEach { account ->
                val row = ListAccountBinding.inflate(inflater, binding.otherAccounts, true)
                row.lifecycleOwner = this
                row.viewModel = account
                row.withDivider = true
                row.withOpenProfileIcon = false
                row.root.setOnClickListener(SwitchClickListener(this, account, 3))
            }
        }

        return MaterialAlertDialogBuilder(requireContext(), dialogTheme)
            .setView(binding.root)
            .create()
    }

    private fun sendResult(action: String, user: SznUser) {
        // The activity receives the action name and the user under REQUEST_KEY, and the dialog
        // closes right after.
        setFragmentResult(REQUEST_KEY, bundleOf(KEY_ACTION to action, KEY_ACCOUNT to user))
        dismiss()
    }

    companion object {
        internal const val KEY_ACCOUNT_ACTIONS = "accountActions"
        internal const val KEY_DEFAULT_ACCOUNT = "defaultAccount"

        fun createInstance(
            actions: List<IAccountDialogAction>,
            defaultAccount: SznUser?,
            dialogTheme: Int,
            accountManagerName: String
        ): SznAccountDialogFragment = SznAccountDialogFragment().apply {
            // actions is stored as a Parcelable list, which the actions getter reads back.
            // defaultAccount may be null, and then the view model gets no preselected account.
            arguments = bundleOf(
                KEY_ACCOUNT_ACTIONS to ArrayList<Parcelable>(actions),
                KEY_DEFAULT_ACCOUNT to defaultAccount,
                EXTRA_DIALOG_THEME to dialogTheme,
                EXTRA_ACCOUNT_MANAGER_NAME to accountManagerName
            )
        }
    }
}
