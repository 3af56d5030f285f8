/*
 * Shows the OAuth login page in a WebView and hands the authorization code from the redirect to
 * the login view model. onCreateView configures the WebView and starts collecting the view model's
 * resetLogin flow, and each emission calls loadLoginPage. loadLoginPage either loads a URL built
 * from view-model values with an instance-id header, or shows the no-internet error when offline.
 * onRedirect parses the code from a URL and calls loadTokenForCode, or dispatchError if parsing
 * fails. While resumed, the fragment is a back-key callback and reloads on connectivity changes if
 * the error is shown; onPause undoes both.
 */
package cz.obrirel.auth.app.login

import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.webkit.WebSettingsCompat
import androidx.webkit.WebViewFeature

import cz.obrirel.auth.R
import cz.obrirel.auth.app.IBackKeyCallback
import cz.obrirel.auth.app.login.di.LoginComponents
import cz.obrirel.auth.app.login.viewmodel.ILoginViewModel
import cz.obrirel.auth.app.web.IWebUrlHandler
import cz.obrirel.auth.connectivity.IConnectivityService
import cz.obrirel.auth.databinding.FragmentLoginBinding
import cz.obrirel.auth.dimodule.ActivityComponents
import cz.obrirel.auth.token.oauth.CodeParseException
import cz.obrirel.auth.token.oauth.CodeParser
import cz.obrirel.auth.token.oauth.OAuthUrlBuilder
import cz.obrirel.auth.utils.TintUtils

import io.reactivex.disposables.Disposable

import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

import unnamed.ScrollChangeListener
import unnamed.WebClient

internal class LoginFragment : Fragment(), IBackKeyCallback {

    /**
     * Resolves the view model and back-key handler from the hosting context on each call; both
     * throw unless the host is SznAccountActivity.
     */
    private val loginComponents = LoginComponents()

    /**
     * Resolved on first read, so it needs an attached fragment then, and it is the activity's view
     * model rather than one owned by this fragment.
     */
    internal val viewModel: ILoginViewModel by lazy { loginComponents.provideLoginViewModel(requireContext()) }
    /**
     * Built once, on first use, from the environment in the view model's authorization info.
     */
    internal val urlBuilder: OAuthUrlBuilder by lazy { OAuthUrlBuilder(viewModel.authorizationInfo.environment) }

    /**
     * Set in onCreate; while null, loadLoginPage treats the device as offline because of the `==
     * true` check.
     */
    private var connectivityService: IConnectivityService? = null
    /**
     * Set at the end of onCreateView; while null, loadLoginPage and onRedirect leave the views
     * alone.
     */
    private var binding: FragmentLoginBinding? = null

    /**
     * Created in onResume and disposed in onPause; doFinally clears it when the stream ends or is
     * disposed.
     */
    private var connectivityDisposable: Disposable? = null

    private var isRedirecting = false
    private var hasPendingError = false

    /**
     * Sent with every login page load, read fresh from the view model each time.
     */
    val httpHeaders: Map<String, String>
        get() = mapOf("X-Instance-Id" to viewModel.instanceId)

    /**
     * This is resolved again on every read.
     */
    private val webUrlHandler: IWebUrlHandler
        get() = loginComponents.provideWebUrlHandler(requireContext())

    /**
     * Returns true when the WebView consumed the key by going back in its history; false when
     * there is no view or no history, so the handler can do its default.
     */
    override fun onBackKeyClicked(): Boolean {
        val webView = binding?.webView ?: return false
        return if (webView.canGoBack()) {
            webView.goBack()
            true
        } else {
            false
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Done in onCreate so the service exists before any view or resume callback uses it.
        connectivityService = ActivityComponents.provideConnectivityService(requireActivity())
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val localBinding = FragmentLoginBinding.inflate(inflater, container, false)

        localBinding.webView.settings.run {
            javaScriptEnabled = true
            /*
             * Disable access to files and content URLs
             */
            allowFileAccess = false
            allowContentAccess = false
            savePassword = false
        }

        // Handle Dark Mode in WebView
        when (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) {
            Configuration.UI_MODE_NIGHT_YES -> {
                when {
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> {
                        /* API Level 33+ */
                        if (WebViewFeature.isFeatureSupported(WebViewFeature.ALGORITHMIC_DARKENING)) {
                            WebSettingsCompat.setAlgorithmicDarkeningAllowed(
                                localBinding.webView.settings,
                                true
                            )
                        }
                    }
                    WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK) -> {
                        /* Below API Level 33 */
                        WebSettingsCompat.setForceDark(
                            localBinding.webView.settings,
                            WebSettingsCompat.FORCE_DARK_ON
                        )
                    }
                }
            }
        }

        // Passed to the scroll listener together with the binding.
        val toolbarElevation = resources.getDimensionPixelSize(R.dimen.toolbar_elevation)

        localBinding.webView.webViewClient = WebClient(this)
        localBinding.webView.setBackgroundColor(resources.getColor(R.color.sznauth_color_background))
        localBinding.webView.setScrollChangeListener(
            ScrollChangeListener(localBinding, toolbarElevation)
        )

        localBinding.retryButton.setOnClickListener { loadLoginPage() }

        // Navigation finishes the whole activity, unlike the back key, which first walks the
        // WebView history.
        localBinding.toolbar.setNavigationOnClickListener {
            requireActivity().finish()
        }

        localBinding.toolbar.navigationIcon = TintUtils.getTintedDrawable(
            context, R.drawable.ic_back, R.color.sznauth_color_accent
        )

        // Stored before the resetLogin collection starts, so a reload triggered by an emission
        // finds the view.
        this.binding = localBinding

        // Collected in the fragment's lifecycleScope; the flow has no replay, so only resets
        // emitted after collection begins cause a reload.
        viewModel.resetLogin
            .onEach { loadLoginPage() }
            .launchIn(lifecycleScope)

        return localBinding.root
    }

