/*
 * Shows recommended podcast episodes as a horizontal carousel inside one row of an outer list.
 * Binding the outer holder sets up a page-snapping RecyclerView with dot and padding decorations,
 * an adapter over the episodes, and a scroll listener that saves the snapped page and sends a
 * scroll stat. The inner adapter shows at most 15 cards and serves as their media queue provider.
 * Each card holder fills in an episode, tints the card by playback state and reports play and card
 * clicks as stats.
 */
package cz.obrirel.seznamzpravy.media.podcast.all.recommended

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import cz.obrirel.cns.media.controls.IMediaContextQueueProvider
import cz.obrirel.cns.media.controls.MediaControllingAdapter
import cz.obrirel.cns.util.FontManager
import cz.obrirel.common.media.model.IBaseMediaModel
import cz.obrirel.common.media.model.IMediaPlaybackContext
import cz.obrirel.common.media.model.MediaPlaybackContext
import cz.obrirel.common.media.podcast.model.PodcastEpisodeModel
import cz.obrirel.common.media.widget.IProgressView
import cz.obrirel.common.media.widget.MediaDownloadStateButton
import cz.obrirel.common.recycler.holder.BaseViewHolder
import cz.obrirel.common.util.kexts.getActivity
import cz.obrirel.seznamzpravy.R
import cz.obrirel.seznamzpravy.media.model.PlaylistPayload
import cz.obrirel.seznamzpravy.media.offline.ZpravyOfflineMediaControllingViewHolder
import cz.obrirel.seznamzpravy.media.podcast.all.SeriesRecommendedPaddingDecoration
import cz.obrirel.seznamzpravy.media.util.ZpravyMediaUtils
import cz.obrirel.seznamzpravy.stat.ZpravyStatUtil
import cz.obrirel.seznamzpravy.util.ZpravyDateFormatter
import cz.obrirel.seznamzpravy.widget.DotIndicatorDecoration

import java.lang.ref.WeakReference

class RecommendedViewHolder(itemView: View) : BaseViewHolder<List<PodcastEpisodeModel>>(itemView) {
    val recycler = itemView.findViewById<RecyclerView>(R.id.podcast_recommended_recycler)

    private val dotDecoration = DotIndicatorDecoration.Builder()
            .activeColor(ContextCompat.getColor(itemView.context, R.color.accent))
            .inactiveBorderColor((ContextCompat.getColor(itemView.context, R.color.accent_light)))
            .inactiveColor(ContextCompat.getColor(itemView.context, R.color.background)).build()

    private val paddingDecoration = SeriesRecommendedPaddingDecoration(itemView.context)

    var lastPosition: Int = 0
    var scrollHit = false

    override fun getLayout() = R.layout.item_podcast_recommended

    /**
     * Binding through the base signature always uses the RECOMMENDED playback context; the
     * overload below accepts any other context.
     */
    override fun bind(item: List<PodcastEpisodeModel>) {
        bind(item, MediaPlaybackContext.RECOMMENDED)
    }

