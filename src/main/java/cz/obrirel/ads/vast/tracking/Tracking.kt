package cz.obrirel.ads.vast.tracking

/**
 * Tracking of a playing advert, by the kind of its creative.
 */
interface Tracking {

    enum class Type {
        TRACKING_LINEAR,
        TRACKING_NONLINEAR
    }

    interface BaseTracking {
        /**
         * Tells which of Linear or Nonlinear this tracking implements.
         */
        fun getType(): Type

        fun advertClickTrackingHit(positionMs: Long, url: String)

        fun advertCreativeViewHit(url: String)

        /**
         * A no-op by default; only implementations that override it report progress.
         */
        fun reportAdvertProgress(positionMs: Long, url: String) {}

        /**
         * The viewer left the advert for the content.
         */
        fun clickBackToContent(positionMs: Long, url: String) {}
    }

    interface Linear : BaseTracking {
        fun advertStartHit(url: String)

        fun advertCollapseHit(positionMs: Long, url: String)

        fun advertCompleteHit(positionMs: Long, url: String)

        fun advertExpandHit(positionMs: Long, url: String)

        fun advertPauseHit(positionMs: Long, url: String)

        fun advertResumeHit(positionMs: Long, url: String)

        fun advertSkipHit(positionMs: Long, url: String)

        /**
         * Leaving a linear advert for the content skips it.
         */
        override fun clickBackToContent(positionMs: Long, url: String) = advertSkipHit(positionMs, url)
    }

    /**
     * Nonlinear keeps the no-op clickBackToContent of BaseTracking, unlike Linear, which turns it
     * into a skip.
     */
    interface Nonlinear : BaseTracking {
        fun advertCloseHit(positionMs: Long, url: String)
    }
}
