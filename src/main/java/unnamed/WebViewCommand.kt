package unnamed

import android.webkit.WebView

/**
 * Scripts run in embedded web players to stop, pause or resume their audio and video elements.
 */
enum class WebViewCommand(private val script: String) {
    STOP_MEDIA(
        "document.querySelectorAll('video, audio').forEach(function(m){ m.pause(); m.currentTime = 0; m.removeAttribute('data-cns-paused'); });"
    ),
    /**
     * The mark records which media this pause stopped, so resume plays only those. Stop clears the
     * mark, so a later resume restarts nothing.
     */
    PAUSE_MEDIA(
        "document.querySelectorAll('video, audio').forEach(function(m){ if (!m.paused) { m.setAttribute('data-cns-paused', '1'); m.pause(); } });"
    ),
    RESUME_MEDIA(
        "document.querySelectorAll('video[data-cns-paused], audio[data-cns-paused]').forEach(function(m){ m.removeAttribute('data-cns-paused'); m.play(); });"
    );

    /** The command as a task for the web view's thread. */
    fun getCommand(webView: WebView): Runnable = Runnable { webView.evaluateJavascript(script, null) }
}
