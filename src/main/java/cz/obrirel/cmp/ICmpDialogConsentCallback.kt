package cz.obrirel.cmp

/**
 * Callback for CMP dialog consent related events.
 */
interface ICmpDialogConsentCallback {
    /**
     * Loading of the consent URL succeeded. The resulting [data] can be empty.
     *
     * @param url The consent URL that was loaded.
     * @param data The consent data received from the web page.
     */
    fun onConsentSuccess(url: String?, data: String?)

    /**
     * Called when an error occurs during the dialog lifecycle.
     *
     * @param errorCode The error code provided by the WebView.
     * @param errorMessage The error description provided by the WebView.
     */
    fun errorDialog(errorCode: Int, errorMessage: String?)

    /**
     * Called to determine whether the specified URL should be loaded in the
     * host or optionally opened externally.
     *
     * @param url The URL being loaded.
     * @return `true` if the app handled the URL (e.g., opened externally), `false` otherwise.
     */
    fun shouldOverrideUrlLoading(url: String?): Boolean

    /**
     * Called when the dialog should be shown.
     *
     * @param url The URL that should be shown in the dialog.
     */
    fun showDialog(url: String?)

    /**
     * Called when the dialog should be closed.
     *
     * @param consentAgreed `true` if the user agreed to consent, `false` otherwise.
     *                      Defaults to `true`.
     */
    fun closeDialog(consentAgreed: Boolean = true)
}
