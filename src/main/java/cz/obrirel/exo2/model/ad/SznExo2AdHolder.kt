/*
 * Holds one ad's playback data behind the AdHolder interface. Each override reads its matching
 * constructor property, and clickURL follows videoClick to its click-through URI, which is null if
 * any step is null. isPlayed writes back to adPlayed, and as a constructor property adPlayed also
 * counts in data-class equality and copy.
 */
package cz.obrirel.exo2.model.ad

import android.net.Uri
import cz.obrirel.ads.vast.model.VideoClick
import cz.obrirel.ads.vast.model.ViewableImpression
import cz.obrirel.ads.vast.tracking.Tracking
import cz.obrirel.exo2.iface.AdHolder

data class SznExo2AdHolder(
    val adStartTimeUs: Long,
    val adSkipAfterMs: Long,
    val adDurationMs: Long,
    val adUri: Uri,
    val tracking: Tracking.BaseTracking,
    val videoClick: VideoClick?,
    val viewableImpressions: List<ViewableImpression>,
    var adPlayed: Boolean = false
) : AdHolder {

    override val uri: Uri
        get() = adUri

    override val clickURL: String?
        get() = videoClick?.clickThrough?.uri

    override val startTimeUs: Long
        get() = adStartTimeUs

    override val durationMs: Long
        get() = adDurationMs

    override val skipAfterMs: Long
        get() = adSkipAfterMs

    override var isPlayed: Boolean
        get() = adPlayed
        set(value) {
            adPlayed = value
        }

}
