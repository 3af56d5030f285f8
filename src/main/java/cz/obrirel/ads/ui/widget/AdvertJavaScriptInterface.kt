/*
 * Receives messages from a WebView's JavaScript and passes them to a weakly held listener on the
 * main thread.
 */
package cz.obrirel.ads.ui.widget

import android.os.Handler
import android.os.Looper
import android.webkit.JavascriptInterface
import java.lang.ref.WeakReference

internal class AdvertJavaScriptInterface(listener: IAdvertWebViewListener) {
    @JvmField internal val listenerRef : WeakReference<IAdvertWebViewListener> = run {
        WeakReference(listener)
    }

    private val handler: Handler = Handler(Looper.getMainLooper())

    /**
     * Returns true at once, and if the listener has been collected by then, the message is
     * dropped.
     */
    @JavascriptInterface
    fun postMessage(jsonStringify: String): Boolean {
        // zpráva z JavaScriptu se zpracuje na hlavním vlákně
        handler.post {
            listenerRef.get()?.onClick(jsonStringify)
        }

        return true
    }

    internal inner class PostMessageObject (val link : String, val sznBanner : Boolean)
}
