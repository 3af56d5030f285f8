/*
 * Shows one podcast episode row in a list that has a multi-select mode. The constructor looks up
 * every child view once. `bind` fills in the image, titles and date, and makes the holder the
 * row's click and long-click handler. Taps go to the shared click listener in the enabled state
 * and to `selectListener` in the disabled state, while a long press always reports a selection.
 * `onEnable` and `onDisable` switch the colours, overlays and ripple. The `selected` flag decides
 * the row background first, and the playing state decides it second.
 */
package cz.obrirel.seznamzpravy.media.recycler.holder

import android.annotation.SuppressLint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.util.TypedValue
import android.view.HapticFeedbackConstants
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import cz.obrirel.cns.media.controls.IMediaContextQueueProvider
import cz.obrirel.cns.widget.ProgressImageView
import cz.obrirel.common.media.model.MediaPlaybackContext
import cz.obrirel.common.media.podcast.model.PodcastEpisodeModel
import cz.obrirel.common.media.widget.IProgressView
import cz.obrirel.common.media.widget.MediaDownloadStateButton
import cz.obrirel.seznamzpravy.R
import cz.obrirel.seznamzpravy.media.controls.MediaControllingStateViewHolder
import cz.obrirel.seznamzpravy.media.podcast.unfinished.IItemSelectListener
import cz.obrirel.seznamzpravy.stat.ZpravyStatUtil
import cz.obrirel.seznamzpravy.util.ZpravyDateFormatter

abstract class PodcastSelectableViewHolder : MediaControllingStateViewHolder<PodcastEpisodeModel> {
    /**
     * Row background that reflects selection and playback, painted by `setBackgroundColor` and
     * `toggleSelected`.
     */
    val parentLayout: RelativeLayout

    /** Preview image of the whole series.  */
    val seriesImage: ImageView

    /** Layout displaying details of the episode for given podcast series.  */
    val episodeLayout: RelativeLayout

    /** Podcast series title.  */
    val seriesTitle: TextView

    /** Episode title.  */
    val episodeTitle: TextView

    /** Dot separator.  */
    val episodeSeparator: TextView

    /** Date and time of episode publication.  */
    val episodePublished: TextView

    /** Button for adding episodes to the playlist.  */
    final override val playlistButton: ImageButton?

    /** Background overlay for select.  */
    val selectOverlay: View

    /** Overlay to extend play button.  */
    val playButtonOverlay: View

    /** Overlay to extend add button.  */
    val episodeAddOverlay: View

    /** Overlay to extend download button.  */
    val downloadOverlay: View

    /** Button for playing episodes.  */
    final override val playButton: ImageView?

    /** Button for downloading episodes.  */
    final override val downloadButton: MediaDownloadStateButton?

    /** View showing the episode's play progress.  */
    private val playButtonProgress: ProgressImageView?

    /** Display of the fixed episode's duration.  */
    final override val fixedDuration: TextView

    /** List of all progress views of this holder.  */
    final override val progressViews: MutableList<IProgressView>
    /**
     * Read by `setBackgroundColor`. Assigning this field directly does not repaint the row;
     * `toggleSelected` does.
     */
    var selected: Boolean
    /**
     * Gets the adapter position on a long press and on a disabled-state tap. While it is null,
     * both are ignored.
     */
    var selectListener: IItemSelectListener? = null

