package cz.obrirel.ads.vast.ssp

/**
 * Phase of advert loading for one media: pre-rolls first, then mid- and post-rolls, then done.
 */
enum class VastAdvertSspLoaderContext {
    /**
     * Declared in the order the phases run; DONE stays last.
     */
    PRE_ROLL,
    MID_ROLL_AND_POST_ROLL,
    DONE
}
