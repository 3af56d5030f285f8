/*
 * Hosts the onboarding Compose screen in a fragment and reports the user's outcome to a listener
 * through the fragment result API. Login extras and the request key live in the arguments bundle.
 * onCreate copies the extras into a Compose state, and the screen reads them through a provider
 * that prefers a subclass override. Close, login success and user selection each publish a Result
 * under the request key. The other callbacks are empty hooks for subclasses, and the setters write
 * into arguments as well as state.
 */
package cz.obrirel.auth.app.onboarding

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.os.BundleCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import cz.obrirel.auth.LoginActivityExtras
import cz.obrirel.auth.LoginActivityResult
import cz.obrirel.auth.SznUser
import cz.obrirel.auth.app.onboarding.model.OnBoardingScreenConfig
import kotlinx.parcelize.Parcelize

open class OnBoardingFragment : Fragment() {
    /**
     * Filled in onCreate or by setLoginActivityExtras; the provider lambda reads it only when the
     * screen asks for extras.
     */
    internal val loginExtrasState: MutableState<LoginActivityExtras?> = mutableStateOf(null)

    companion object {
        // A null requestKey means no result is ever published; a null loginActivityExtras makes
        // onCreate throw.
        fun newInstance(loginActivityExtras: LoginActivityExtras?, requestKey: String? = null): OnBoardingFragment {
            return OnBoardingFragment().apply {
                arguments = bundleOf(
                    "ARG_LOGIN_EXTRAS" to loginActivityExtras,
                    "ARG_REQUEST_KEY" to requestKey
                )
            }
        }
    }

    @Composable
    private fun OnBoardingFragmentContent() {
        // Extras supplied by a subclass take precedence over the ones stored in the fragment state.
        val loginExtrasProvider by rememberUpdatedState { invokePlace: LoginInvokePlace ->
            getLoginActivityExtras(invokePlace) ?: loginExtrasState.value
        }
        // Resource-based config, with the close button forced on, since the fragment reports
        // Dismissed when it is clicked.
        val config = OnBoardingScreenConfig.fromResources().copy(showCloseButton = true)
        OnBoardingScreen(
            getLoginActivityExtras = { loginExtrasProvider(it) },
            onCloseClick = ::onCloseClick,
            onLoginClick = ::onLoginClick,
            onLoggedIn = ::onLoggedIn,
            onOtherAccountClick = ::onOtherAccountClick,
            onUserSelected = ::onUserSelected,
            onLoginError = ::onLoginError,
            onLoginCancel = ::onLoginCancel,
            onUserRemoved = ::onUserRemoved,
            config = config
        )
    }

    open fun onCloseClick() {
        sendResult(Result.Dismissed)
    }

    open fun onLoggedIn(result: LoginActivityResult.LoggedIn) {
        sendResult(Result.UserLoggedIn(result.user, result.loginExtras))
    }

    open fun onUserSelected(user: SznUser) {
        sendResult(Result.UserSelected(user))
    }

    open fun onLoginClick() {}

    open fun onOtherAccountClick() {}

    open fun onLoginError(error: Throwable) {}

    open fun onLoginCancel() {}

    open fun onUserRemoved(user: SznUser) {}

    open fun getLoginActivityExtras(invokePlace: LoginInvokePlace): LoginActivityExtras? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Extras are required. Missing arguments or a missing parcelable both reach error() and
        // crash creation.
        val extras = arguments?.let {
            BundleCompat.getParcelable(it, "ARG_LOGIN_EXTRAS", LoginActivityExtras::class.java)
        } ?: error("Cannot get login extras from arguments")
        loginExtrasState.value = extras
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeView(requireContext()).apply {
            // Disposes the composition when the fragment's view lifecycle is destroyed, so it
            // follows onDestroyView rather than window detachment.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                OnBoardingFragmentContent()
            }
        }
    }

    fun setLoginActivityExtras(extras: LoginActivityExtras) {
        loginExtrasState.value = extras
        updateArguments { it.putParcelable("ARG_LOGIN_EXTRAS", extras) }
    }

    fun setRequestKey(requestKey: String?) {
        updateArguments { it.putString("ARG_REQUEST_KEY", requestKey) }
    }

    /**
     * Changes the existing bundle in place, or a new one when there is none, then assigns it back
     * so later reads of arguments see the change.
     */
    private fun updateArguments(block: (Bundle) -> Unit) {
        val args = arguments ?: Bundle()
        block(args)
        arguments = args
    }

    /**
     * Without a request key the result is dropped; the Result is stored under the same key that
     * the listener extension reads back.
     */
    private fun sendResult(result: Result) {
        val requestKey = arguments?.getString("ARG_REQUEST_KEY")
        if (requestKey != null) {
            setFragmentResult(requestKey, bundleOf("OnBoardingFragment_Result" to result))
        }
    }

    /**
     * Parcelable so a Result can ride inside the result Bundle; UserLoggedIn also carries the
     * login's extras bundle, which may be null.
     */
    sealed interface Result : Parcelable {
        @Parcelize
        data object Dismissed : Result

        @Parcelize
        data class UserLoggedIn(val user: SznUser, val loginExtras: Bundle?) : Result

        @Parcelize
        data class UserSelected(val user: SznUser) : Result
    }
}
