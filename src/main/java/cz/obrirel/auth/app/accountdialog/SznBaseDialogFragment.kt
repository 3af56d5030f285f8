/*
 * Base dialog fragment that reports the user's choices to its host through the fragment result API
 * and then closes. Subclasses call the action methods; each writes a bundle under REQUEST_KEY
 * holding an action string and, where relevant, the account and a custom action. The host
 * registers ResultListener for that key, and it turns the bundle back into a call on
 * ISznAccountDialogListener. Arguments supply the theme and the account manager name, with
 * defaults when they are absent. Account selection runs in the manager's coroutine scope, and the
 * result is sent only after it finishes.
 */
package cz.obrirel.auth.app.accountdialog

import android.content.DialogInterface
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentResultListener
import androidx.fragment.app.setFragmentResult
import cz.obrirel.auth.R
import cz.obrirel.auth.SznAccountManager
import cz.obrirel.auth.SznUser
import cz.obrirel.auth.VersionCompatibilityCheck
import kotlinx.coroutines.launch

abstract class SznBaseDialogFragment : DialogFragment() {

    companion object {
        /**
         * Every result this fragment sends uses this request key, so a host must register
         * ResultListener under exactly this string.
         */
        internal const val REQUEST_KEY = "sznAccountDialogRequest"
        internal const val KEY_ACTION = "keyAction"
        internal const val KEY_ACCOUNT = "keyAccount"
        internal const val KEY_CUSTOM_ACTION = "keyCustomAction"

        internal const val ACTION_ENTER_PASSWORD = "actionEnterPassword"
        internal const val ACTION_CANCELED = "actionCanceled"
        internal const val ACTION_ADD_NEW_ACCOUNT = "actionAddAccount"
        internal const val ACTION_ACCOUNT_SELECTED = "actionAccountSelected"
        internal const val ACTION_SHOW_PROFILE = "actionShowProfile"
        internal const val ACTION_LOGOUT = "actionLogout"
        internal const val ACTION_CUSTOM_ACTION = "actionCustomAction"

        // The names the account selection dialog gives the same request, keys and actions.
        internal const val DIALOG_RESULT_REQUEST = REQUEST_KEY
        internal const val EXTRA_DIALOG_ACTION_PATH = KEY_ACTION
        internal const val EXTRA_DIALOG_SELECTED_USER = KEY_ACCOUNT
        internal const val ACTION_SELECT_ACCOUNT = ACTION_ACCOUNT_SELECTED
        internal const val ACTION_ADD_ACCOUNT = ACTION_ADD_NEW_ACCOUNT

        /**
         * Public argument keys, read by dialogTheme and accountManagerName below.
         */
        public const val EXTRA_DIALOG_THEME: String = "sznDialogTheme"
        public const val EXTRA_ACCOUNT_MANAGER_NAME: String = "accountManagerName"
    }

    /**
     * Maps a result bundle to one listener call. A missing or unknown action is ignored. Actions
     * that carry an account use !!, so a bundle lacking KEY_ACCOUNT throws a NullPointerException
     * instead of being skipped.
     */
    class ResultListener(private val listener: ISznAccountDialogListener) : FragmentResultListener {
        override fun onFragmentResult(requestKey: String, result: Bundle) {
            result.getString(KEY_ACTION)?.let {
                when (it) {
                    ACTION_ENTER_PASSWORD -> listener.onEnterPassword(
                        result.getParcelable(
                            KEY_ACCOUNT
                        )!!
                    )

                    ACTION_CANCELED -> listener.onCancel()

                    ACTION_ACCOUNT_SELECTED -> listener.onAccountSelected(
                        result.getParcelable(
                            KEY_ACCOUNT
                        )!!
                    )

                    ACTION_ADD_NEW_ACCOUNT -> listener.onAddNewAccount()

                    ACTION_SHOW_PROFILE -> listener.onShowProfile(
                        result.getParcelable(
                            KEY_ACCOUNT
                        )!!
                    )

                    ACTION_LOGOUT -> listener.onAccountLogOut(
                        result.getParcelable(
                            KEY_ACCOUNT
                        )!!
                    )

                    // A custom action needs both parcelables, the account and the
                    // IAccountDialogAction written by onCustomAction.
                    ACTION_CUSTOM_ACTION -> listener.onAction(
                        result.getParcelable(
                            KEY_ACCOUNT
                        )!!,
                        result.getParcelable(KEY_CUSTOM_ACTION)!!
                    )

                    else -> {}
                }
            }
        }
    }

