package cz.obrirel.exo2.iface

import android.net.Uri

/**
 * Class representing the ad that can be used by a [SznExo2Player].
 */
interface AdHolder {

    /**
     * The media uri.
     */
    val uri: Uri

    /**
     * The start time in microseconds.
     */
    val startTimeUs: Long

    /**
     * The duration in milliseconds.
     */
    val durationMs: Long

    /**
     * ClickUrl that is called when the ad is clicked.
     */
    val clickURL: String?

    /**
     * The number of the milliseconds after which the ad can be skipped.
     */
    val skipAfterMs: Long

    /**
     * `True`, if the ad was shown; otherwise, `false`
     */
    var isPlayed: Boolean
}
