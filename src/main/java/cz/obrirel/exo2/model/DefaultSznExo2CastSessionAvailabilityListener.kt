/*
 * Forwards Cast session availability changes to every playback listener, and toggles casting on or
 * off only when this playback's cast context id matches the current one; any other playback
 * receives just the notifications.
 */
package cz.obrirel.exo2.model

import android.annotation.SuppressLint
import androidx.media3.cast.SessionAvailabilityListener
import cz.obrirel.exo2.SznExo2
import cz.obrirel.exo2.SznExo2Playback

@SuppressLint("UnsafeOptInUsageError")
class DefaultSznExo2CastSessionAvailabilityListener(private val playback: SznExo2Playback) :
    SessionAvailabilityListener {
    override fun onCastSessionAvailable() {
        playback.listenersHolder.listeners.forEach { it.onCastSessionAvailable() }
        if (playback.castContextId == SznExo2.Cast.currentCastContextId)
            playback.toggleCast(true)
    }

    override fun onCastSessionUnavailable() {
        playback.listenersHolder.listeners.forEach { it.onCastSessionUnavailable() }
        if (playback.castContextId == SznExo2.Cast.currentCastContextId)
            playback.toggleCast(false)
    }
}
