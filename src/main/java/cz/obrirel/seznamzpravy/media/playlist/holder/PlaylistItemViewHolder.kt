package cz.obrirel.seznamzpravy.media.playlist.holder

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import cz.obrirel.cns.widget.ProgressImageView
import cz.obrirel.common.media.controls.IMediaProgressView
import cz.obrirel.common.media.model.IBaseMediaModel
import cz.obrirel.common.media.offline.MediaProgressManager
import cz.obrirel.common.media.offline.db.MediaProgressEntity
import cz.obrirel.common.media.widget.IProgressView
import cz.obrirel.common.util.kexts.setVisible
import cz.obrirel.seznamzpravy.R
import cz.obrirel.seznamzpravy.media.playlist.holder.MediaPlaylistViewHolderFactory.PlaylistClickableViewHolderListener
import cz.obrirel.seznamzpravy.media.playlist.viewmodel.MediaPlaylistViewmodel
import cz.obrirel.seznamzpravy.media.recycler.holder.BaseMediaViewHolder
import cz.obrirel.seznamzpravy.util.ZpravyDateFormatter
import java.lang.ref.WeakReference

/**
 * Base view holder class for items belonging to media playlist.
 *
 * Provides basic binding methods for holder, callbacks to media playback progress changes
 *
 * Can handle selection state worked with multiselect in playlist activity.
 *
 */