    /**
     * Hides the page and shows progress first, so the user sees loading while the code is
     * exchanged for a token.
     */
    internal fun onRedirect(url: String) {
        binding?.let {
            it.webView.visibility = View.INVISIBLE
            it.progressIndicator.visibility = View.VISIBLE
        }
        try {
            // A CodeParseException is passed to the view model's error LiveData; other exceptions
            // are not caught here.
            val code = CodeParser().parseCodeFromUrl(url)
            viewModel.loadTokenForCode(code)
        } catch (e: CodeParseException) {
            viewModel.dispatchError(e)
        }
    }

    /**
     * Loading state: progress visible, error gone, WebView invisible but still laid out.
     */
    private fun showLoadingIndicator() {
        binding?.let {
            it.progressIndicator.visibility = View.VISIBLE
            it.errorLayout.visibility = View.GONE
            it.webView.visibility = View.INVISIBLE
        }
    }

    /**
     * Reruns the whole login from the start; called by the retry button, resetLogin emissions and
     * connectivity changes.
     */
    private fun loadLoginPage() {
        val localBinding = binding
        if (localBinding == null) {
            /* No view yet, ignore the action */
            return
        }

        // Reset the states
        this.isRedirecting = false
        this.hasPendingError = false

        val isConnected = connectivityService?.isConnected() == true
        if (isConnected) {
            showLoadingIndicator()

            // A null title is sent as an empty string; the state value is the view model's, which
            // later checks it against the state returned with the code.
            val url = urlBuilder.buildLoginUrl(
                viewModel.scopes,
                viewModel.clientId,
                viewModel.state,
                viewModel.loginExtras.accountName,
                viewModel.authorizationInfo.sznOauthRedirect,
                viewModel.loginExtras.title ?: "",
                viewModel.loginExtras.language,
                viewModel.loginExtras.stats,
                viewModel.loginExtras.customUrlParams
            )
            Log.d("LoginUrl", url)
            // The X-Instance-Id header goes only with this first request.
            localBinding.webView.loadUrl(url, httpHeaders)
        } else {
            // Offline: error visible with the no-internet text, progress hidden; onResume's
            // subscription reloads once connectivity changes.
            localBinding.errorLayout.visibility = View.VISIBLE
            localBinding.errorMessage.setText(R.string.sznauth_notification_no_internet)
            localBinding.progressIndicator.visibility = View.GONE
            localBinding.webView.visibility = View.INVISIBLE
        }
    }

    override fun onPause() {
        super.onPause()
        // Removed here and added in onResume, so the fragment handles back keys only while
        // resumed.
        loginComponents.provideBackKeyHandler(requireContext()).removeCallback(this)
        connectivityDisposable?.dispose()
    }

    override fun onResume() {
        super.onResume()
        // Uses the same handler lookup as onPause, so the add and remove calls reach the same
        // activity.
        loginComponents.provideBackKeyHandler(requireContext()).addCallback(this)
        // Reload the page on connectivity changes while the error is shown
        connectivityDisposable = connectivityService?.getConnectivityChangeFlowable()
            ?.doFinally { connectivityDisposable = null }
            ?.filter { binding?.errorLayout?.visibility == View.VISIBLE }
            ?.subscribe { loadLoginPage() }
    }
}
