/*
 * Binds a WebView to a discussion page: it configures the view, decides when to load a URL and
 * keeps the view's cookies matched to the user's login state. show is the entry point, and it
 * calls syncAuthCookies before each loadUrl; updateWebview does the same on a replacement view.
 * ClassicClient sends clicked links out as external pages and reports main-page failures to the
 * handler by clearing currentUrl. Popup windows get a nested WebView whose client starts the
 * account login on LOGIN_HOST and records inAuth and loginReturnUrl.
 */
package cz.obrirel.cns.discussion

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.net.http.SslError
import android.os.Message
import android.util.Patterns
import android.view.View
import android.webkit.CookieManager
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.core.content.ContextCompat

import cz.obrirel.cns.R
import cz.obrirel.cns.model.IDiscussionModel
import cz.obrirel.cns.util.CnsUtil
import cz.obrirel.common.error.ConnectivityManager
import cz.obrirel.common.request.BaseAuthRequest
import cz.obrirel.common.user.SznUserProvider
import cz.obrirel.common.util.CommonUtil
import cz.obrirel.common.util.certificate.CustomCertEnabledWVClient

import java.lang.ref.WeakReference
import java.net.URL

import kotlinx.coroutines.runBlocking

/**
 * The constructor configures the given view at once through init, so that view must already belong
 * to an Activity or construction throws.
 */
class DiscussionManager(act: IDiscussionHandler, webView: WebView) {

    companion object {
        const val URL_BASE = "https://comments.example"
        const val LOGIN_HOST = "signin.example"
    }

    var webView: WebView = webView
    val context: Context get() = webView.context
    /**
     * Held weakly so the manager does not keep the handler alive; once it is collected, callbacks
     * to it are skipped.
     */
    private val handlerRef = WeakReference(act)
    @Suppress("MemberVisibilityCanBePrivate")
    var connectivityManager: ConnectivityManager? = null

    /**
     * URL last passed to loadUrl; set to null when the network is missing or that URL fails, so
     * the next show call loads again because the URL then differs.
     */
    private var currentUrl: String? = null
    /**
     * Non-null from a login redirect in a popup until the next show call, which it lets past the
     * same-discussion check.
     */
    internal var loginReturnUrl: String? = null
    /**
     * While true, further login redirects in popups are ignored; show and the handler's cancel and
     * error callbacks clear it.
     */
    internal var inAuth: Boolean = false
    private var model: IDiscussionModel? = null
    /**
     * True only after a session cookie was set. A user logged in without full auth leaves it false
     * against isLoggedIn true, so each show call past the early return reloads.
     */
    private var cookiesSynced = false

    init {
        init(webView)
    }

