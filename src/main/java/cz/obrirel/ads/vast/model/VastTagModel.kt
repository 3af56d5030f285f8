/*
 * Holds a serializable VAST tag that extends AdWrap and hands most wrapper behaviour to its list
 * of chained ads. Viewable tracking comes only from its single optional viewableImpression. Errors
 * go to the parent first, then to this tag's own error URI. JSON conversion in both directions
 * goes through the shared JsonSerializer instance.
 */
package cz.obrirel.ads.vast.model

import cz.obrirel.ads.serializers.JsonSerializer
import cz.obrirel.ads.vast.VastUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.encodeToJsonElement

@Serializable
class VastTagModel : AdWrap() {
    var version: Double = 0.0
    var error: String? = null
    var viewableImpression: ViewableImpression? = null
    var adChains: MutableList<AdWrap> = mutableListOf()
    var startTimeMs: Long = 0L

    /**
     * Builds a new list on every read, so adding to it does not change the model; the list is
     * empty when viewableImpression is null.
     */
    override val viewables: MutableList<ViewableImpression>
        get() = arrayListOf<ViewableImpression>().apply {
            viewableImpression?.let { add(it) }
        }

    override fun hitImpression() {}

    override fun hitViewable() = viewables.forEach { viewable ->
        viewable.hitViewable()
    }

    override fun hitError(errorCode: Int) {
        parent?.hitError(errorCode)
        // The placeholder is replaced with the code, e.g. "x?c=[ERRORCODE]" with 303 becomes
        // "x?c=303"; a null error passes null to hitUri.
        VastUtils.hitUri(error?.replace("[ERRORCODE]", errorCode.toString()), 0L, null)
    }

    /**
     * True if at least one chained ad is a wrapper; false when adChains is empty.
     */
    override val isWrapper get() = adChains.any { it.isWrapper }
    /**
     * Setting assigns the wrap to every chained ad and does not store it here, so reading still
     * returns the inherited value.
     */
    override var parent: AdWrap?
        get() = super.parent
        set(wrap) = adChains.forEach { it.parent = wrap }
    /**
     * Returns the URL of the first wrapper in chain order, or null if there is none.
     */
    override val wrapperUrl get() = adChains.firstOrNull { it.isWrapper }?.wrapperUrl

    fun encodeToString(): String = Companion.encodeToString(this)

    fun encodeToJsonElement(): JsonElement = Companion.encodeToJsonElement(this)

    companion object {
        fun decodeFromString(vastTagModel: String): VastTagModel =
            JsonSerializer.jsonSerializer.decodeFromString<VastTagModel>(vastTagModel)

        fun decodeFromJsonElement(jsonElement: JsonElement): VastTagModel =
            JsonSerializer.jsonSerializer.decodeFromJsonElement<VastTagModel>(jsonElement)

        fun encodeToString(vastTagModel: VastTagModel): String =
            JsonSerializer.jsonSerializer.encodeToString(vastTagModel)

        fun encodeToJsonElement(vastTagModel: VastTagModel): JsonElement =
            JsonSerializer.jsonSerializer.encodeToJsonElement(vastTagModel)
    }

}
