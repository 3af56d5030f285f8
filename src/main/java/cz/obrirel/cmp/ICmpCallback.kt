package cz.obrirel.cmp

/**
 * Combines URL-override handling and consent results with dialog lifecycle events; only
 * onCmpDialogShow, onCmpDialogHide and onCmpDialogError must be implemented.
 */
interface ICmpCallback : ICmpDialogOverrideUrlLoadingCallback, ICmpConsentCallback {

    /**
     * Received when the web dialog shows the first view.
     *
     * Default implementation does nothing.
     */
    fun onCmpDialogShowDisable() = Unit

    /**
     * Received when user leaves first view and an animation to the new one is triggered. Opposite action to
     * [onCmpDialogMultipleViewsDisable]
     */
    fun onCmpDialogShow()

    /**
     * Received when user returns on first view and an animation to the new one is triggered. Opposite action
     * to [onCmpDialogShow].
     */
    fun onCmpDialogMultipleViewsDisable() = Unit

    /**
     * Received when user interacted with one of the options to hide the CMP dialog UI.
     * @param consentAgreed true, if user gave consent or GDPR not applicable.
     */
    fun onCmpDialogHide(consentAgreed: Boolean)

    /**
     * Received when the consent request failed.
     * @param errorCode of received error
     * @param errorMessage description of received error
     */
    fun onCmpDialogError(errorCode: Int, errorMessage: String?)
}
