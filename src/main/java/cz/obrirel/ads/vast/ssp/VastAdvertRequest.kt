/*
 * Builds the ad request for a set of video zones. Each non-null parameter becomes one zone payload
 * offering VAST 2.0 to 4.1. The user parameters, the first known site and a page-view id from an
 * MD5 hash fill the shared payload. Optional values are added only when non-null, through also
 * blocks, so the builders never get nulls.
 */
package cz.obrirel.ads.vast.ssp

import cz.obrirel.ads.request.AdRequest
import cz.obrirel.ads.request.payload.OptionsJsonObjectPayload
import cz.obrirel.ads.request.payload.SznJsonObjectPayload
import cz.obrirel.ads.request.payload.ZoneJsonObjectPayload
import cz.obrirel.ads.utils.Log
import cz.obrirel.ads.utils.VastUtil
import cz.obrirel.ads.vast.MD5CreationException

object VastAdvertRequest {

    /**
     * Log tag for the hashing failure below.
     */
    val simpleName = VastAdvertRequest::class.simpleName!!

    interface Parameter {
        val externalId: String?
        val height: Int
        val collocation: String?
        val section: String?
        val width: Int
        val site: String?
        val zoneId: Long
    }

    /**
     * User-level values for the shared payload; nullable ones are left out of the request when
     * null.
     */
    interface UserParameters {
        val rusId: Long?
        val said: String?
        val sid: String?
        val isPremium: Boolean
        val isSbr: Boolean
        val euconsentv2: String?
    }

    @JvmStatic
    fun getRequest(parameters: Collection<Parameter?>, userParameters: UserParameters): AdRequest {

        // Null entries in parameters are dropped, so the payload has one zone per non-null
        // parameter and an empty collection gives no zones.
        return AdRequest.Builder()
            .setPayload(
                SznJsonObjectPayload.Builder()
                    .addZones(parameters.filterNotNull().map {
                        // Builds one zone from its size and zone id, with its collocation, section
                        // and external id when present.
                        ZoneJsonObjectPayload.Builder()
                            .also { b -> it.externalId?.let { e -> b.addExternalId(e) } }
                            .addHeight(it.height)
                            .addOptions(
                                OptionsJsonObjectPayload.Builder()
                                    .also { b ->
                                        it.collocation?.let { c -> b.addCollocation(c) }
                                        it.section?.let { s -> b.addSection(s) }
                                    }
                                    .addProtocol(OptionsJsonObjectPayload.Protocol.VAST_2_0)
                                    .addProtocol(OptionsJsonObjectPayload.Protocol.VAST_3_0)
                                    .addProtocol(OptionsJsonObjectPayload.Protocol.VAST_4_0)
                                    .addProtocol(OptionsJsonObjectPayload.Protocol.VAST_4_1)
                                    .build()
                            )
                            .addWidth(it.width)
                            .addZoneId(it.zoneId)
                            .build()
                    })
                    .addPVId(
                        try {
                            // Lowercase hex of the MD5 hash, two digits per byte
                            val buffer = StringBuffer()
                            for (byte in VastUtil.generateHashMD5()) {
                                // Masking with 0xff turns a signed byte into 0..255 before hex
                                // conversion: byte -1 gives "ff" instead of "ffffffff".
                                var hex = Integer.toHexString(byte.toInt() and 0xff)
                                // Pads single digits so each byte keeps two characters: byte 10
                                // gives "a", padded to "0a".
                                while (hex.length < 2) hex = "0$hex"
                                buffer.append(hex)
                            }
                            buffer.toString()
                        } catch (e: MD5CreationException) {
                            // The failure is logged and the request is still built, with an empty
                            // page-view id.
                            Log.e(simpleName, "MD5 creation failed, e.message: ${e.message}")
                            ""
                        }
                    )
                    .also { b ->
                        parameters.find { it?.site != null }?.site?.let { s -> b.addSite(s) }
                    }
                    .addPremium(userParameters.isPremium)
                    .addSbr(userParameters.isSbr)
                    .also { b -> userParameters.rusId?.let { rid -> b.addRusId(rid) } }
                    .also { b -> userParameters.said?.let { sa -> b.addSaid(sa) } }
                    .also { b -> userParameters.sid?.let { si -> b.addSid(si) } }
                    .also { b -> userParameters.euconsentv2?.let { c -> b.addConsent(c) } }
            )
            .build()
    }

}
