/*
 * Turns an ad response into a typed list of native ad models, either by wrapping a single VAST tag
 * or by parsing a JSON array of ad entries. The companion build picks the path from the Ad. VAST
 * ads go to the first constructor. For other ads, the data text is parsed as a JSON object, and
 * its "ads" array and "confirmImpUrl" feed the second constructor. Shop entries are kept apart
 * from the list, and the list holds entries of only one ad type.
 */
package cz.obrirel.ads.model

import cz.obrirel.ads.config.KmmBuildConfig
import cz.obrirel.ads.serializers.JsonSerializer
import cz.obrirel.ads.utils.JsonUtil
import cz.obrirel.ads.utils.Log
import cz.obrirel.ads.vast.model.VastTagModel
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject

@Serializable
class NativeAd<T: NativeBaseModel> : BaseModel {

    /**
     * Set from the SHOP entries in the array; a later SHOP entry overwrites an earlier one.
     */
    internal var shop: Shop? = null
    var nativeAds: MutableList<T> = ArrayList()

    /**
     * Fixed by the VAST constructor or by the first non-shop entry, and it decides which later
     * entries are kept.
     */
    var type: NativeType = NativeType.UNKNOWN

    var dsp: AdDsp = AdDsp.UNKNOWN

    /**
     * Always yields exactly one model, built from the VAST tag.
     */
    constructor(vast: VastTagModel, dsp: AdDsp?) : super(vast) {
        type = NativeType.VAST
        this.dsp = dsp ?: AdDsp.UNKNOWN
        val adMod: NativeVastModel = NativeVastModel(vast)
        nativeAds.add(adMod as T)
    }

    constructor(jsonArray: JsonArray?, confirmImpUrl: String?, dsp: AdDsp?) : super(jsonArray) {

        jsonArray?.let {
            for (je in it) {
                val jsonObject: JsonObject = with(JsonUtil) { je.asJsonObject() } ?: continue

                val adType: NativeType = NativeType.get(with(JsonUtil) { jsonObject.optString("adType") })
                // Assigned inside the loop, so with a null array or no object elements dsp stays
                // UNKNOWN.
                this.dsp = dsp ?: AdDsp.UNKNOWN

                when (adType) {

                    NativeType.SHOP -> {
                        shop = Shop(jsonObject)
                    }
                    else -> {
                        // Example: entries of type BANNER, ADVERT, BANNER give type BANNER and two
                        // Banner models; the ADVERT entry is skipped.
                        if (this.type == NativeType.UNKNOWN)
                            this.type = adType

                        if (this.type == adType) {
                            var adMod: NativeBaseModel? = null
                            when (this.type) {
                                NativeType.ADVERT -> {
                                    adMod = Advert(jsonObject)
                                }
                                NativeType.COMBINED -> {
                                    adMod = Combined(jsonObject, confirmImpUrl)
                                }
                                NativeType.BANNER -> {
                                    adMod = Banner(jsonObject, confirmImpUrl)
                                }
                                NativeType.DRTG -> {
                                    adMod = Drtg(jsonObject, confirmImpUrl)
                                }
                                // Dynamic banners are built as plain Banner models, while the list
                                // type stays DYNAMIC_BANNER.
                                NativeType.DYNAMIC_BANNER -> {
                                    adMod = Banner(jsonObject, confirmImpUrl)
                                }

                                else -> {
                                    // other types produce no model
                                }
                            }

                            adMod?.let {
                                try {
                                    nativeAds.add(it as T)
                                } catch (e: Exception) {
                                    if (KmmBuildConfig.isDebug) {
                                        Log.e("NativeAd", "Error adding ad to nativeAds: $it")
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    companion object {

        fun <T: NativeBaseModel> build(ad: Ad): NativeAd<T>? {
            // A VAST ad without a tag returns null without looking at its data.
            if (ad.isVast) {
                return ad.vast?.let {
                    NativeAd<T>(it, ad.dsp)
                }
            }

            ad.data?.let {
                var obj: JsonObject? = JsonSerializer.parseToJsonObject(it)

                if (obj == null) {
                    // Fallback for text around the JSON, such as a prefix before the object: only
                    // the span from the first opening brace through the last closing brace is
                    // parsed. A first brace at index 0 is not retried.
                    val startIndex = it.indexOf("{")
                    val endIndex = it.lastIndexOf("}") + 1
                    obj = if (startIndex > 0 && endIndex > startIndex && endIndex < it.length + 1)
                        JsonSerializer.parseToJsonObject(it.substring(startIndex, endIndex))
                    else
                        null
                    if (obj == null)
                        return null
                }

                // Without an "ads" array the result is null.
                return with(JsonUtil) { obj!!.optJsonArray("ads") }?.let { ja ->
                    NativeAd<T>(
                        ja,
                        with(JsonUtil) { obj!!.optString("confirmImpUrl") },
                        ad.dsp
                    )
                }
            }

            return null
        }
    }

    /**
     * Leaves out type and dsp.
     */
    override fun toString(): String {
        return "NativeAd{" +
                "shop=" + shop +
                ", nativeAds=" + nativeAds +
                '}'
    }
}
