package cz.obrirel.ads.vast.model

/**
 * Common abstract model for Vast XML Ad and Wrapper item.
 */
@kotlinx.serialization.Serializable
sealed class AdWrap {
    /** Return true if this model is wrapper model, false for Vast ad model. */
    open val isWrapper = false

    /** Parent model if any. */
    open var parent: AdWrap? = null

    /**
     * Wrapper ad tag url, null unless overridden by a wrapper model.
     */
    open val wrapperUrl: String?
        get() = null

    /**
     * Omnia viewable impressions taken from the parent model.
     *
     * @return Parent's Omnia viewable impressions, or an empty list if there is no parent.
     */
    open val viewables: List<ViewableImpression>
        get() = parent?.viewables ?: emptyList()

    /**
     * Hit declared impressions endpoints.
     */
    abstract fun hitImpression()

    /**
     * Hit declared error endpoints.
     *
     * @param error             [VastError] number which should be replaced to endpoints.
     */
    abstract fun hitError(error: Int)

    /**
     * Hit Omnia viewable if any.
     */
    abstract fun hitViewable()
}
