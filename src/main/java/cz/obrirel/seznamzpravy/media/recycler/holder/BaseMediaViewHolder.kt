package cz.obrirel.seznamzpravy.media.recycler.holder

import android.view.View
import cz.obrirel.cns.recycler.holder.FontScalableViewHolder
import cz.obrirel.common.media.manager.IMediaPlaybackManager
import cz.obrirel.common.media.model.IBaseMediaModel
import cz.obrirel.common.media.service.IMediaServiceHandlingScreen
import cz.obrirel.common.util.kexts.getActivity

/**
 * Playback state is derived from the shared media manager on each call and never cached in the
 * holder.
 */
abstract class BaseMediaViewHolder<T : IBaseMediaModel>(itemView: View) :
    FontScalableViewHolder<T>(itemView), IMediaViewHolderState {

    /** Object with media playback data.  */
    open var mediaModel: T? = null

    /**
     * Stores the bound media model.
     *
     * @param item the media to bind.
     */
    override fun bind(item: T) {
        mediaModel = item
    }

    /**
     * Resolved again on each access, so after the view is attached to another activity the new
     * activity's manager is used.
     */
    private val mediaManager: IMediaPlaybackManager?
        /**
         * Gets the media service interface so the view holder can create operations on the media.
         *
         * @return `IMediaPlaybackManager`
         */
        get() {
            val mediaHandlingScreen = getMediaHandlingScreen()
            return mediaHandlingScreen?.mediaPlaybackManager
        }

    /**
     * Gets the screen handling the service.
     *
     * @return `IMediaServiceHandlingScreen`
     */
    open fun getMediaHandlingScreen(): IMediaServiceHandlingScreen? {
        // Null when the view's activity does not implement IMediaServiceHandlingScreen, which
        // makes every state check below return false.
        val activity = itemView.getActivity()
        return if (activity is IMediaServiceHandlingScreen) {
            activity
        } else null
    }

    /**
     * @return true if the current media is active (playing or paused), false otherwise
     */
    override fun isActive(): Boolean {
        val mediaManager = mediaManager
        // Requires both that this holder's media is the one loaded and that the manager is playing
        // or paused; a different episode playing leaves this false.
        return mediaManager != null && mediaManager.isPlayingOrPaused(mediaModel?.mediaId) && mediaManager.isPlayingOrPaused()
    }

    /**
     * @return true if the current media is paused, false otherwise
     */
    override fun isPaused(): Boolean {
        val mediaManager = mediaManager
        return mediaManager != null && mediaManager.isPlayingOrPaused(mediaModel?.mediaId) && mediaManager.isPaused
    }

    /**
     * @return true if the current media is playing, false otherwise
     */
    override fun isPlaying(): Boolean {
        val mediaManager = mediaManager
        return mediaManager != null && mediaManager.isPlayingOrPaused(mediaModel?.mediaId) && mediaManager.isPlaying
    }
}