abstract class PlaylistItemViewHolder<T : IBaseMediaModel>(itemView: View) : BaseMediaViewHolder<T>(itemView),
    IMediaProgressView {

    /**
     * Reference to callback listener for item clicks, drag, swipe
     */
    private var clickListenerRef: WeakReference<PlaylistClickableViewHolderListener>? = null
    /**
     * The listener is held weakly, so the holder does not keep it alive. Assigning null stores an
     * empty reference.
     */
    var clickListener: PlaylistClickableViewHolderListener?
        get() = clickListenerRef?.get()
        set(value) {
            this.clickListenerRef = WeakReference(value)
        }

    /**
     * Progress bar displayed in podcast play button
     */
    private val playButtonProgress: ProgressImageView? = itemView.findViewById(R.id.episode_play_progress)

    /**
     * Live data for observing current progress from db
     */
    var progressLD: LiveData<MediaProgressEntity?> = MutableLiveData()

    /**
     * The cast throws if the layout has no episode_play_progress view. That view must exist and
     * implement IProgressView.
     */
    override val progressViews: List<IProgressView> =
        listOf(playButtonProgress as IProgressView)

    /**
     * View displaying play button, hidden when in action mode
     */
    abstract val playButton: ImageView?

    /**
     * View displayed with dark overlay and cross icon as background in multi-selection
     */
    abstract val selectOverlay: View?

    /**
     * Selectable area of holder, will be highlighted when playing or selected
     */
    abstract val selectableLayout: View?

    /**
     * Reference to current viewmodel to check contextual data - playback state or action mode
     */
    var vm: MediaPlaylistViewmodel? = null

    /* View overrides */

    override val mediaDuration: Long
        get() = mediaModel?.mediaDuration ?: 0

    override val mediaProgressPosition: Long
        get() = if (isFinished()) {
            mediaDuration
        } else {
            progressLD.value?.progress ?: 0
        }

    /**
     * Without an override there is no duration view, and refreshFixedDuration changes nothing.
     */
    override val fixedDuration: TextView? = null

    override fun isFinished(): Boolean = progressLD.value?.finished ?: false

    override fun bind(item: T) {
        bind(item, null)
    }

    open fun bind(item: T, vm: MediaPlaylistViewmodel?) {
        super.bind(item)

        // observe current progress from db
        if (progressLD.value?.mediaId != item.mediaId) {
            val activity = getMediaHandlingScreen()?.getMediaBindingActivity() as AppCompatActivity
            // The cast fails at runtime unless the screen's binding activity is an
            // AppCompatActivity; it also supplies the lifecycle owner for the observer below.
            progressLD.removeObservers(activity)
            progressLD =
                MediaProgressManager.getInstance(activity)
                        .getCurrentUserProgressObservableByMediaId(item.mediaId)
            // Null emissions are ignored and leave the last drawn progress on screen.
            progressLD.observe(activity) { entity ->
                entity?.let {
                    refreshProgressViews(itemView.context)
                }
            }
        }

        /*
            - bind viewmodel, contains reference to playback item position and action mode
            - set selected holder as playing (background and play button)
            - set multiselect mode according to viewmodel action mode
         */
        this.vm = vm
        val currentPosition = vm?.currentPlaybackPosition
        val absolutePosition = absoluteAdapterPosition
        // A null current position matches no bound holder. Adapter positions are non-null ints, so
        // only a real playback position can make this true.
        setPlaying(currentPosition == absolutePosition)
        // The playing holder skips the multi-selection toggle, so setPlaying alone decides whether
        // its play button shows.
        if (currentPosition != null && absolutePosition == currentPosition) {
            // active playback holder is never multi-selected
        } else {
            toggleMultiSelection(vm?.actionMode != null)
        }

        /*
            - always display most recent progress, play will be displayed or finished label
         */
        refreshProgressViews(itemView.context)
    }

    open fun onSwipedLeft(position: Int) {

    }

    open fun onSwipedRight(position: Int) {

    }

    /**
     * Update podcast length view from current progress data
     */
    override fun refreshFixedDuration(context: Context) {
        // The finished label is shown only when this item is not the media currently playing.
        // During active playback of the last played media, the duration branch below is used
        // instead.
        if (
            getMediaHandlingScreen()?.mediaPlaybackManager?.let {
                it.isPlaybackActive && mediaModel?.mediaId == it.lastPlayedMedia?.mediaId
            } != true && isFinished()
        ) {
            // podcast is just finished, display finished episode
            fixedDuration?.text = itemView.context.getString(R.string.finished_episode)
            return
        }

        // podcast is finished - display duration, or not started displays duration, or in progress display remaining
        val progress = if (isFinished()) 1L else mediaProgressPosition
        val string = if (progress < 1 || progress >= mediaDuration) {
            // format normal duration
            with(ZpravyDateFormatter) { mediaDuration.formatDurationPodcast() }
        } else {
            // format remaining or time left
            val remain = mediaDuration - progress
            // Under a minute left shows the fixed end text instead of a time. For example, 40 s
            // left gives the end text, while 5 min left gives the remaining text with the
            // formatted 5:00 value.
            if (with(ZpravyDateFormatter) { remain.timestampToSeconds() } < 60L) {
                context.getString(R.string.remaining_end)
            } else {
                context.getString(R.string.remaining, with(ZpravyDateFormatter) { remain.formatDurationPodcast() })
            }
        }

        // refresh only if value changed
        if (fixedDuration?.text != string) {
            fixedDuration?.text = string
        }
    }

    /**
     * Update interactive view content and visibility according back-end media progress data
     */
    override fun refreshProgressViews(context: Context) {
        super<IMediaProgressView>.refreshProgressViews(context)
    }

    /*
        highlight holder on active playback
     */

    /**
     * Set visually current playing item - change background, hide play button
     */
    open fun setPlaying(isPlaying: Boolean) {
        selectableLayout?.isSelected = isPlaying

        refreshFixedDuration(itemView.context)

        // Play controls stay hidden both for the playing item and while action mode is active.
        val buttonsVisible = !isPlaying && vm?.actionMode == null
        playButton?.setVisible(buttonsVisible)
        playButtonProgress?.setVisible(buttonsVisible)
    }

    /*
        highlight holder on multi-selection
     */

    /**
     * Change visible control elements based on [selectable] action mode request, sets hidden play button or checkbox icon
     */
    open fun toggleMultiSelection(selectable: Boolean) {
        playButton?.setVisible(!selectable)
        playButtonProgress?.setVisible(!selectable)
    }

    open fun toggleSelected(selected: Boolean) {
        // The overlay appears only while action mode is on, even if selected is true.
        selectOverlay?.setVisible(selected && vm?.actionMode != null)

        // play button of the playing item is left untouched
        if (absoluteAdapterPosition != vm?.currentPlaybackPosition) {
            val isDisplayingPlayButton = !selected && vm?.actionMode == null
            playButton?.setVisible(isDisplayingPlayButton)
            playButtonProgress?.setVisible(isDisplayingPlayButton)
        }
    }
}
