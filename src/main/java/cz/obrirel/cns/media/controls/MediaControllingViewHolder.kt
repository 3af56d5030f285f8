/*
 * Base row holder that ties one media item to the shared playback manager and keeps its play icon,
 * background colour and remaining-time text current. On attach it registers with the manager and
 * the screen, and on detach it unregisters. bindMedia switches the observed stored-progress
 * LiveData when the media id changes. Every progress change, seek or stop then passes through
 * refreshProgressViews, which first redraws the play state and then the progress views. Start and
 * init callbacks for other media ids return early, so only the matching row changes state.
 * Subclasses supply the view overrides and the two colour resources.
 */
package cz.obrirel.cns.media.controls

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import cz.obrirel.cns.R
import cz.obrirel.cns.model.IAgeRestricted
import cz.obrirel.cns.recycler.holder.BaseMediaViewHolder
import cz.obrirel.common.media.controls.IMediaControl
import cz.obrirel.common.media.controls.IMediaProgressView
import cz.obrirel.common.media.manager.IMediaManagerListener
import cz.obrirel.common.media.manager.IMediaPlaybackManager
import cz.obrirel.common.media.model.IBaseMediaModel
import cz.obrirel.common.media.model.IModelWrapper
import cz.obrirel.common.media.offline.MediaProgressManager
import cz.obrirel.common.media.offline.db.MediaProgressEntity
import cz.obrirel.common.media.widget.IProgressView
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit
import unnamed.BackNavigationListener

/**
 * MediaControllingViewHolder <br></br>
 * <br></br>
 * Use for controlling media playback in the player. Takes care about
 * communication with [IMediaPlaybackManager]. <br></br>
 * Your ViewHolder should simply extend MediaControllingViewHolder and bind it
 * to media model.<br></br>
 * <br></br>
 */
abstract class MediaControllingViewHolder<T : IModelWrapper<IBaseMediaModel>>(itemView: View) : BaseMediaViewHolder<T>(itemView), IMediaControl, IMediaProgressView, IMediaManagerListener {

    /**
     * All views default to null, and every use here is null-safe, so a subclass that does not
     * override a view simply skips its updates.
     */
    override val duration: TextView? = null
    override val fixedDuration: TextView? = null
    override val progress: ProgressBar? = null
    override val originTitleView: TextView? = null
    override val episodeTitleView: TextView? = null
    override val loading: View? = null
    override val image: ImageView? = null
    override val position: TextView? = null
    override val fwdButton: ImageView? = null
    override val bwdButton: ImageView? = null
    override val prevButton: ImageView? = null
    override val nextButton: ImageView? = null

    /**
     * Set by bindAgeRestricted; while it reports a restriction, resetPlayingState disables the
     * play button tree instead of wiring it.
     */
    private var ageRestricted: IAgeRestricted? = null
    open val repeatMediaQueue: Boolean = false
    /**
     * Held weakly so this holder does not keep the listener alive; clickListener yields null when
     * none was set or it has been collected.
     */
    private var clickListenerRef: WeakReference<IMediaClickableViewHolderListener>? = null
    /**
     * Starts with a null value, so the first bindMedia compares null with the model id and loads
     * the stored-progress observable.
     */
    var progressLD: LiveData<MediaProgressEntity?> = MutableLiveData<MediaProgressEntity?>()

    open var contextQueueProvider: WeakReference<IMediaContextQueueProvider?> = WeakReference<IMediaContextQueueProvider?>(null)

    /**
     * Looked up on every access through mediaHandlingScreen, so it is null whenever no screen is
     * attached.
     */
    override val mediaPlaybackManager: IMediaPlaybackManager?
        get() = mediaHandlingScreen?.mediaPlaybackManager

    override val progressViews: MutableList<IProgressView> = ArrayList()

    val clickListener: IMediaClickableViewHolderListener?
        get() {
            if (clickListenerRef == null) {
                return null
            }
            return clickListenerRef!!.get()
        }

    /**
     * An inactive row only redraws its idle state; the active row delegates and switches to the
     * playing colour.
     */
    override fun onPausePlayback() {
        if (!isActive()) {
            resetPlayingState()
        } else {
            super<IMediaControl>.onPausePlayback()
            setBackgroundColor(true)
        }
    }

    override fun onResumePlayback() {
        if (!isActive()) {
            resetPlayingState()
        } else {
            super<IMediaControl>.onResumePlayback()
            setBackgroundColor(true)
        }
    }

    override fun onStopPlayback() {
        super<IMediaControl>.onStopPlayback()
        refreshProgressViews(itemView.context)
    }