    /**
     * The second superclass argument is the negation of `selected`. For example, `selected = true`
     * passes `false`.
     */
    constructor(itemView: View, selected: Boolean = false) : super(itemView, !selected) {
        parentLayout = itemView.findViewById<View>(R.id.episode_layout_parent) as RelativeLayout
        seriesImage = itemView.findViewById<View>(R.id.series_image) as ImageView
        episodeLayout = itemView.findViewById<View>(R.id.episode_layout) as RelativeLayout
        seriesTitle = itemView.findViewById<View>(R.id.series_title) as TextView
        episodeTitle = itemView.findViewById<View>(R.id.episode_title) as TextView
        episodeSeparator = itemView.findViewById<View>(R.id.episode_duration_divider) as TextView
        episodePublished = itemView.findViewById<View>(R.id.episode_published) as TextView
        // The nullable casts yield null when a layout lacks the id. The non-null casts throw
        // instead.
        playlistButton = itemView.findViewById<View>(R.id.episode_playlist_add) as ImageButton?
        selectOverlay = itemView.findViewById(R.id.podcast_select_overlay)
        playButtonOverlay = itemView.findViewById(R.id.episode_play_overlay)
        episodeAddOverlay = itemView.findViewById(R.id.episode_playlist_add_overlay)
        downloadOverlay = itemView.findViewById(R.id.episode_download_overlay)
        playButton = itemView.findViewById<View>(R.id.episode_play) as ImageView?
        downloadButton = itemView.findViewById<View>(R.id.episode_download) as MediaDownloadStateButton?
        playButtonProgress = itemView.findViewById<View>(R.id.episode_play_progress) as ProgressImageView?
        fixedDuration = itemView.findViewById<View>(R.id.episode_duration) as TextView
        // Looks up the same view as `playButtonProgress`, but with a non-null cast, so a missing
        // view fails here even though that field tolerates it.
        progressViews = mutableListOf<IProgressView>(itemView.findViewById<View>(R.id.episode_play_progress) as IProgressView)
        this.selected = selected
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun bind(item: PodcastEpisodeModel, queueProvider: IMediaContextQueueProvider?, enabled: Boolean) {
        super.bind(item, queueProvider, enabled)
        val ctx = itemView.context
        val mediaImageUrl: String?
        mediaImageUrl = if (queueProvider?.getMediaPlaybackContext() === MediaPlaybackContext.DOWNLOADS) {
            val imageUrl_ = item.mediaImageUrl
            val imageUrlOrigin_ = item.originImageUrl
            imageUrl_ ?: imageUrlOrigin_
        } else {
            val _176ImageUrl = item.square176ImageUrl
            val _176ImageUrlOrigin = item.originSquare176ImageUrl
            _176ImageUrl ?: _176ImageUrlOrigin
        }
        Glide.with(seriesImage).load(mediaImageUrl).into(seriesImage)
        seriesTitle.text = item.channelTitle
        episodeTitle.text = item.title
        episodePublished.text = ZpravyDateFormatter.getFormattedDateTime(ctx, item.publicationDate)
        // These overlays are made visible only by `onDisable`; here each gets an empty
        // enabled-state handler.
        playButtonOverlay.setOnClickEnabledListener {}
        episodeAddOverlay.setOnClickEnabledListener {}
        downloadOverlay.setOnClickEnabledListener {}
        // The holder itself receives both gestures; long presses land in `onLongClick`.
        itemView.setOnLongClickListener(this)
        itemView.setOnClickListener(this)
    }

    /**
     * Disabled (selection) state: a tap toggles via the listener with the current adapter
     * position. That position can be `RecyclerView.NO_POSITION` (-1) if the holder is no longer
     * bound.
     */
    override fun onClickDisabled() {
        selectListener?.onClick(bindingAdapterPosition)
    }

    /**
     * The statistics hit is sent even when no model is bound. The holder click is forwarded only
     * when both the model and `clickListener` are non-null.
     */
    override fun onClickEnabled() {
        ZpravyStatUtil.hitPodcastCellClick(mediaModel?.mediaId, mediaModel?.mediaTitle)
        val model = mediaModel
        if (model != null) {
            val clickListener = clickListener
            if (clickListener != null) {
                clickListener.onHolderClick(this, model)
            }
        }
    }

    /**
     * Dims the row: secondary texts turn to the disabled accent, play visuals drop to half
     * opacity, and icons get the disabled tint. The button overlays are then shown.
     */
    override fun onDisable() {
        val ctx = itemView.context
        val textViews: List<TextView> = listOf<TextView>(fixedDuration, episodeSeparator, episodePublished)
        for (textView in textViews) {
            textView.setTextColor(ContextCompat.getColor(ctx, R.color.podcast_accent_disabled))
        }
        playButton?.alpha = 0.5f
        playButtonProgress?.alpha = 0.5f
        playlistButton?.colorFilter = PorterDuffColorFilter(ContextCompat.getColor(ctx, R.color.icon_disabled), PorterDuff.Mode.SRC_IN)
        downloadButton?.changeOnlineColor(R.color.icon_disabled)
        downloadButton?.changeOfflineColor(R.color.icon_disabled)
        downloadButton?.changeProgressBackgroundColor(R.color.icon_disabled)
        playButtonOverlay.visibility = View.VISIBLE
        episodeAddOverlay.visibility = View.VISIBLE
        downloadOverlay.visibility = View.VISIBLE

        //turn off ripple
        episodeLayout.background = null
    }

    override fun onEnable() {
        val ctx = itemView.context
        val textViews: List<TextView> = listOf<TextView>(fixedDuration, episodeSeparator, episodePublished)
        // Resolving with `resolveRefs = true` leaves the ripple drawable's id in `resourceId`.
        // Below, that id restores the background that `onDisable` cleared.
        val outValue = TypedValue()
        ctx.theme.resolveAttribute(android.R.attr.selectableItemBackground, outValue, true)
        for (textView in textViews) {
            textView.setTextColor(ContextCompat.getColor(ctx, R.color.accent))
        }
        // Mirrors `onDisable` step by step, so any look added there needs its counterpart here.
        playButton?.alpha = 1.0f
        playButtonProgress?.alpha = 1.0f
        playlistButton?.colorFilter = PorterDuffColorFilter(ContextCompat.getColor(ctx, R.color.icon_light), PorterDuff.Mode.SRC_IN)
        downloadButton?.changeOnlineColor(R.color.icon_light)
        downloadButton?.changeOfflineColor(R.color.icon_light)
        downloadButton?.changeProgressBackgroundColor(R.color.media_miniplayer_progress_background)
        playButtonOverlay.visibility = View.GONE
        episodeAddOverlay.visibility = View.GONE
        downloadOverlay.visibility = View.GONE

        //turn on ripple
        episodeLayout.setBackgroundResource(outValue.resourceId)
    }

    /**
     * Returning true consumes the long press, so Android does not also deliver a click for the
     * same gesture.
     */
    override fun onLongClick(view: View?): Boolean {
        itemView.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)
        selectListener?.onSelected(bindingAdapterPosition)
        return true
    }

