package unnamed

import android.os.Handler
import android.os.Looper
import android.webkit.JavascriptInterface
import cz.obrirel.cmp.CmpWebView
import java.lang.ref.WeakReference

/**
 * The bridge the consent page calls as "Android": it shows the dialog once the page is ready, posts
 * the consent the user gave ({"value": {...}}) and closes the dialog; it reads the OAuth token of the
 * logged-in user. Calls come on a background thread and go on to the web view's
 * callback on the main thread, with the URL the web view shows.
 */
internal class CmpJavascriptInterface(webView: CmpWebView) {
    /**
     * Weak, so the bridge does not keep a discarded web view alive. Calls made after that do
     * nothing.
     */
    private val webViewRef = WeakReference(webView)

    /**
     * Read on the calling background thread, not posted. Null once the web view is gone.
     */
    @JavascriptInterface
    fun getOAuthToken(): String? = webViewRef.get()?.oauthToken

    @JavascriptInterface
    fun showDialog() = post { it.callback.get()?.showDialog(it.url) }

    @JavascriptInterface
    fun postMessage(data: String?) = post { it.callback.get()?.onConsentSuccess(it.url, data) }

    @JavascriptInterface
    fun closeDialog(consentAgreed: Boolean) = post { it.callback.get()?.closeDialog(consentAgreed) }

    /**
     * The reference is read again on the main thread, so a view collected in the meantime skips
     * the block.
     */
    private fun post(block: (CmpWebView) -> Unit) {
        // the web view may not be attached yet (the dialog shows on showDialog), so not webView.post
        Handler(Looper.getMainLooper()).post { webViewRef.get()?.let(block) }
    }
}
