package cz.obrirel.cmp

import android.content.Context
import cz.obrirel.cmp.model.Consent

/*
Cmp helper - read SID and RUSID consents from the local db and from other apps' providers
* */

object CmpHelper : BaseCmpProvider() {
    /**
     * Get all local consent from device
     * */
    suspend fun getAllLocalConsents(context: Context): List<Consent> {
        val localConsentsForType1 = getLocalConsentsForType(context, Consent.ConsentType.RUSID)
        val localConsentsForType2 = getLocalConsentsForType(context, Consent.ConsentType.SID)
        // RUSID consents come first, followed by SID ones.
        return listOf(localConsentsForType1, localConsentsForType2).flatten()
    }

    suspend fun getAllRemoteConsent(context: Context): Map<String, List<Consent>> {
        val providers = getConsentProvider(context)

        val result = HashMap<String, List<Consent>>()
        // Each provider is queried in turn, and an unreachable one contributes an empty list.
        providers.forEach {
            val rData = arrayListOf<Consent>()
            rData.addAll(
                getAllSharedConsent(context, it),
            )
            // Keyed by package, so if a package has several matching providers, only the last
            // one's consents are kept.
            result[it.packageName] = rData
        }
        return result
    }
}