    /**
     * The lint suppression covers the touch listener at the end, which returns false without
     * calling performClick.
     */
    @SuppressLint("ClickableViewAccessibility")
    fun bind(item: List<PodcastEpisodeModel>,
             playbackContext: IMediaPlaybackContext) {
        // PagerSnapHelper.attachToRecyclerView throws if the RecyclerView already has a fling
        // listener, so clearing the one left by an earlier bind lets this bind attach a fresh
        // helper.
        recycler.onFlingListener = null
        val snapHelper = PagerSnapHelper()
        snapHelper.attachToRecyclerView(recycler)

        // Removing both decorations before adding them keeps a rebind from drawing the dots and
        // padding twice; on the first bind the removal does nothing.
        recycler.removeItemDecoration(dotDecoration)
        recycler.removeItemDecoration(paddingDecoration)

        recycler.addItemDecoration(dotDecoration)
        recycler.addItemDecoration(paddingDecoration)
        // Each bind replaces the layout manager and adapter, so the carousel shows the list given
        // to this call.
        recycler.layoutManager = LinearLayoutManager(itemView.context, RecyclerView.HORIZONTAL, false)
        recycler.adapter = PodcastRecommendedAdapter(item, playbackContext)

        recycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                when (newState) {
                    // When scrolling settles, the snapped card's adapter position is saved; for
                    // example, swiping to the third card stores 2, and with no snap view the
                    // position falls back to 0.
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        val snapView: View? = snapHelper.findSnapView(recycler.layoutManager)
                        lastPosition = if (snapView != null) {
                            recycler?.layoutManager?.getPosition(snapView) ?: 0
                        } else {
                            0
                        }
                        // scrollHit allows one stat hit per gesture: dragging clears it, and the
                        // next idle state sends the hit and sets it again.
                        if (!scrollHit) {
                            scrollHit = true
                            ZpravyStatUtil.hitPodcastNewestScroll()
                        }
                    }
                    RecyclerView.SCROLL_STATE_DRAGGING -> {
                        scrollHit = false
                    }
                }
            }
        })
        // lastPosition is a holder field, so a rebound holder reopens the carousel on the page the
        // listener saved instead of on the first card.
        recycler.scrollToPosition(lastPosition)
        // Keeps the parent from intercepting the horizontal swipes
        recycler.setOnTouchListener { view, _ -> view.parent.requestDisallowInterceptTouchEvent(true); false }
    }

    /**
     * The list is only checked for null, because the adapter keeps the list it got at bind time;
     * every shown item gets a PLAYLIST_CHANGED payload, and the range is 0 when there is no
     * adapter.
     */
    fun notifyPlaylistChanged(item: List<PodcastEpisodeModel>?) {
        if (item == null) {
            return
        }
        recycler?.adapter?.notifyItemRangeChanged(0, recycler?.adapter?.itemCount ?: 0,
                PlaylistPayload(PlaylistPayload.PlaylistPayloadType.PLAYLIST_CHANGED))
    }

    /**
     * Passes itself to each card as the queue provider, so getMediaQueue and
     * getMediaPlaybackContext supply the queue and the context for playback started from a card.
     */
    class PodcastRecommendedAdapter(
            private val items: List<PodcastEpisodeModel>,
            private val playbackContext: IMediaPlaybackContext
    ) : MediaControllingAdapter<PodcastRecommendedViewHolder>() {
        override fun onBindViewHolder(holder: PodcastRecommendedViewHolder, position: Int) {
            holder.bind(items[position], this)
        }

        override fun onCreateViewHolder(parent: ViewGroup,
                                        viewType: Int): PodcastRecommendedViewHolder {
            val context = parent.context
            val view = LayoutInflater.from(context)
                    .inflate(R.layout.item_podcast_recommended_episode, parent, false)
            return PodcastRecommendedViewHolder(view)
                    .also {
                // The activity is held weakly, and the safe cast makes the reference null when the
                // view has no AppCompatActivity.
                it.owner = WeakReference(view.getActivity() as? AppCompatActivity)
                it.setClickListener(ZpravyMediaUtils.podcastHolderClickListener)
            }

        }

        override fun getItemCount(): Int {
            // Caps the shown cards at 15, so a list of 20 shows 15 and a list of 8 shows 8.
            return items.size.coerceAtMost(15)
        }

        /**
         * Ignores the item and returns the whole list, so the queue can include episodes beyond
         * the 15 shown cards.
         */
        override fun getMediaQueue(item: IBaseMediaModel?): List<IBaseMediaModel>? {
            return items
        }

        override fun getMediaPlaybackContext() = playbackContext
    }

    class PodcastRecommendedViewHolder(itemView: View)
        : ZpravyOfflineMediaControllingViewHolder<PodcastEpisodeModel>(itemView) {

        private val title = itemView.findViewById<TextView>(R.id.episode_title)
        private val series = itemView.findViewById<TextView>(R.id.episode_series)
        private val published = itemView.findViewById<TextView>(R.id.episode_published)
        private val fixedImage = itemView.findViewById<ImageView>(R.id.episode_image)
        private val card = itemView.findViewById<View>(R.id.recommend_card)
        override val playlistButton = itemView.findViewById<ImageView>(R.id.episode_playlist_add)
        override val downloadButton = itemView.findViewById<MediaDownloadStateButton>(R.id.episode_download)
        override val fixedDuration = itemView.findViewById<TextView>(R.id.episode_duration)

        override val progressViews = mutableListOf<IProgressView>(
                itemView.findViewById(R.id.episode_play_progress))

        override var limitMaximumTextScale = FontManager.FontScaleEnum.VERY_LARGE.scale

        /**
         * super.bind runs first with the episode and its queue provider; the card's texts, image
         * and click are filled in after it.
         */
        override fun bind(item: PodcastEpisodeModel, queueProvider: IMediaContextQueueProvider?) {
            super.bind(item, queueProvider)
            title.text = item.title
            series.text = item.channelTitle
            // Consumes clicks on the series name without any action
            series.setOnClickListener { }
            published.text = ZpravyDateFormatter.getFormattedDateTime(itemView.context, item.publicationDate)
            // Uses square400ImageUrl and falls back to originSquare400ImageUrl only when the first
            // is null.
            Glide.with(fixedImage)
                    .load(item.square400ImageUrl ?: item.originSquare400ImageUrl)
                    .into(fixedImage)
            // A card click sends a stat hit and then goes to the click listener given by
            // setClickListener in onCreateViewHolder.
            card.setOnClickListener { onEpisodeCardClick(item) }
        }

        /**
         * Setting does nothing, so idleColor always returns the fixed background_light resource.
         */
        override var idleColor: Int
            get() = R.color.background_light
            set(value) {}

        override fun getLayout() = R.layout.item_podcast_recommended_episode

        override val playButton: ImageView? get() = itemView.findViewById(R.id.episode_play)

        override val playingColor: Int get() = R.color.accent_light

        /**
         * The base play handling runs before the stat hit; a null mediaModel sends a null id and
         * title.
         */
        override fun onPlayButtonClick() {
            super.onPlayButtonClick()

            ZpravyStatUtil.hitPodcastNewestClickPlay(mediaModel?.mediaId, mediaModel?.mediaTitle)
        }

        /**
         * Casts itemView to CardView, so the root of the inflated layout must be a CardView or
         * this throws ClassCastException.
         */
        override fun setBackgroundColor(isPlaying: Boolean) {
            if (isPlaying) {
                (itemView as CardView).setCardBackgroundColor(
                        ContextCompat.getColor(itemView.context, playingColor))
            } else {
                (itemView as CardView).setCardBackgroundColor(
                        ContextCompat.getColor(itemView.context, idleColor))
            }
        }

        private fun onEpisodeCardClick(model: PodcastEpisodeModel) {
            ZpravyStatUtil.hitPodcastNewestClickCell(model.id, model.title)
            clickListener?.onHolderClick(this, model)
        }
    }
}
