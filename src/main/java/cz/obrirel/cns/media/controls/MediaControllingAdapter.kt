/*
 * Base RecyclerView adapter that links media-controlling holders to playback events only while
 * their views are attached. On attach, a holder registers with its playback manager and media
 * handling screen, where present, and then resets its playing state. Detach removes those
 * registrations. Holders that scale fonts also get matching attached and detached calls.
 */
package cz.obrirel.cns.media.controls

import androidx.recyclerview.widget.RecyclerView
import cz.obrirel.cns.recycler.holder.IFontScalableView
import cz.obrirel.common.media.controls.IMediaPlaybackListener
import cz.obrirel.common.media.manager.IMediaManagerListener
import cz.obrirel.common.media.manager.IMediaPlaybackManager
import cz.obrirel.common.media.service.IMediaServiceHandlingScreen

abstract class MediaControllingAdapter<T: RecyclerView.ViewHolder> : RecyclerView.Adapter<T>(), IMediaContextQueueProvider {

    override fun onViewAttachedToWindow(holder: T) {
        super.onViewAttachedToWindow(holder)

        if (holder is MediaControllingViewHolder<*>) {
            val mediaPlaybackManager: IMediaPlaybackManager? = holder.mediaPlaybackManager
            mediaPlaybackManager?.addListener(holder as IMediaPlaybackListener)
            val mediaHandlingScreen: IMediaServiceHandlingScreen? = holder.mediaHandlingScreen
            mediaHandlingScreen?.addMediaManagerListener(holder as IMediaManagerListener)
            // This runs after the listeners are added on every attach, so a reused or re-shown
            // holder refreshes its displayed playing state.
            holder.resetPlayingState()
        }

        if (holder is IFontScalableView) {
            holder.attached()
        }
    }

    override fun onViewDetachedFromWindow(holder: T) {
        super.onViewDetachedFromWindow(holder)

        if (holder is MediaControllingViewHolder<*>) {
            val mediaPlaybackManager: IMediaPlaybackManager? = holder.mediaPlaybackManager
            // Each removal here mirrors an add in onViewAttachedToWindow, so the managers stop
            // holding and updating holders that are off screen.
            mediaPlaybackManager?.removeListener(holder as IMediaPlaybackListener)
            val mediaHandlingScreen: IMediaServiceHandlingScreen? = holder.mediaHandlingScreen
            mediaHandlingScreen?.removeMediaManagerListener(holder as IMediaManagerListener)
        }

        if (holder is IFontScalableView) {
            holder.detached()
        }
    }

}
