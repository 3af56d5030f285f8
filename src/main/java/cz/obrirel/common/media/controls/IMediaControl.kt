/*
 * Binds media playback state to a set of optional Android views and keeps them updated from
 * playback callbacks. linkActivePlayback does a full sync from a model and the playback manager:
 * titles, artwork, duration, play/pause icon, the enabled state of queue and seek buttons, and the
 * ad layout. The listener overrides then make smaller updates as playback starts, pauses, resumes,
 * stops or plays an ad. Every view is nullable and reached through safe calls, so an
 * implementation can leave out any control it lacks. The paused flag lives in the companion object
 * and is shared by every control.
 */
package cz.obrirel.common.media.controls

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.annotation.IntRange

import com.bumptech.glide.Glide

import cz.obrirel.common.media.manager.IMediaEnabledContext
import cz.obrirel.common.media.model.IBaseMediaModel
import cz.obrirel.common.media.model.IMediaAdModel
import cz.obrirel.common.media.model.ISeekableModel
import cz.obrirel.common.util.CommonUtil
import unnamed.BackNavigationListener

interface IMediaControl : IMediaPlaybackListener, IMediaEnabledContext {

    /**
     * Each view may be null, and every update in this interface then skips it silently.
     */
    val originTitleView: TextView?
    val episodeTitleView: TextView?

    val playButton: ImageView?
    val prevButton: ImageView?
    val nextButton: ImageView?
    val fwdButton: ImageView?
    val bwdButton: ImageView?

    val image: ImageView?
    val progress: ProgressBar?
    val loading: View?
    val position: TextView?
    val duration: TextView?

    val playIconRes: Int
    /**
     * playIconRes is shown while paused or stopped, and pauseIconRes while playing.
     */
    val pauseIconRes: Int

    /**
     * Get Image URL from model
     * Overload to get image not only from mediaImageUrl
     * By default it takes mediaImageUrl, but it can be taken also from other attribute or calculated from native one
     */
    fun getImgUrlFromModel(model: IBaseMediaModel): String? = model.mediaImageUrl

    /**
     * INVISIBLE keeps the hidden view's layout space; every call in this interface uses the
     * default argument, so an override sees a null view.
     */
    fun getInvisibilityFlagForView(view: View? = null) = View.INVISIBLE

    /**
     * Play button clicked by user
     */
    fun onResumeClicked() {}
    fun onPauseClicked() {}

    /**
     * Copies data from the current playback model to the view.
     *
     * @param model Current playback model.
     */
    fun linkActivePlayback(model: IBaseMediaModel) {
        // This is true only when a manager exists and reports paused, so a null manager leads to
        // the pause icon.
        paused = mediaPlaybackManager?.isPaused == true

        if (paused == true) {
            playButton?.setImageResource(playIconRes)
        } else {
            playButton?.setImageResource(pauseIconRes)
        }
        // Each sync replaces the click listener with a new one built around this control.
        playButton?.setOnClickListener(BackNavigationListener(this, 14))

        setOriginTitle(model.originTitle)
        setEpisodeTitle(model.mediaTitle)
        // If Glide rejects the request with IllegalArgumentException, binding continues and the
        // image keeps its previous content.
        try {
            image?.let { img ->
                Glide.with(img)
                    .load(getImgUrlFromModel(model))
                    .placeholder(getImagePlaceholder())
                    .into(img)
            }
        } catch (ignore: IllegalArgumentException) {
        }

        // The manager's duration is used only when the model reports exactly 0 and the manager's
        // active playback has the same mediaId; for example, a model with 0 and a matching active
        // playback of 180000 resolves to 180000.
        var duration = model.mediaDuration
        if (duration == 0L) {
            mediaPlaybackManager?.let { mediaPlaybackManager ->
                if (mediaPlaybackManager.activePlayback?.mediaId == model.mediaId) {
                    duration = mediaPlaybackManager.getDuration()
                }
            }
        }
        if (duration <= 0L) {
            this.duration?.visibility = getInvisibilityFlagForView()
        } else {
            this.duration?.visibility = View.VISIBLE
        }
        // The label is formatted from the resolved value, so a fallback duration is shown when the
        // model has none.
        this.duration?.text = CommonUtil.formatMediaLengthToString(duration)
        // With a null manager the comparison is false, so loading stays hidden and the play button
        // is disabled.
        loading?.visibility = if (mediaPlaybackManager?.isPlayingOrPaused == false) View.VISIBLE else getInvisibilityFlagForView()
        playButton?.isEnabled = mediaPlaybackManager?.isPlayingOrPaused == true
        // Queue buttons are enabled only when a neighbour exists; a null manager gives null !=
        // null, so they are disabled.
        nextButton?.isEnabled = mediaPlaybackManager?.getNextInQueue(model) != null
        prevButton?.isEnabled = mediaPlaybackManager?.getPreviousInQueue(model) != null

        // Seek controls depend on the model's type alone, not on the resolved duration.
        val isSeekable = model is ISeekableModel
        position?.visibility = if (isSeekable) View.VISIBLE else getInvisibilityFlagForView()
        this.duration?.visibility = if (isSeekable) View.VISIBLE else getInvisibilityFlagForView()
        // Seeking needs both a playing-or-paused manager and a seekable model.
        progress?.isEnabled = mediaPlaybackManager?.isPlayingOrPaused == true && isSeekable
        bwdButton?.isEnabled = mediaPlaybackManager?.isPlayingOrPaused == true && isSeekable
        bwdButton?.visibility = if (isSeekable) View.VISIBLE else getInvisibilityFlagForView()
        fwdButton?.isEnabled = mediaPlaybackManager?.isPlayingOrPaused == true && isSeekable
        fwdButton?.visibility = if (isSeekable) View.VISIBLE else getInvisibilityFlagForView()

        // The ad layout is toggled last, so an override can hide views configured above.
        val playingAd = mediaPlaybackManager?.isPlayingAd() == true
        toggleAdLayout(playingAd, mediaPlaybackManager?.getAdModel())
    }

