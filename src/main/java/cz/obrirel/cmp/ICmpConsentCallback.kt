package cz.obrirel.cmp

import cz.obrirel.cmp.model.Consent

/**
 * Reports the final consent outcome; exactly one of these methods is invoked per fetch in
 * fetchConsent.
 */
interface ICmpConsentCallback {

    /**
     * Received when consent loading finished with success and contains consent string.
     * Provides a result of consent exposition.
     *
     * @param consent describes the users consent
     */
    fun onConsentSuccess(consent: Consent)

    /**
     * If consent exposure fails, caller receives error message here.
     *
     * @param message error message
     */
    fun onConsentError(message: String)
}
