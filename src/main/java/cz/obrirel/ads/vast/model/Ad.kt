package cz.obrirel.ads.vast.model

import cz.obrirel.ads.vast.VastUtils
import kotlinx.serialization.Serializable

@Serializable
class Ad : AdWrap() {

    /** Ad id **/
    var id: String? = null
    /**
     * If there are more [Ad]s than one, then they should be ordered.
     * [Ad] order is defined by its sequence
     **/
    var sequence = 0
    var conditionalAd: Boolean? = null

    var playByDefault = true

    /** Ad type **/
    var adType: String? = null
    /** Lineral or companion **/
    var inlajn: Inline? = null
    /** Http uri of another VAST tag **/
    var wrapper: Wrapper? = null

    /**
     * Fires the error trackers of the whole wrapper chain first, then those of this ad. The
     * [ERRORCODE] macro in each tracker URL is replaced by the numeric error code. For example,
     * error 303 turns "…?e=[ERRORCODE]" into "…?e=303".
     */
    fun hitError(error: Int, advertProgressMs: Long, assetUri: String?) {
        // Parent
        parent?.hitError(error)
        // This Ad
        wrapper?.let { wrapper ->
            val urlString: String? = wrapper.error?.replace(VAST_ERROR_CODE, error.toString())
            // A missing error URL stays null and is still handed to hitUri.
            VastUtils.hitUri(urlString, advertProgressMs, assetUri)
        }
        inlajn?.let { inlajn ->
            val adUrlString: String? = inlajn.error?.replace(VAST_ERROR_CODE, error.toString())
            VastUtils.hitUri(adUrlString, advertProgressMs, assetUri)
        }
    }

    /**
     * This overload forwards only to the parent; it fires no tracker of this ad.
     */
    override fun hitError(error: Int) {
        // Parent
        parent?.hitError(error)

        //
        // TODO: unable to call non-timeline error tracker [Breaking]
        // "This represents a break where the [ERRORCODE] macro is inserted into the VAST document at the end
        // of the verification process and, while the SDK is processing the VAST, if it finds that the videoâ€™s
        // verification vendor does not exist within it, [ERRORCODE] should populate as [402]"
        //
    }

    /**
     * The parent's viewables come first, followed by this ad's wrapper and then its inline
     * viewable. A new list is built on every read.
     */
    override val viewables: List<ViewableImpression>
        get() {
            // Parent
            val viewables = super.viewables.toMutableList()
            // This Ad
            wrapper?.let { wrapper ->
                wrapper.viewableImpression?.let { viewables.add(it) }
            }
            inlajn?.let { inlajn ->
                inlajn.viewableImpression?.let { viewables.add(it) }
            }
            return viewables
        }

    override val wrapperUrl: String?
        get() = wrapper?.VASTAdTagURI

    override fun hitImpression() {
        parent?.hitImpression()
        wrapper?.impressions?.forEach {
            it.hit()
        }
        inlajn?.impressions?.forEach {
            it.hit()
        }
    }

    /**
     * Goes through the combined viewables, so the whole chain is hit as well.
     */
    override fun hitViewable() {
        viewables.forEach {
            it.hitViewable()
        }
    }

    /**
     * Only a non-null VASTAdTagURI makes this ad a wrapper; a wrapper without one counts as not
     * being a wrapper.
     */
    override val isWrapper: Boolean
        get() = wrapperUrl != null

    companion object {
        private const val VAST_ERROR_CODE = "[ERRORCODE]"
    }

}
