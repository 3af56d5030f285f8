/*
 * Receives consent changes with the id taken from the changed URI's last segment.
 */
package cz.obrirel.cmp.provider

interface IConsentObserver {
    fun onChange(selfChange:Boolean, consentId:String)
}