    /**
     * Falls back to SznAccountTheme both when there are no arguments and when the theme key is
     * missing.
     */
    val dialogTheme: Int
        get() = arguments?.getInt(
            EXTRA_DIALOG_THEME,
            R.style.SznAccountTheme
        ) ?: R.style.SznAccountTheme

    /**
     * Read once on first access, so later changes to the arguments are not seen. The fallback
     * matches the default manager name used by SznCommonAccountDialogListener.
     */
    private val accountManagerNameLazy: Lazy<String> =
        lazy { arguments?.getString(EXTRA_ACCOUNT_MANAGER_NAME) ?: "accountDatabase" }

    val accountManagerName: String
        get() = accountManagerNameLazy.value

    /**
     * Resolved on every access from the activity's application, so it throws if the fragment is
     * not attached to an activity.
     */
    val sznAccountManager: SznAccountManager
        get() {
            val application = requireActivity().application
            return SznAccountManager.getInstance(
                application,
                accountManagerName,
                VersionCompatibilityCheck.currentCheck
            )
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A dialog restored from saved state is dismissed right away.
        if (savedInstanceState != null) {
            dismiss()
        }
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // Back press or an outside touch is reported as ACTION_CANCELED. The dialog closes through
        // the cancel itself, so no dismiss call is needed here.
        onCanceled()
    }

    fun onEnterPassword(user: SznUser) {
        // The result is set before dismissing, while the fragment is still attached to its
        // fragment manager.
        setFragmentResult(REQUEST_KEY, bundleOf(KEY_ACTION to ACTION_ENTER_PASSWORD, KEY_ACCOUNT to user))
        dismiss()
    }

    /**
     * Unlike the other actions, this only sends the result and does not dismiss.
     */
    fun onCanceled() {
        setFragmentResult(REQUEST_KEY, bundleOf(KEY_ACTION to ACTION_CANCELED))
    }

    fun onAddNewAccount() {
        setFragmentResult(REQUEST_KEY, bundleOf(KEY_ACTION to ACTION_ADD_NEW_ACCOUNT))
        dismiss()
    }

    fun onAccountSelected(user: SznUser) {
        // Selection runs in the manager's scope so it keeps going after this fragment is
        // dismissed; the result goes out once the user is the default account, which the
        // listener then refreshes with.
        val manager = sznAccountManager
        // Captured before dismissing, because once the fragment is detached parentFragmentManager
        // throws. The coroutine therefore uses this saved reference.
        val fragmentManager = parentFragmentManager
        manager.coroutineScope.launch {
            manager.selectAccount(user)
            fragmentManager.setFragmentResult(REQUEST_KEY, bundleOf(KEY_ACTION to ACTION_ACCOUNT_SELECTED, KEY_ACCOUNT to user))
        }
        // Dismisses at once without waiting for selectAccount. The result arrives later, from the
        // manager's scope.
        dismiss()
    }

    /**
     * The action goes into the bundle and ResultListener reads it back with getParcelable, so it
     * must survive that bundle round trip.
     */
    fun onCustomAction(user: SznUser, action: IAccountDialogAction) {
        setFragmentResult(REQUEST_KEY, bundleOf(KEY_ACTION to ACTION_CUSTOM_ACTION, KEY_ACCOUNT to user, KEY_CUSTOM_ACTION to action))
        dismiss()
    }
}
