/*
 * Mixin for activities that show ads: the implementer supplies the AdsManager and its config, and
 * the default methods read user state from ICmpActivity (premium, consent string, user id, sbr,
 * said) when the activity also implements it, falling back to null or false otherwise.
 * generateAdRequest builds one AdRequest per requested count, each combining the config's
 * collocation and section, the zone size, the site, the shared PVID and whichever user fields are
 * present.
 */
package cz.obrirel.cns.ads

import android.app.Activity
import android.content.Context
import cz.obrirel.ads.request.AdRequest
import cz.obrirel.ads.request.payload.OptionsJsonObjectPayload
import cz.obrirel.ads.request.payload.SznJsonObjectPayload
import cz.obrirel.ads.request.payload.ZoneJsonObjectPayload
import cz.obrirel.cns.user.ICmpActivity
import cz.obrirel.cns.util.CnsUtil
import cz.obrirel.stats.SznStats
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

interface IAdsActivity {
    fun getAdsManager(): AdsManager

    fun getAdConfig(): AdsManager.AdsManagerConfig

    /**
     * Requires the implementer to be an Activity; the unchecked cast throws ClassCastException
     * otherwise.
     */
    fun getActivity(): Activity {
        return this as Activity
    }

    fun getContext(): Context? {
        // Unlike getActivity, a failed cast here yields null instead of throwing.
        return try { this as Context } catch (e: Exception) { null }
    }

    fun getPremium(): Boolean {
        return if (this is ICmpActivity) userProvider.isPremiumUser else false
    }

    fun getConsent(): String? {
        return (this as? ICmpActivity)?.userConsent?.tcString
    }

    fun getAaid(): String {
        return SznStats.advertisingId
    }

    fun getRusId(): Long? {
        return if (this is ICmpActivity) {
            // Null when the LiveData holds no value yet or the user has no userId.
            userProvider.userLD.value?.userId?.toLong()
        } else {
            null
        }
    }

    fun getSbr(): Boolean {
        return (this as? ICmpActivity)?.userProvider?.isSbrUser ?: false
    }

    fun getSaid(): String? {
        return (this as? ICmpActivity)?.userProvider?.userInfo?.said
    }

    fun generateAdRequest(zoneId: Long, width: Int, count: Int, site: String): List<AdRequest> {
        val adRequests = mutableListOf<AdRequest>()
        // A count of zero or less skips the loop and returns an empty list.
        for (i in 0 until count) {
            val adConfig = getAdConfig()
            val optionsPayload = OptionsJsonObjectPayload.Builder()
                .addCollocation(adConfig.cololocation)
            adConfig.adSection?.let { optionsPayload.addSection(it) }

            val sznPayload = SznJsonObjectPayload.Builder()
                .addPVId(PVID)
                .addSite(site)
                .addZones(listOf(
                    ZoneJsonObjectPayload.Builder()
                        .addZoneId(zoneId)
                        .addWidth(width)
                        .addHeight(width)
                        .addOptions(optionsPayload)
                        .build()
                ))
                .addPremium(getPremium())
                .addSbr(getSbr())
                .addSid(SznStats.sid.id)

            // Optional fields are added only when non-null, so an activity without ICmpActivity
            // sends requests without rusId, said or consent.
            getRusId()?.let { sznPayload.addRusId(it) }
            getSaid()?.let { sznPayload.addSaid(it) }
            getConsent()?.let { sznPayload.addConsent(it) }

            val adRequest = AdRequest.Builder()
                .setPayload(sznPayload)
                .build()

            adRequests.add(adRequest)
        }
        return adRequests
    }

    fun generateAdRequest(zoneId: Long, width: Int, site: String): List<AdRequest> {
        // The count comes from the config; for example, a count of 3 yields three requests that
        // share the same PVID.
        return generateAdRequest(zoneId, width, getAdConfig().count, site)
    }

    fun openWebSite(url: String) {
        CnsUtil.clickLink(getActivity(), url)
    }

    companion object {
        // Page view id: MD5 hex of the time this class was initialized
        val PVID: String = run {
            val s = System.currentTimeMillis().toString()
            try {
                val m = MessageDigest.getInstance("MD5")
                m.update(s.toByteArray())
                val b = m.digest()
                val hexString = StringBuffer()
                for (i in b.indices) {
                    // Masking with 0xFF turns the signed byte into 0..255 so no sign-extended
                    // digits appear; for example, byte -1 becomes "ff" rather than "ffffffff".
                    val hex = Integer.toHexString(0xFF and b[i].toInt())
                    // Pads single-digit values, for example 0x0a becomes "0a", so each byte
                    // contributes exactly two hex characters.
                    if (hex.length == 1) hexString.append(0).toString()
                    hexString.append(hex)
                }
                hexString.toString()
            } catch (e: NoSuchAlgorithmException) {
                e.printStackTrace()
                ""
            }
        }
    }
}
