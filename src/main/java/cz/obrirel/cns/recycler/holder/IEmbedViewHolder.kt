/*
 * Gives a recycler view holder a WebView embed that loads either an HTML string or a URL, shows a
 * progress bar while the page loads and follows the host lifecycle. The load methods call
 * setupWebView first. It lazily creates one WVCClient and one WVClient per holder and attaches
 * them along with touch and long-click listeners and standard settings. WVCClient shows the embed
 * at full progress and moves full-screen video into the player manager's frame. WVClient tracks
 * whether the page has finished, so later link taps leave the WebView. Both clients hold the
 * holder weakly, and errors end in onEmbedReceivedError, which hides the embed and the progress
 * bar.
 */
package cz.obrirel.cns.recycler.holder

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.webkit.ConsoleMessage
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ProgressBar

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

import cz.obrirel.cns.R
import cz.obrirel.cns.util.CnsUtil
import cz.obrirel.cns.video.IExternalPlayerViewHolder
import cz.obrirel.cns.video.INonRecyclableHolder
import cz.obrirel.common.recycler.holder.BaseViewHolder
import cz.obrirel.common.util.CommonUtil
import cz.obrirel.common.util.certificate.CustomCertEnabledWVClient
import cz.obrirel.common.util.kexts.getActivity
import cz.obrirel.common.util.kexts.setVisible

import java.lang.ref.WeakReference

import unnamed.EmbedLongClickListener
import unnamed.ParentDisallowTouchListener

interface IEmbedViewHolder : INonRecyclableHolder, LifecycleEventObserver {
    /**
     * Created on the first setupWebView call and reused afterwards, so the shouldOverrideUrl
     * passed to that first call stays in force for later loads.
     */
    var wvClient: WVClient?
    var wvcClient: WVCClient?
    var embed: WebView
    /**
     * Optional; every visibility change on it is null-safe, so a holder without a progress bar
     * only has its embed toggled.
     */
    var progress: ProgressBar?
    var mCustomView: View?

    fun setupAndLoadEmbed(baseUrl: String, data: String, shouldOverrideUrl: Boolean = true) {
        setupWebView(shouldOverrideUrl)
        progress?.setVisible(true)
        // INVISIBLE keeps the WebView laid out while loading; WVCClient.onProgressChanged makes it
        // visible once progress reaches 100.
        embed.visibility = View.INVISIBLE
        // Only this HTML-string path arms the ORB fallback in WVClient.onReceivedError; the URL
        // path clears it.
        wvClient?.fallbackLoadUrl = baseUrl
        embed.loadDataWithBaseURL(baseUrl, data, "text/html", "utf-8", null)
        if (this is BaseViewHolder<*>)
            // Registration happens only for BaseViewHolder holders with a non-null lifecycle;
            // other holders never receive onStateChanged, so pausing and destroying the WebView is
            // left to them.
            lifecycle?.addObserver(this)
    }

    fun setupAndLoadEmbed(url: String, shouldOverrideUrl: Boolean = true) {
        setupWebView(shouldOverrideUrl)
        // Clearing the fallback sends every error from this load straight to onEmbedReceivedError;
        // unlike the HTML variant, visibility is not reset here.
        wvClient?.fallbackLoadUrl = null
        embed.loadUrl(url)
        if (this is BaseViewHolder<*>)
            lifecycle?.addObserver(this)
    }

    @SuppressLint("ClickableViewAccessibility")
    fun setupWebView(shouldOverrideUrl: Boolean = true) {
        val settings = embed.settings
        if (wvcClient == null) wvcClient = WVCClient(this)
        if (wvClient == null) wvClient = WVClient(this, shouldOverrideUrl)

        embed.let {
            it.webChromeClient = wvcClient
            // Non-null here because the line above creates the client when it is missing.
            it.webViewClient = wvClient!!
            it.setOnLongClickListener(
                EmbedLongClickListener()
            )
            it.setOnTouchListener(ParentDisallowTouchListener(1))
            CommonUtil.applyStandardWebViewSettings(it)
            it.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        }
        // Type checks pick extra settings: the fixed user agent and wide viewport only for
        // FacebookMoleculeViewHolder, and offscreen pre-rastering only for external player
        // holders.
        if (this is FacebookMoleculeViewHolder) {
            settings.apply {
                userAgentString =
                    "Mozilla/5.0 (Linux) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/62.0.3202.94 Safari/537.36"
                useWideViewPort = true
            }
        }
        if (this is IExternalPlayerViewHolder) {
            settings.offscreenPreRaster = true
        }
    }

