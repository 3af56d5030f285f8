/*
 * Builds the preview payload of a zone from a DSP key and a creative id.
 */
package cz.obrirel.ads.request.payload

import kotlinx.serialization.json.JsonObject

/**
 * Preview of one zone: asks the given DSP for the creative with the given id.
 */
class PreviewJsonObjectPayload private constructor(jsonObject: JsonObject) : JsonObjectPayload(jsonObject) {

    enum class DSP(val key: String) {
        ADVERT("advert")
    }

    /**
     * Valid only once both the dsp and crid keys have been added. Either one alone fails the
     * check.
     */
    override fun check(): Boolean = contains(DSP_NAME) && contains(CRID)

    class Builder : JsonObjectPayload.Builder<PreviewJsonObjectPayload>() {

        fun addDSP(value: DSP) = apply {
            add(DSP_NAME, value.key)
        }

        fun addCrid(value: Int) = apply {
            add(CRID, value)
        }

        override fun build(jsonObject: JsonObject) = PreviewJsonObjectPayload(jsonObject)
    }

    /**
     * The keys live in the outer companion, and the nested Builder reaches them from there.
     */
    companion object {
        private const val DSP_NAME = "dsp"
        private const val CRID = "crid"
    }
}
