package unnamed

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import cz.obrirel.common.media.service.MediaService

/**
 * Pauses the media service's playback when the audio output becomes noisy (headphones unplugged).
 */
class BecomingNoisyReceiver(private val service: MediaService) : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        // Other actions are ignored, and a null mediaManager makes the pause do nothing.
        if (intent?.action == AudioManager.ACTION_AUDIO_BECOMING_NOISY) {
            service.mediaManager?.pause()
        }
    }
}
