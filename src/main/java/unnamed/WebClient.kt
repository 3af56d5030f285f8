/*
 * Routes navigation in the login WebView and keeps the WebView's visibility in step with loading.
 * URLs that start with the redirect taken from the fragment's view model go to
 * fragment.onRedirect, and URLs that the fragment's urlBuilder accepts as login pages load in
 * place. Everything else goes to the web URL handler. mainFrameError is set by a main-frame error
 * and cleared at every page start, so a finished load never uncovers the WebView over the error
 * layout.
 */
package unnamed

import android.graphics.Bitmap
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import cz.obrirel.auth.R
import cz.obrirel.auth.app.login.LoginFragment
import cz.obrirel.auth.app.login.di.LoginComponents

/**
 * WebViewClient of the login page: the OAuth redirect (<sznauth_redirect_protocol>://szn.auth.login/result)
 * goes to the fragment, login hosts stay in the WebView, other links open in the browser.
 */
internal class WebClient(private val fragment: LoginFragment) : WebViewClient() {

    private var mainFrameError = false

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        val url = request.url.toString()
        // This is a prefix match, so a redirect URL carrying a query still counts.
        if (url.startsWith(fragment.viewModel.authorizationInfo.sznOauthRedirect)) {
            fragment.onRedirect(url)
            return true
        }
        if (fragment.urlBuilder.isLoginUrl(url)) {
            return false
        }
        // Returning true keeps the WebView from loading the link itself after it has been handed
        // off.
        LoginComponents().provideWebUrlHandler(fragment.requireContext()).openWebUrl(fragment.requireActivity(), url)
        return true
    }

    override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
        mainFrameError = false
        // This also catches the redirect on loads that never pass through
        // shouldOverrideUrlLoading, such as loadUrl; stopLoading keeps the WebView from fetching
        // it.
        if (url.startsWith(fragment.viewModel.authorizationInfo.sznOauthRedirect)) {
            view.stopLoading()
            fragment.onRedirect(url)
        }
    }

    override fun onPageFinished(view: WebView, url: String) {
        if (url.startsWith(fragment.viewModel.authorizationInfo.sznOauthRedirect)) return
        if (mainFrameError) return
        fragment.view?.findViewById<View>(R.id.progressIndicator)?.visibility = View.GONE
        view.visibility = View.VISIBLE
    }

    override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
        // Errors of subresources are ignored; only a failure of the page itself switches to the
        // error layout.
        if (!request.isForMainFrame) return
        mainFrameError = true
        view.visibility = View.INVISIBLE
        fragment.view?.findViewById<View>(R.id.progressIndicator)?.visibility = View.GONE
        fragment.view?.findViewById<View>(R.id.errorLayout)?.visibility = View.VISIBLE
    }
}
