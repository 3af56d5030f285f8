package unnamed

import android.webkit.ConsoleMessage
import android.webkit.WebChromeClient
import cz.obrirel.ads.utils.Log

/**
 * WebChromeClient of AdvertWebView: the advert's console goes to the log.
 */
class AdvertWebChromeClient : WebChromeClient() {
    override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
        Log.d("AdvertWebView", "${consoleMessage.sourceId()}:${consoleMessage.lineNumber()} ${consoleMessage.message()}")
        // Returning true marks the message handled, so WebView does not log it a second time.
        return true
    }
}