    /**
     * Playback handling in the superclass runs before the statistics hit is recorded.
     */
    override fun onPlayButtonClick() {
        super.onPlayButtonClick()
        ZpravyStatUtil.hitPodcastPlayButtonClick(mediaModel?.mediaId, mediaModel?.mediaTitle)
    }

    /**
     * Selection takes precedence over playback. The playing colour needs both `isPlaying` and the
     * enabled state. For example, if the row is not selected, playing, but disabled, the
     * background is transparent.
     */
    override fun setBackgroundColor(isPlaying: Boolean) {
        val ctx = itemView.context
        if (selected) {
            parentLayout.setBackgroundColor(ContextCompat.getColor(ctx, R.color.podcast_overlay))
        } else {
            if (isPlaying && isEnabled()) {
                parentLayout.setBackgroundColor(ContextCompat.getColor(ctx, playingColor))
            } else {
                parentLayout.setBackgroundColor(ContextCompat.getColor(ctx, R.color.transparent))
            }
        }
    }

    /**
     * Stores the flag and repaints straight away, without regard to playback. Deselecting a
     * playing row therefore shows transparent until `setBackgroundColor` runs again.
     */
    open fun toggleSelected(selected: Boolean) {
        this.selected = selected
        val ctx = itemView.context
        if (selected) {
            parentLayout.setBackgroundColor(ContextCompat.getColor(ctx, R.color.podcast_overlay))
            // The select overlay is shown only while the row is selected and hidden again on
            // deselection.
            selectOverlay.visibility = View.VISIBLE
        } else {
            parentLayout.setBackgroundColor(ContextCompat.getColor(ctx, R.color.transparent))
            selectOverlay.visibility = View.GONE
        }
    }
}