    // Sets the session cookie for the discussion host when the user is fully logged in, otherwise clears all cookies
    private fun syncAuthCookies(url: String) {
        val user = CommonUtil.getUserBlocking(context)

        if (SznUserProvider.getInstance(context).isLoggedIn && BaseAuthRequest.fullAuth == true && user != null) {
            // runBlocking waits for the token on the calling thread.
            val cookie = runBlocking { SznUserProvider.getInstance(context).getSessionToken(user) }.let { token ->
                "ds=$token;"
            }

            CookieManager.getInstance().apply {
                // Old cookies are wiped first, so only this cookie remains; it is scoped to the
                // host of the loaded URL, without scheme or path.
                removeAllCookies(null)
                flush()
                setAcceptCookie(true)
                setAcceptThirdPartyCookies(webView, true)
                setCookie(URL(url).host, cookie)
            }
            cookiesSynced = true
        } else {
            CookieManager.getInstance().apply {
                removeAllCookies(null)
                flush()
            }
            cookiesSynced = false
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    fun init(webView: WebView) {
        // The database directories, the mail chooser and the login flow below all need an
        // Activity, so any other context fails here.
        val act = context as? Activity ?: throw RuntimeException("Discussions must be able to access Activity context")
        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptCookie(true)
        webView.settings.apply {
            mediaPlaybackRequiresUserGesture = true
            setNeedInitialFocus(false)
            setSupportMultipleWindows(true)
            allowContentAccess = false
            displayZoomControls = false
            allowFileAccess = false
            databaseEnabled = true
            domStorageEnabled = true
            databasePath = act.getDir("databases", Context.MODE_PRIVATE)?.path
            setGeolocationDatabasePath(act.getDir("geolocation", Context.MODE_PRIVATE)?.path)
            setGeolocationEnabled(false)
            javaScriptEnabled = true
            setLightTouchEnabled(false)
            defaultTextEncodingName = "Latin-1"
            defaultZoom = WebSettings.ZoomDensity.MEDIUM
            defaultFontSize = 16
            defaultFixedFontSize = 16
            minimumFontSize = 8
            minimumLogicalFontSize = 8
            pluginState = WebSettings.PluginState.OFF
            layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS
            javaScriptCanOpenWindowsAutomatically = false
            loadsImagesAutomatically = true
            savePassword = false
            saveFormData = true
            setRenderPriority(WebSettings.RenderPriority.NORMAL)
            setSupportZoom(false)
            builtInZoomControls = false
            loadWithOverviewMode = true
            useWideViewPort = false
            setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW)
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true)
        }

        webView.apply {
            scrollBarStyle = View.SCROLLBARS_INSIDE_OVERLAY
            overScrollMode = View.OVER_SCROLL_NEVER
            isFocusable = true
            isClickable = true
            isLongClickable = false
            isDrawingCacheEnabled = false
            setScrollContainer(true)
            setInitialScale(0)
            // Main-page link handling and error reporting live in ClassicClient; popups are
            // handled by the chrome client below.
            webViewClient = ClassicClient(this@DiscussionManager)
            webChromeClient = object : WebChromeClient() {
                // Cleared when a popup page finishes, so only the first navigation after a window
                // request is sent out as an external page.
                var popupRequested = false
                override fun onCreateWindow(view: WebView, isDialog: Boolean, isUserGesture: Boolean, resultMsg: Message): Boolean {
                    popupRequested = true
                    val hr = view.hitTestResult
                    val data = hr.extra
                    // A touched element whose extra text is an email address opens a mail chooser
                    // instead, and returning false creates no window.
                    if (!data.isNullOrEmpty() && Patterns.EMAIL_ADDRESS.matcher(data).matches()) {      // Handle mailto
                        val mailer = Intent.createChooser(Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", data, null)), "Email")
                        ContextCompat.startActivity(act, mailer, null)
                        return false
                    }
                    // The popup view is not added to any layout here; its client only inspects
                    // navigations to start login or open the link externally.
                    val newWebView = WebView(act).apply {
                        webViewClient = object : WebViewClient() {
                            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                                return if (handleRedirect(request?.url)) {
                                    super.shouldOverrideUrlLoading(view, request)
                                } else {
                                    false
                                }
                            }

                            @Deprecated("Deprecated in Java")
                            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                                if (url == null) {
                                    return false
                                }
                                return if (handleRedirect(Uri.parse(url))) {
                                    super.shouldOverrideUrlLoading(view, url)
                                } else {
                                    false
                                }
                            }

                            // Returns true only when it has just started a login: host LOGIN_HOST,
                            // handler still present, no login running. Other URLs open externally
                            // if they are the first load after a popup request.
                            fun handleRedirect(url: Uri?): Boolean {
                                val scopes = handlerRef.get()?.scopes
                                return if (url?.host == LOGIN_HOST && scopes != null) {   // Handle login of the nested webview here
                                    if (!inAuth) {
                                        // The page's return_url query parameter wins; without it
                                        // the current discussion URL is kept.
                                        loginReturnUrl = url?.getQueryParameter("return_url") ?: currentUrl
                                        inAuth = true
                                        SznUserProvider.getInstance(act).login(act, scopes, CnsUtil.getAuthThemeMode(act), "discussion")
                                        true
                                    } else {
                                        false
                                    }
                                } else {        // Handle external links opening
                                    if (popupRequested) {
                                        CnsUtil.showWebPage(act, url.toString())
                                        popupRequested = false
                                    }
                                    false
                                }
                            }

                            override fun onPageFinished(view: WebView?, url: String?) {
                                super.onPageFinished(view, url)
                                popupRequested = false
                            }
                        }
                    }

                    (resultMsg.obj as WebView.WebViewTransport).webView = newWebView
                    resultMsg.sendToTarget()
                    return true
                }
            }
        }
    }

    /**
     * Loads a discussion unless it is already shown. With no network the handler gets an error and
     * currentUrl is cleared, yet the checks below still run. Example: after showing discussion 5
     * at URL u, a repeat call with 5 and u returns at once; with force it syncs cookies and loads
     * u again.
     */
    fun show(discussionModel: IDiscussionModel?, url: String, force: Boolean = false) {
        inAuth = false
        if (!CommonUtil.isNetworkAvailable(context)) {
            currentUrl = null
            handlerRef.get()?.onWebViewError()
        }
        // On the first call model is null, so a non-null discussionId differs and the call goes
        // on.
        if ((discussionModel?.discussionId == model?.discussionId && !force && loginReturnUrl == null) || discussionModel == null) {     // Don't reload already loaded discussion
            return
        }
        model = discussionModel

        if (currentUrl != url || force || (cookiesSynced != SznUserProvider.getInstance(context).isLoggedIn)) {     // Load the URL if it differs, with force, or if the login state changed
            if (url.isNotEmpty()) {
                syncAuthCookies(url)
                currentUrl = url
                webView.loadUrl(url)
            }
        }
        // Cleared after loading, so a pending return lets exactly one call past the
        // same-discussion check.
        loginReturnUrl = null
    }

    /**
     * Does nothing when currentUrl is null, as before any show or after a failed load.
     */
    fun updateWebview(webview: WebView) {
        val oldUrl = currentUrl
        if (oldUrl != null) {
            // Assigned before init because context, and so the Activity check, is read from this
            // property.
            webView = webview
            init(webview)
            syncAuthCookies(oldUrl)
            webView.loadUrl(oldUrl)
            webview.invalidate()
        }
    }

    class ClassicClient(discussionManager: DiscussionManager) : CustomCertEnabledWVClient(discussionManager.context, R.raw.isrgrootx1) {
        private val managerRef = WeakReference(discussionManager)

        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            val url = request?.url
            // URLs containing URL_BASE anywhere in their text are ignored; all others open through
            // CnsUtil.showWebPage.
            if (url != null && !url.toString().contains(URL_BASE)) {
                CnsUtil.showWebPage(view?.context, url.toString())
            }
            // Returning true keeps the WebView from following the link itself.
            return true
        }

        @Deprecated("Deprecated in Java")
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            if (url != null && !url.contains(URL_BASE)) {
                CnsUtil.showWebPage(view?.context, url)
            }
            return true
        }

        fun getHandler(): IDiscussionHandler? = managerRef.get()?.handlerRef?.get()

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            getHandler()?.onWebViewPageFinished(url)
        }

        override fun onReceivedHttpError(view: WebView?, request: WebResourceRequest?, errorResponse: WebResourceResponse?) {
            super.onReceivedHttpError(view, request, errorResponse)
            val url = request?.url?.toString()
            // Only a failure of the URL that show loaded counts; failing images or scripts have
            // other URLs and are ignored.
            if (url == managerRef.get()?.currentUrl) {
                managerRef.get()?.currentUrl = null
                getHandler()?.onWebViewError()
            }
        }

        override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
            super.onReceivedSslError(view, handler, error)
            val url = error.url
            if (url == managerRef.get()?.currentUrl) {
                managerRef.get()?.currentUrl = null
                getHandler()?.onWebViewError()
            }
        }


    }
}
