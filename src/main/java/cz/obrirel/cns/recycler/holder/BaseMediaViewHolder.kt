/*
 * Binds a wrapper item, unwraps its media model and keeps both, then answers playback-state
 * queries. It does this by asking the hosting activity's playback manager about this item's media
 * id. Binding runs bind, then bindWrapper, then bindMedia, so subclasses can hook in at any level.
 * The font-scale fields only carry state required by the implemented interfaces.
 */
package cz.obrirel.cns.recycler.holder

import cz.obrirel.seznamzpravy.media.recycler.holder.IMediaViewHolderState
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import cz.obrirel.cns.media.controls.IMediaContextQueueProvider
import cz.obrirel.cns.util.FontManager
import cz.obrirel.common.media.model.IBaseMediaModel
import cz.obrirel.common.media.model.IModelWrapper
import cz.obrirel.common.media.service.IMediaServiceHandlingScreen
import cz.obrirel.common.util.kexts.getActivity
import java.lang.ref.WeakReference

abstract class BaseMediaViewHolder<T : IModelWrapper<IBaseMediaModel>>(itemView: View)
    : BaseContentViewHolder<T>(itemView), IFontScalableViewHolder, IMediaViewHolderState {

    override var observer: Observer<FontManager.FontScale>? = null

    override var lastScale: FontManager.FontScale? = null

    override var limitMinimumTextScale: Float = 0f

    override var limitMaximumTextScale: Float = Float.MAX_VALUE

    override var owner: WeakReference<LifecycleOwner?> = WeakReference(null)

    open var wrappedModel : T? = null

    open var mediaModel: IBaseMediaModel? = null

    override fun getRootView(): View = itemView

    // resolved from the hosting activity on every access
    open val mediaHandlingScreen: IMediaServiceHandlingScreen?
        get() = getActivity(itemView).let {
            // A host activity that does not implement IMediaServiceHandlingScreen yields null
            // here, which makes isActive, isPaused and isPlaying all return false.
            it as? IMediaServiceHandlingScreen
        }

    /**
     * This is re-evaluated on each access, so the state checks follow whichever activity currently
     * hosts itemView.
     */
    private val mediaManager get() = mediaHandlingScreen?.mediaPlaybackManager

    override fun bind(item: T) {
        // This delegates with no queue provider, so both bind entry points run the same wrapper
        // path.
        bind(item, null)
    }

    open fun bind(item: T, queueProvider: IMediaContextQueueProvider? = null) {
        bindWrapper(item, queueProvider)
    }

    open fun bindMedia(item: IBaseMediaModel, queueProvider: IMediaContextQueueProvider? = null) {
        mediaModel = item
    }

    open fun bindWrapper(item: T, queueProvider: IMediaContextQueueProvider? = null) {
        this.wrappedModel = item
        // When the wrapped model is null, bindMedia is skipped and mediaModel keeps the value from
        // any earlier bind of this recycled holder.
        wrappedModel?.getWrappedModel().let {
            if (it != null) {
                bindMedia(it, queueProvider)
            }
        }
    }

    override fun isActive(): Boolean {
        // Both conditions must hold: this item's id must be the manager's playing-or-paused media,
        // and the manager must be playing or paused overall.
        return mediaManager?.isPlayingOrPaused(mediaModel?.mediaId)== true && mediaManager?.isPlayingOrPaused() == true
    }

    override fun isPaused(): Boolean {
        // This is the same id check as isActive, narrowed by the manager's paused flag.
        return mediaManager?.isPlayingOrPaused(mediaModel?.mediaId)== true && mediaManager?.isPaused== true
    }

    override fun isPlaying(): Boolean {
        return mediaManager?.isPlayingOrPaused(mediaModel?.mediaId)== true && mediaManager?.isPlaying== true
    }
}
