/*
 * Exposes read-only playback state: play, load, live, ad, preview and cast flags, ad group layout,
 * and positions and durations in ms. Preview and VAST availability default to null checks on their
 * fields, so implementers need to supply only those fields.
 */
package cz.obrirel.exo2.iface

import cz.obrirel.exo2.model.DefaultSznExo2MediaPreview
import cz.obrirel.exo2.model.ad.DefaultSznExo2VastHolder
import cz.obrirel.exo2.model.ad.SznExo2AdGroup

/**
 * Holder of playback states.
 */
interface PlaybackStateHolder {
    val currentAdHolder: AdHolder?
    val adGroupIndex: Int
    val adIndexInAdGroup: Int
    val adGroups: Array<SznExo2AdGroup>
    val playWhenReady: Boolean
    val isPlaying: Boolean
    val isLoading: Boolean
    val isLive: Boolean
    val isOnLiveEdge: Boolean
    val adType: Int
    fun isMuted(): Boolean
    /**
     * Unless overridden, this is true exactly when preview is non-null.
     */
    fun isPreview(): Boolean {
        return preview != null
    }

    val preview: DefaultSznExo2MediaPreview?
    fun isVastHolderAvailable(): Boolean {
        return vastHolder != null
    }

    val vastHolder: DefaultSznExo2VastHolder?
    fun isCasting(): Boolean
    val castState: Int
    val isPlayingAd: Boolean

    /** Number of ads in the current ad group */
    val adsCountInAdGroup: Int

    /** Start positions of the ads in ms */
    val adsStartPositionsMs: LongArray
    /**
     * These content values are declared separately from the bufferedMs, positionMs and durationMs
     * values below.
     */
    val contentDurationMs: Long
    val contentBufferedMs: Long
    val contentPositionMs: Long

    val bufferedMs: Long
    val positionMs: Long

    /** Total duration in ms */
    val durationMs: Long
    fun isCastSessionAvailable(): Boolean
    val playbackState: Int
}
