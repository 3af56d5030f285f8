package unnamed

import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import cz.obrirel.ads.ui.widget.IAdClickListener
import java.lang.ref.WeakReference

/**
 * WebViewClient of AdvertWebView: a page the advert navigates to is not loaded in the advert but
 * handed to the click listener (opened outside).
 */
class AdvertWebViewClient : WebViewClient() {
    /**
     * Weak, so this client does not keep the listener alive. Once the listener is gone, taps are
     * dropped and the page is still not loaded.
     */
    var clickListenerRef: WeakReference<IAdClickListener>? = null

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        // Navigation without a user gesture, such as redirects or scripted loads, stays in the
        // WebView. Only taps go to the listener.
        if (!request.hasGesture()) return false
        clickListenerRef?.get()?.onClick(request.url.toString(), false)
        return true
    }
}