    /**
     * Forwards the host lifecycle to the WebView; after ON_DESTROY the embed is destroyed and must
     * not be loaded again.
     */
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_RESUME)
            embed.onResume()
        if (event == Lifecycle.Event.ON_PAUSE)
            embed.onPause()
        if (event == Lifecycle.Event.ON_DESTROY)
            embed.destroy()
    }

    class WVCClient(scope: IEmbedViewHolder) : WebChromeClient() {

        /**
         * Weak so the client, which the WebView holds, does not keep the holder alive; each use
         * re-reads it and does nothing if it is gone.
         */
        private val scopeRef = WeakReference<IEmbedViewHolder>(scope)
        override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
            // Returning true marks console messages as handled, so page console output is dropped.
            return true
        }

        /**
         * Resolved once at construction, which is why scopeRef must be declared above it; it is
         * null for holders that are not IExternalPlayerViewHolder, and then a full-screen request
         * only records the custom view.
         */
        private val fullscreenFrame =
            (scopeRef.get() as? IExternalPlayerViewHolder)?.playerManager?.getFullscreenView()
        private var customViewCallback: CustomViewCallback? = null

        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            super.onProgressChanged(view, newProgress)
            // At 100 the page is shown and the spinner hidden, while a value such as 60 leaves
            // both as they are; an about:blank page hides both at any progress.
            if (newProgress == 100 && view?.originalUrl != "about:blank") {
                scopeRef.get()?.embed?.setVisible(true)
                scopeRef.get()?.progress?.setVisible(false)
            } else if (view?.originalUrl == "about:blank") {
                scopeRef.get()?.embed?.setVisible(false)
                scopeRef.get()?.progress?.setVisible(false)
            }
        }

        override fun onShowCustomView(paramView: View, paramCustomViewCallback: CustomViewCallback) {
            // A second request while a custom view is shown acts as a toggle: it hides the current
            // view and does not show the new one.
            if (scopeRef.get()?.mCustomView != null) {
                onHideCustomView()
                return
            }
            val holder =
                scopeRef.get() as? IExternalPlayerViewHolder
            val playerManager = holder?.playerManager
            scopeRef.get()?.mCustomView = paramView
            scopeRef.get()?.mCustomView?.setBackgroundColor(Color.BLACK)
            customViewCallback = paramCustomViewCallback
            // The custom view fills the fullscreen frame; system UI is hidden and the player told
            // about full screen only when that frame exists.
            fullscreenFrame?.addView(
                scopeRef.get()?.mCustomView, FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            )
            fullscreenFrame?.setVisible(true)
            fullscreenFrame?.let {
                playerManager?.hideSystemUI()
                playerManager?.onFullscreenToggle(true)
            }
        }

        override fun onHideCustomView() { // Hide the custom view.

            val holder =
                scopeRef.get() as? IExternalPlayerViewHolder
            val playerManager = holder?.playerManager
            // The view is detached and cleared before the WebView is told through the stored
            // callback, which is then dropped so it fires once.
            fullscreenFrame?.removeView(scopeRef.get()?.mCustomView)
            scopeRef.get()?.mCustomView = null
            customViewCallback?.onCustomViewHidden()
            customViewCallback = null
            if (fullscreenFrame != null) {
                fullscreenFrame.setVisible(false)
                playerManager?.showSystemUI()
                playerManager?.onFullscreenToggle(false)
            }
        }

        companion object
    }

    /**
     * Open for subclassing; the certificate-enabled base client is built from the embed's context
     * and a raw certificate resource, so embed must be set before construction.
     */
    open class WVClient(
        scope: IEmbedViewHolder,
        val shouldOverrideUrl: Boolean = true
    ) : CustomCertEnabledWVClient(
        scope.embed.context, R.raw.isrgrootx1
    ) {

        /**
         * False from each onPageStarted until onPageFinished; it decides whether navigations stay
         * in the WebView.
         */
        var isLoaded = false
        val scopeRef = WeakReference<IEmbedViewHolder>(scope)

        var fallbackLoadUrl: String? = null

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            isLoaded = false
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            isLoaded = true
        }

        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            // Before the page finishes, navigations such as redirects return false and load in
            // place; afterwards the URL goes to CnsUtil.clickLink and returning true cancels the
            // WebView load. With shouldOverrideUrl false, everything loads in place.
            return if(shouldOverrideUrl) {
                if (isLoaded) {
                    CnsUtil.clickLink(scopeRef.get()?.embed?.getActivity(), request?.url?.toString())
                }
                return isLoaded
            } else false
        }

        @TargetApi(Build.VERSION_CODES.M)
        override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
            super.onReceivedError(view, request, error)

            val fallbackUrl = fallbackLoadUrl
            // Only an ORB-blocked error on an HTML-string load takes the fallback path; a DNS
            // failure, or an ORB error after a plain URL load, hides the embed. In the fallback,
            // onORBError's result sets isLoaded: the default returns false, so isLoaded becomes
            // true and later taps open outside, while an override returning true keeps navigations
            // in place.
            if (fallbackUrl == null || error?.description != "net::ERR_BLOCKED_BY_ORB") {
                scopeRef.get()?.onEmbedReceivedError(
                    view,
                    error?.errorCode,
                    error?.description.toString(),
                    request?.url.toString()
                )
            } else {
                //hide or fallback
                isLoaded = scopeRef.get()?.onORBError(fallbackUrl, request, error) != true
            }
        }

        @Suppress("DEPRECATION")
        @Deprecated("Deprecated in Java")
        override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
            super.onReceivedError(view, errorCode, description, failingUrl)
            // Pre-M path: every error hides the embed, with no ORB fallback.
            scopeRef.get()?.onEmbedReceivedError(view, errorCode, description, failingUrl)
        }

        @Suppress("DEPRECATION")
        @Deprecated("Deprecated in Java")
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            return if(shouldOverrideUrl) {
                if (isLoaded) {
                    CnsUtil.clickLink(scopeRef.get()?.embed?.getActivity(), url)
                }
                return isLoaded
            } else false
        }
    }

    /**
     * Default error handling hides both views; the parameters go unused here but are passed on for
     * implementers that override it.
     */
    fun onEmbedReceivedError(view: WebView?, errorCode: Int?, description: String?, failingUrl: String?) {
        embed.setVisible(false)
        progress?.setVisible(false)
    }

    /**
     * Override to change fallback behavior
     */
    fun onORBError(fallbackUrl: String?, request: WebResourceRequest?, error: WebResourceError?): Boolean {
        //hide
        onEmbedReceivedError(embed, error?.errorCode, error?.description.toString(), request?.url.toString())
        // False means no fallback handled the error, which makes WVClient set isLoaded to true.
        return false
    }
}
