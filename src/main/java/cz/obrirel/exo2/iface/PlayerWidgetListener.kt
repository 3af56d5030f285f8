/*
 * Extends Listener with callbacks for widget UI events. Every callback receives playbackAttached.
 * Each default body only writes a debug line to Logcat, guarded by isPrintIntoLogcat and tagged
 * with logTag. Implementers therefore override just the events they care about.
 */
package cz.obrirel.exo2.iface

import android.util.Log

interface PlayerWidgetListener : Listener {

    fun onPlaybackControlButtonClicked(playbackAttached: Boolean) {
        // The flag is checked before the message is built, so the interpolated string is never
        // created when logging is off.
        if (isPrintIntoLogcat) {
            Log.d(logTag, "onPlaybackControlButtonClicked() called with: playbackAttached = $playbackAttached")
        }
    }

    fun onPreviewStart(playbackAttached: Boolean) {
        if (isPrintIntoLogcat) {
            Log.d(logTag, "onPreviewStarted() called with: playbackAttached = $playbackAttached")
        }
    }

    /**
     * The position is logged exactly as the caller passes it.
     */
    fun onTimeBarClicked(playbackAttached: Boolean, position: Long) {
        if (isPrintIntoLogcat) {
            Log.d(logTag, "onProgressBarClicked() called with: playbackAttached = $playbackAttached, position = $position")
        }
    }

    fun onFullscreenChanged(playbackAttached: Boolean, fullscreen: Boolean) {
        if (isPrintIntoLogcat) {
            Log.d(logTag, "onFullscreenChanged() called with: playbackAttached = $playbackAttached, fullscreen = $fullscreen")
        }
    }

    /**
     * Only trackTypeFormat.trackType is logged, not the full format.
     */
    fun onTrackFormatSettingsChanged(playbackAttached: Boolean, trackTypeFormat: TrackTypeFormat) {
        if (isPrintIntoLogcat) {
            Log.d(logTag, "onProgressBarClicked() called with: playbackAttached = $playbackAttached, trackTypeFormat = ${trackTypeFormat.trackType}")
        }
    }

    fun onPlaybackSpeedSettingsChanged(playbackAttached: Boolean, speed: Float) {
        if (isPrintIntoLogcat) {
            Log.d(logTag, "onProgressBarClicked() called with: playbackAttached = $playbackAttached, speed = $speed")
        }
    }
}
