package cz.obrirel.exo2.iface

import android.annotation.SuppressLint
import android.os.Parcelable
import cz.obrirel.exo2.SznExo2

/**
 * Class responsible for Analytics.
 *
 * **WARNING - do not use this interface directly**
 */
@SuppressLint("UnsafeOptInUsageError")
interface Hit : Parcelable {

    val videoName: String

    val videoType: String

    val referrer: String?

    val context: String?

    val contextId: String?

    val authorName: String?

    val cause: String?

    val isReplay: Boolean

    val service: String

    val sectionName: String

    val dopSrc: String?

    val dopSeqNoHp: String?

    val dopSeqNoSt: Int?

    val dopAbVariantHp: String?

    val dopAbVariantSt: Int?

    val apid: String?

    val vpid: String?

    val videoId: String

    /**
     * Numeric show ID, matching Analytics.showId.
     */
    val showId: Int

    /**
     * Total playback duration in ms describes how long watching of the video was
     *
     * Needs to be tracked when:
     *  - playing in foreground or background
     *  - playing in play or pause state
     *
     * ⚠️ Does not count time shifted by seeking
     *  - Example 1, play from 0 to 60 seconds, pause for 10 seconds, sums to 70 seconds
     *  - Example 2, play from 0 to 30 seconds, pause for 10 seconds, then seek to 70 seconds, play from 30 to 65 and pause for 15, sums to 75 seconds
     */
    val playbackSessionLengthMs: Long

    /**
     * [playbackSessionLengthMs] seconds
     */
    val playbackSessionLengthSec: Float

    /**
     * Playback quality label reported with the hit.
     */
    val quality: String

    /**
     * Media duration in milliseconds.
     */
    val durationMs: Long

    /**
     * [durationMs] seconds
     */
    val durationSec: Long
        get() = SznExo2.Factory.convertMsToSec(durationMs)

    /**
     * Current time
     */
    val timeMs: Long

    /**
     * [timeMs] seconds
     */
    val timeSec: Long
        get() = SznExo2.Factory.convertMsToSec(timeMs)

    /**
     * Name of the action that triggered this hit.
     */
    val action: String

    /**
     * Length of the watched part in milliseconds.
     */
    val partMs: Long

    /**
     * [partMs] seconds
     */
    val partSec: Long
        get() = SznExo2.Factory.convertMsToSec(partMs)

    val isFullscreen: Boolean

    val isLive: Boolean

    /**
     * Is True if the video is played in PIP mode
     */
    val isPip: Boolean

    /**
     * Is True if Podcast is played in Podcast mode
     */
    val isPodcastMode: Boolean

    /**
     * Version of the ExoPlayer library
     */
    val playerTech: String

    /**
     * Version PLC
     */
    val playerVersion: String

    /**
     * Null when no video played before this one.
     */
    val prevVideoId: String?

    val customAttributes: Map<String, Any?>?

    fun isValid(): Boolean = true
}
