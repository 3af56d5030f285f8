/*
 * Configures a WebView to show a consent page: it enables JavaScript and DOM storage, accepts
 * third-party cookies, exposes a CmpJavascriptInterface to page scripts as "Android", and installs
 * a WebViewClient. Links on the page pass through that client. URLs on the two login hosts stay
 * inside the WebView. Any other URL is first offered to the callback and, if it declines, is
 * opened externally. Load and SSL errors go to the callback's errorDialog. The callback is held
 * weakly, so once its owner is collected every event is silently dropped.
 */
package cz.obrirel.cmp

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.net.http.SslError
import android.util.AttributeSet
import android.webkit.CookieManager
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.content.Context
import androidx.annotation.RequiresApi
import java.lang.ref.WeakReference
import unnamed.CmpJavascriptInterface

/**
 * A WebView wrapper that handles CMP consent URL loading and interactions
 * from the JavaScript interface.
 *
 * This class is intended to be used within a consent dialog and enables
 * communication between the CMP consent page and the host Android app.
 */
@SuppressLint("SetJavaScriptEnabled")
internal class CmpWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : WebView(context, attrs, defStyleAttr) {

    /**
     * OAuth token.
     */
    var oauthToken: String? = null

    /**
     * Weak reference to an [ICmpDialogConsentCallback] to notify about
     * consent events, errors, and URL loading.
     */
    var callback = WeakReference<ICmpDialogConsentCallback?>(null)

    init {
        // Third-party cookies are switched on for this WebView instance only, not for the whole
        // app.
        CookieManager.getInstance().setAcceptThirdPartyCookies(this, true)

        settings.apply {
            javaScriptEnabled = true
            allowFileAccess = false
            allowContentAccess = false
            domStorageEnabled = true
            savePassword = false
        }

        // The interface gets this WebView so page scripts can reach back into it. It is registered
        // in init because interfaces added later only appear after the next page load.
        addJavascriptInterface(CmpJavascriptInterface(this), "Android")

        webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                // Checks the URL currently shown as well as the requested one: while a login page is
                // displayed, every navigation stays inside the WebView.
                if (this@CmpWebView.url?.contains("login.short.example") == true) {
                    return false
                }
                if (this@CmpWebView.url?.contains("login.portal.example") == true) {
                    return false
                }

                // With no request, returning false lets the WebView load the URL itself.
                val uri = request?.url ?: return false
                val url = uri.toString()
                if (url.contains("login.short.example") || url.contains("login.portal.example")) {
                    return false
                }
                // Returning true stops the WebView from navigating. Returning false lets it load
                // the URL.
                var v = false
                val handler = callback.get()
                if (handler != null) {
                    v = handler.shouldOverrideUrlLoading(url)
                }
                // If there is no callback or it returns false, the URL opens in another app. v
                // becomes true even when startActivity throws, so a non-login link never loads in
                // this WebView. For example, a privacy link with no handling activity is only
                // logged.
                if (!v) {
                    try {
                        val intent = Intent(Intent.ACTION_VIEW).apply { data = Uri.parse(url) }
                        context.startActivity(intent)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    v = true
                }
                return v
            }

            // WebResourceError and its getters exist only from API 23.
            @RequiresApi(23)
            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                super.onReceivedError(view, request, error)
                // A missing error is reported as code -1 with a null message.
                callback.get()?.errorDialog(error?.errorCode ?: -1, error?.description?.toString())
            }

            // Older-API overload; unlike the request-based one, it checks only the requested URL for
            // the login hosts.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                if (url?.contains("login.short.example") == true) {
                    return false
                }
                if (url?.contains("login.portal.example") == true) {
                    return false
                }
                var v = false
                val handler = callback.get()
                if (handler != null) {
                    v = handler.shouldOverrideUrlLoading(url)
                }
                if (!v) {
                    // A null URL opens nothing but still returns true, so the navigation is
                    // blocked.
                    if (url != null) {
                        try {
                            val intent = Intent(Intent.ACTION_VIEW).apply { data = Uri.parse(url) }
                            context.startActivity(intent)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    v = true
                }
                return v
            }

            override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
                super.onReceivedError(view, errorCode, description, failingUrl)
                // The raw WebView error code and description are passed through unchanged.
                callback.get()?.errorDialog(errorCode, description)
            }

            override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
                super.onReceivedSslError(view, handler, error)
                // primaryError is one of the SslError constants, or -1 when there is no error. The
                // super call runs before the callback, which gets the error text from toString().
                callback.get()?.errorDialog(error?.primaryError ?: -1, error?.toString())
            }
        }

        // A transparent background lets the dialog behind show through until the page draws.
        setBackgroundColor(Color.TRANSPARENT)
    }

    companion object {
        private val TAG: String = CmpWebView::class.java.simpleName
    }
}