    /**
     * If the manager is not available yet, onMediaManagerReady adds this listener later.
     */
    override fun onViewAttachedToWindow() {
        super.onViewAttachedToWindow()
        mediaPlaybackManager?.addListener(this)
        mediaHandlingScreen?.addMediaManagerListener(this)
        resetPlayingState()
    }

    override fun onViewDetachedFromWindow() {
        super.onViewDetachedFromWindow()
        mediaPlaybackManager?.removeListener(this)
        mediaHandlingScreen?.removeMediaManagerListener(this)
    }

    @RequiresApi(31)
    override fun bindAgeRestricted(ageRestricted: IAgeRestricted) {
        super.bindAgeRestricted(ageRestricted)
        this.ageRestricted = ageRestricted
        resetPlayingState()
    }

    open fun bindFinished(context: Context) {
        fixedDuration?.text = itemView.context.getString(R.string.finished_episode)
    }

    /**
     * super.bindMedia must set mediaModel first, otherwise this throws IllegalArgumentException.
     */
    override fun bindMedia(item: IBaseMediaModel, queueProvider: IMediaContextQueueProvider?) {
        super.bindMedia(item, queueProvider)
        val mediaModel = this.mediaModel ?: throw IllegalArgumentException("mediaModel is null")
        contextQueueProvider = WeakReference(queueProvider)
        if (progressLD.value?.mediaId != mediaModel.mediaId) {
            val activity = mediaHandlingScreen?.getMediaBindingActivity() as AppCompatActivity

            // Observers are tied to the binding activity's lifecycle; removing them before the
            // swap stops an earlier media's progress from redrawing this row.
            progressLD.removeObservers(activity)
            progressLD = MediaProgressManager.getInstance(activity)
                    .getCurrentUserProgressObservableByMediaId(mediaModel.mediaId)
            progressLD.observe(activity, Observer { refreshProgressViews(itemView.context) })
        }

        // Runs even when the media id did not change, so rebinding the same item still redraws.
        refreshProgressViews(itemView.context)
    }

    open fun bindProgress(context: Context) {
        var progressText: String

        val position = mediaProgressPosition
        val duration = mediaDuration
        // a position inside the media shows the remaining time,
        // otherwise the whole duration is displayed
        if ((position in (1L until duration))) {
            val miliRemainingTime = duration - position
            val remainingTime = TimeUnit.MILLISECONDS.toSeconds(miliRemainingTime)
            if (remainingTime < 60) {
                progressText = context.getString(R.string.remaining_end)
            } else {
                progressText = context.getString(R.string.remaining, formatDuration(miliRemainingTime))
            }
        } else {
            progressText = formatDuration(mediaDuration)
        }
        // Text is written only when it differs, which avoids redundant view updates on frequent
        // refreshes.
        if (fixedDuration?.text != progressText) {
            fixedDuration?.text = progressText
        }
    }

    abstract val idleColor: Int

    abstract val playingColor: Int

    /**
     * Inactive, finished or ad-playing rows use stored progress only while it is unfinished by
     * duration, else 0. The active row uses the live position, or 1 when no manager exists. With 1
     * and a duration of 600000 ms, bindProgress shows 599 s, which is "9 min".
     */
    override val mediaProgressPosition: Long
        get() {
            val progress = progressLD.value
            val playback = mediaPlaybackManager
            return when {
                !isActive() || isFinished() || playback?.isPlayingAd() == true -> progress?.let {
                    if (it.isUnfinishedByDuration()) progress.progress else 0L
                } ?: 0L
                else -> mediaPlaybackManager?.getPosition() ?: 1L
            }
        }

    override val mediaDuration: Long
        get() = (mediaModel?.mediaDuration ?: 0L)

    /**
     * An active row whose position has not passed the minimum played time is never finished.
     * Otherwise it needs a stored entry that is finished by duration and not currently playing or
     * paused in the manager.
     */
    override fun isFinished(): Boolean {
            val sharedPreferences = MediaProgressManager.getInstance(itemView.context)
            val ms = sharedPreferences.getMinimumTimePlayedByMediaType(1)
            if (isActive() && getPlaybackPosition() <= ms) {
                return false
            }
            val m = progressLD.value ?: return false
            val mediaPlaybackManager = this.mediaPlaybackManager
            val isPlayingOrPaused = (mediaPlaybackManager != null) && mediaPlaybackManager.isPlayingOrPaused(m.mediaId)
            return m.isFinishedByDuration() && !isPlayingOrPaused
        }

    open fun onPlayButtonClick() {}

