package unnamed

import android.content.Context
import cz.obrirel.common.media.podcast.PodcastPlaybackManager
import cz.obrirel.exo2.iface.Initializer

/**
 * Player setup of the podcast manager: the player runs in the manager's context; the media session and the
 * notification belong to the app's MediaService, so the player leaves them alone.
 */
internal class PodcastPlaybackCallback(private val manager: PodcastPlaybackManager) : Initializer {
    /**
     * This is a getter, so each read returns the manager's context at that moment.
     */
    override val context: Context
        get() = manager.context

    /**
     * Both answers are false, so the player builds neither a notification nor a session beside
     * MediaService's.
     */
    override fun hasPlayerHandleNotification(): Boolean = false

    override fun hasPlayerHandleMediaSession(): Boolean = false
}
