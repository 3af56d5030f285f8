package cz.obrirel.common.media.controls

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import cz.obrirel.common.media.model.IBaseMediaModel
import java.util.WeakHashMap
import unnamed.TaskRunnable

/**
 * Mini player for audio and video playback
 */
abstract class MediaMiniPlayer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
): FrameLayout(context, attrs, defStyleAttr), IMediaControl {
    /**
     * Listeners are weak keys, so registering here never keeps a listener alive; values are unused
     * and always null.
     */
    val visibilityListeners = WeakHashMap<IMediaMiniPlayerVisibilityListener, Any?>()

    /**
     * Currently registered visibility listeners
     */
    val listeners: Collection<IMediaMiniPlayerVisibilityListener>
        get() = visibilityListeners.keys.filterNotNull()

    /**
     * Add a listener for visibility changes
     */
    fun addListener(listener: IMediaMiniPlayerVisibilityListener) {
        visibilityListeners[listener] = null
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        // Listeners are notified on a later message-queue pass, after the visibility change has
        // been applied, and they receive the value requested at this call.
        post {
            visibilityListeners.keys.filterNotNull().forEach { it.onMediaMiniVisibilityChanged(visibility) }
        }
    }

    override fun linkActivePlayback(model: IBaseMediaModel) {
        super.linkActivePlayback(model)
        // Posted rather than set directly, so the view becomes visible on the UI thread even when
        // playback is linked from elsewhere; a live article's read-aloud part shows no play button
        // or progress.
        post(TaskRunnable(this, model, 16)) // Show mini player automatically when we have an active playback
    }

    override fun onStopPlayback() {
        super.onStopPlayback()
        // Also posted; a pending show from linkActivePlayback runs first, so a later stop still
        // ends hidden.
        post { visibility = GONE } // Hide mini player automatically when we stopped the playback
    }

    interface IMediaMiniPlayerVisibilityListener {
        fun onMediaMiniVisibilityChanged(visibility: Int)
    }

    companion object {
        /**
         * Default visibility state
         */
        const val DEFAULT_STATE = View.VISIBLE
    }
}