    /** A click on the row hands the media to the click listener, which switches playback to it. */
    fun switchMedia(item: IBaseMediaModel) {
        clickListener?.onHolderClick(this, item, repeatMediaQueue)
    }

    /**
     * True only when the manager's active playback has this row's media id and the manager reports
     * an ad.
     */
    override fun isActiveModelPlayingAd(): Boolean {
            val mediaPlaybackManager = this.mediaPlaybackManager ?: return false
            val playback = mediaPlaybackManager.activePlayback
            return ((playback != null &&
                    playback.mediaId == mediaModel?.mediaId) && mediaPlaybackManager.isPlayingAd()
                    )
        }

    /**
     * A different media only redraws this row's progress, because it may have just stopped being
     * the active one.
     */
    override fun linkActivePlayback(model: IBaseMediaModel) {
        if (model.mediaId != mediaModel?.mediaId) {
            refreshProgressViews(itemView.context)
            return
        }
        super<IMediaControl>.linkActivePlayback(model)
    }

    override fun onInitPlayback(model: IBaseMediaModel) {
        if (model.mediaId != mediaModel?.mediaId) {
            return  // don't change state of other viewholders
        }
        super<IMediaControl>.onInitPlayback(model)
    }

    override fun onStartPlayback(model: IBaseMediaModel) {
        if (model.mediaId != mediaModel?.mediaId) {
            return  // don't change state of other viewholders
        }
        super<IMediaControl>.onStartPlayback(model)
    }

    override fun onMediaManagerReady(mediaManager: IMediaPlaybackManager?) {
        mediaPlaybackManager?.addListener(this)
    }

    fun resetPlayingState() {
        if (ageRestricted != null && ageRestricted!!.isAgeRestricted(itemView.context)) {
            playButton?.disableChildrenViewTree()
        } else {
            playButton?.isEnabled = true
            var resId: Int

            setBackgroundColor(isActive())

            // The click listener is replaced only for inactive rows; the active row keeps whatever
            // handler the base control set.
            if (isActive()) {
                // A paused active row offers play; a playing one offers pause.
                if (isPaused()) {
                    resId = playIconRes
                } else {
                    resId = pauseIconRes
                }
                playButton?.setImageResource(resId)
            } else {
                // Inactive rows always show the play icon; a click calls onPlayButtonClick, then plays
                // the row's media in its queue.
                playButton?.let {
                    it.setImageResource(playIconRes)
                    it.setOnClickListener(BackNavigationListener(this, 11))
                }
            }
        }
    }

    /**
     * Both colour values are passed to setBackgroundResource, so subclasses must return resource
     * ids.
     */
    open fun setBackgroundColor(isPlaying: Boolean) {
        val colorId: Int
        if (isPlaying) {
            colorId = playingColor
        } else {
            colorId = idleColor
        }
        itemView.setBackgroundResource(colorId)
    }

    fun setClickListener(value: IMediaClickableViewHolderListener?) {
        // A null value still stores a reference, so clickListener returns null.
        this.clickListenerRef = WeakReference<IMediaClickableViewHolderListener>(value)
    }

    /**
     * Only the active row redraws on a seek, because inactive rows show stored progress rather
     * than the live position.
     */
    override fun setPositionAbsolute(pos: Long) {
        super<IMediaControl>.setPositionAbsolute(pos)
        if (isActive()) {
            refreshProgressViews(itemView.context)
        }
    }

    /**
     * A finished item shows the finished label; anything else shows the remaining or full
     * duration.
     */
    override fun refreshFixedDuration(context: Context) {
        if (isFinished()) {
            bindFinished(context)
        } else {
            bindProgress(context)
        }
    }

    override fun refreshProgressViews(context: Context) {
        // Play state is reset first so the icon and colour match before the progress views redraw.
        resetPlayingState()
        super<IMediaProgressView>.refreshProgressViews(context)
    }

    companion object {

        @JvmField
        val ZERO_VALUE = 0

        /**
         * Whole seconds are truncated at each step. For example, 3725000 ms is 3725 s and 62 min,
         * which gives "1 h 2 min". 90000 ms gives "1 min" with the seconds dropped, and 45000 ms
         * gives "45 s".
         */
        @JvmStatic
        fun formatDuration(miliSeconds: Long): String {
            val seconds = TimeUnit.MILLISECONDS.toSeconds(miliSeconds)
            val minutes = seconds / 60
            val hours = minutes / 60
            val minLeft = minutes % 60
            val output: String
            if (hours > 0) {
                output = "$hours h $minLeft min"
            } else if (minutes > 0) {
                output = "$minutes min"
            } else {
                output = "$seconds s"
            }
            return output
        }
    }
}
