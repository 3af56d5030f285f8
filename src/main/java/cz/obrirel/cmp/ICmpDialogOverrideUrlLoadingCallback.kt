package cz.obrirel.cmp

/**
 * Return false to let the WebView load the URL itself.
 */
interface ICmpDialogOverrideUrlLoadingCallback {

    /**
     * Received to determine whether to override url loading in
     * [android.webkit.WebView].
     *
     * @param url The URL the WebView is loading
     * @return `true` if the app has handled this URL and WebView navigation
     * should not proceed. i.e.: when the app opened this [url] from WebView in external app.
     */
    fun shouldOverrideUrlLoading(url: String?): Boolean
}
