/*
 * Finds the consent for a SID by collecting local consents and those shared by other apps, then
 * picking the one with the newest last-updated time. If that consent is missing or not locked and
 * exactly one RUSID consent exists, that RUSID consent is converted to SID and used instead. The
 * chosen consent is stored locally and remotely and returned as a one-element list, or an empty
 * list if there is none.
 */
package cz.obrirel.cmp

import android.app.Activity
import android.content.Context

import cz.obrirel.cmp.model.Consent

import kotlinx.coroutines.launch

import unnamed.CmpConsentShowSuspend

/**
 *  Consent provider keyed by a SID.
 */
internal class CmpSidProvider(act: Activity, private val sid: String,
                              cb: ICmpConsentCallback?,
                              cantShowDlg: Boolean = false,
                              nextShowDlgTimeMs: Long = Cmp.NEXT_SHOW_DLG_TIME_MS)
                         : CmpProvider(act, cb, cantShowDlg, nextShowDlgTimeMs) {

    companion object {}

    /**
     * Keeps the same SID and dialog settings but binds the new provider to the given activity and
     * callback.
     */
    override fun createFrom(act: Activity, cb: ICmpConsentCallback): CmpProvider
            = CmpSidProvider(act, sid, cb, cantShowDlg, nextShowDlgTimeMs)

    override suspend fun getConsent(context: Context): List<Consent> {
        val result = ArrayList<Consent>()
        val localEqualRemote = getLocalConsents(context, sid)
        localEqualRemote.let { result.addAll(it) }
        for (provider in getConsentProvider(context)) {
            result.addAll(getSharedConsent(context, provider, sid))
        }

        // Newest consent; unless it is locked, a single RUSID consent is taken over as SID
        var consent = result.maxByOrNull { it.getTimestampFromDate(it.lastUpdated) }
        // With zero or several RUSID consents, the newest collected consent is kept, even when it
        // is null.
        if (consent == null || !consent.lock) {
            val rusid = getConsentsForType(context, Consent.ConsentType.RUSID)
            if (rusid.size == 1) {
                consent = rusid.firstOrNull()?.newConsent(sid, Consent.ConsentType.SID, true)
            }
        }

        val data = ArrayList<Consent>()
        // A null consent stores nothing and gives an empty list.
        consent?.let {
            addLocalConsent(context, it)
            addRemoteConsent(context, it)
            data.add(it)
        }

        return data
    }

    override val id: String
            get() = sid

    override suspend fun getUrlParams(): MutableList<String> {
        val result = ArrayList<String>()
        result.add("${Consent.ConsentType.SID.type}=$sid")
        return result
    }

    override suspend fun maybeShowCmpDialog(context: Context) {
        maybeShowDialog(context, sid, Consent.ConsentType.SID)
    }

    override fun update(tcString: String?) {
        val ctx = ctxRef.get() ?: return   // check for context sanity
        launch(block = CmpConsentShowSuspend(this@CmpSidProvider, ctx, tcString, null))
    }
}