    override fun onAdPlaying(ad: IMediaAdModel) {
        toggleAdLayout(true, ad)
    }

    override fun onAdStopped(ad: IMediaAdModel) {
        toggleAdLayout(false, ad)
    }

    /**
     * Use this method to simply hide/show elements reacting to ad playing/stopping.
     * Ad info for the ad can be `null`.
     */
    fun toggleAdLayout(isAdPlaying: Boolean, adModel: IMediaAdModel?) {}

    /**
     * Init and start have the same effect here: unpaused state and the pause icon.
     */
    override fun onInitPlayback(model: IBaseMediaModel) {
        paused = false
        playButton?.setImageResource(pauseIconRes)
    }

    override fun onStartPlayback(model: IBaseMediaModel) {
        paused = false
        playButton?.setImageResource(pauseIconRes)
    }

    /**
     * Resets the progress and disables queue and seek buttons, but leaves the play button enabled
     * so playback can be started again; paused is left unchanged.
     */
    override fun onStopPlayback() {
        playButton?.setImageResource(playIconRes)
        setProgressPercent(0)
        setBufferedProgressPercent(0)
        position?.visibility = getInvisibilityFlagForView()
        duration?.visibility = getInvisibilityFlagForView()

        nextButton?.isEnabled = false
        prevButton?.isEnabled = false
        fwdButton?.isEnabled = false
        bwdButton?.isEnabled = false
        playButton?.isEnabled = true
        loading?.visibility = getInvisibilityFlagForView()
    }

    override fun onPausePlayback() {
        paused = true
        playButton?.setImageResource(playIconRes)
    }

    override fun onResumePlayback() {
        paused = false
        playButton?.setImageResource(pauseIconRes)
    }

    /**
     * Skips the write when the bar already shows this value; with a null bar the comparison fails
     * and the write is a no-op.
     */
    fun setProgressPercent(@IntRange(from = 0, to = 100) percent: Int) {
        if (this.progress?.progress == percent) return
        this.progress?.progress = percent
    }

    fun setBufferedProgressPercent(@IntRange(from = 0, to = 100) percent: Int) {
        if (this.progress?.secondaryProgress == percent) return
        this.progress?.secondaryProgress = percent
    }

    /**
     * The text is set only when it differs, to avoid needless view updates.
     */
    fun setOriginTitle(title: CharSequence?) {
        if (originTitleView?.text != title) {
            originTitleView?.text = title
        }
    }

    fun setEpisodeTitle(title: CharSequence?) {
        if (episodeTitleView?.text != title) {
            episodeTitleView?.text = title
        }
    }

    fun setPositionAbsolute(pos: Long) {
        this.position?.text = CommonUtil.formatMediaLengthToString(pos)
    }

    /**
     * Both fall back to 0 when there is no manager.
     */
    fun getPlaybackDuration() = mediaPlaybackManager?.getDuration() ?: 0L
    fun getPlaybackPosition() = mediaPlaybackManager?.getPosition() ?: 0L

    /**
     * Default image placeholder is `null`, override to more robust solution.
     */
    fun getImagePlaceholder(): Drawable? = null

    /**
     * A single value shared by every control in the process, so one control's callback updates
     * what all others read.
     */
    companion object {

        /**
         * Last known paused state of the playback, shared by all controls.
         */
        var paused = false
            private set
    }
}
