/*
 * Shows a video gallery with one player on top and a horizontal list of media cards below it.
 * Tapping a card calls onMediaClicked through IMediaClick, which swaps the player content,
 * restarts playback from zero, updates the "i/n" counter and stores the card index in
 * lastSelectedPosition. When the current video finishes, onContentFinish takes the same click path
 * for the next item, so the items play in order until the last one. The nested adapter gives every
 * card the tallest measured title and subtitle height so the cards line up. Cards come from a
 * factory that subclasses can replace, as they can getMediaAdapter.
 */
package cz.obrirel.cns.recycler.holder

import android.content.Context
import android.graphics.Point
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import androidx.media3.common.util.UnstableApi
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import cz.obrirel.cns.R
import cz.obrirel.cns.model.Trims
import cz.obrirel.cns.model.VideoGalleryItem
import cz.obrirel.cns.molecule.VideoGalleryMolecule
import cz.obrirel.cns.util.CnsUtil
import cz.obrirel.cns.util.GlideDbCachingCallback
import cz.obrirel.cns.video.IVideoPlayerViewHolder
import cz.obrirel.cns.video.PlayerManager
import cz.obrirel.common.recycler.holder.BaseViewHolder
import cz.obrirel.common.util.CommonUtil
import cz.obrirel.common.util.kexts.lpheight
import cz.obrirel.common.util.kexts.visible
import cz.obrirel.exo2.iface.Hit
import cz.obrirel.exo2.iface.Media
import cz.obrirel.exo2.iface.PlayerListener
import cz.obrirel.exo2.widget.Exo2PlayerView

@UnstableApi
open class VideoGalleryMoleculeViewHolder<T : VideoGalleryMoleculeViewHolder.VideoGalleryMediaViewHolder>(
        itemView: View,
        val factory: VideoGalleryMediaViewHolderFactory<T> = VideoGalleryMediaViewHolderFactory()
) : BaseContentViewHolder<VideoGalleryMolecule>(itemView),
        IVideoPlayerViewHolder,
        ILoginRestrictedVideoHolder,
        IMediaClick,
        PlayerListener {

    override var playerManager: PlayerManager? = null
    override var media: Media? = null
    /**
     * Height of playerWrap saved on entering fullscreen. It stays null until then, is never
     * cleared, and is applied again in onMediaClicked.
     */
    private var fullscreenHeight: Int? = null
    var currentItem: VideoGalleryMolecule? = null
    /**
     * Index in currentItem.medias of the media now in the player. bind resets it to 0. It becomes
     * -1 when the clicked uid is not in the list, and that stops auto-advance in onContentFinish.
     */
    var lastSelectedPosition: Int = 0

    override val restrictedVideoDuration: TextView? = itemView.findViewById<TextView>(R.id.fake_duration)
    override val restrictedVideoFakeProgress: View? = itemView.findViewById<View>(R.id.fake_progress)
    override val restrictedVideoLoginButton: TextView? = itemView.findViewById<TextView>(R.id.login)
    override val restrictedVideoText: TextView? = itemView.findViewById<TextView>(R.id.label)
    override val restrictedOverlay: ViewGroup? = itemView.findViewById<ViewGroup>(R.id.loginRestrict)
    override val exoPlayerView: Exo2PlayerView = itemView.findViewById(R.id.player_view)
    override val playerContainer: ViewGroup? = itemView.findViewById(R.id.playerInclude)
    override val videoDuration: TextView? = itemView.findViewById(R.id.media_duration)

    var titleView: TextView? = itemView.findViewById(R.id.videogalleryTitle)
    var counterView: TextView? = itemView.findViewById(R.id.videogalleryCounter)
    var mediaRecycler: RecyclerView? = itemView.findViewById(R.id.videogalleryContent)
    var playerWrap: ViewGroup? = itemView.findViewById(R.id.playerWrap)

    /**
     * For an empty medias list, first is null, so both the player and the overlay are bound with
     * no media.
     */
    override fun bind(item: VideoGalleryMolecule) {
        currentItem = item
        lastSelectedPosition = 0
        val first = item.medias.firstOrNull()?.medium
        bindVideoPlayer(first)
        bindLoginRestrictedOverlay(playerContainer, item, first)

        titleView?.text = item.title
        // The counter is computed after currentItem is set, because getCountText reads the list
        // from it.
        counterView?.text = getCountText(first)

        mediaRecycler?.adapter = getMediaAdapter(item.medias, item.docUid)
        mediaRecycler?.layoutManager = LinearLayoutManager(itemView.context, RecyclerView.HORIZONTAL, false)

        // This only ever shows the wrap and never hides it, so a wrap without forceExpanded keeps
        // its layout or recycled visibility until a card is clicked.
        if (item.forceExpanded) {
            playerWrap?.visibility = View.VISIBLE
        }
        // If playerManager is null at bind time, no listener is registered, and onContentFinish
        // will not fire for this holder.
        playerManager?.playback?.listenersHolder?.registerListener(this)
    }

    /**
     * The index comes from indexOfFirst plus one. With three medias and the second one passed in,
     * the text is "2/3". For a null or unknown media, indexOfFirst gives -1, so the text is "0/3".
     * With no currentItem, it gives "1/0".
     */
    open fun getCountText(media: cz.obrirel.cns.model.Media?): String {
        val i = (currentItem?.medias?.indexOfFirst { media != null && it.medium.uid == media.uid } ?: 0) + 1
        val count = currentItem?.medias?.size ?: 0
        return "$i/$count"
    }

    override fun loginSourceComponent(): String = "video_gallery_molecule"

    override fun getLayout(): Int = R.layout.item_molecule_video_gallery

    open fun getMediaAdapter(data: List<VideoGalleryItem>, docUid: String?): VideoGalleryContentAdapter<T> {
        return VideoGalleryContentAdapter(data, this@VideoGalleryMoleculeViewHolder, docUid, factory)
    }

    /**
     * The guard compares mediaLink and tag with the playback's current media, so a finish event
     * from another holder sharing the same PlayerManager is ignored.
     */
    override fun onContentFinish(hit: Hit) {
        val media = playerMedia ?: return
        // make sure, that finish came from the same player as is this one
        val currentMedia = playerManager?.playback?.currentMedia
        if (currentMedia != null && media.mediaLink == currentMedia.mediaLink && media.tag == currentMedia.tag) {
            // is there next video to play?
            val items = currentItem?.medias ?: return
            val nextIndex = lastSelectedPosition + 1
            // With three items and lastSelectedPosition 1, item 2 is played. At 2, the check 2 < 2
            // fails and the gallery stops. A value of -1 never advances.
            if (lastSelectedPosition >= 0 && lastSelectedPosition < items.size - 1) {
                val nextItem = items[nextIndex]
                onMediaClicked(nextItem.medium)
            }
        }
    }

    /**
     * The interface default handles the switch first. Only entering fullscreen records the height,
     * and it records 0 when there is no playerWrap.
     */
    override fun onFullscreenChanged(playbackAttached: Boolean, fullscreen: Boolean) {
        super<IVideoPlayerViewHolder>.onFullscreenChanged(playbackAttached, fullscreen)
        // store playerWrap height, so it can be applied again to save the state
        if (fullscreen) {
            fullscreenHeight = playerWrap?.height ?: 0
        }
    }

    /**
     * Handle new `media` from `VideoGalleryContentAdapter`.
     * Change player content according to the `media` and store it's index in adapter.
     */
    override fun onMediaClicked(media: cz.obrirel.cns.model.Media) {
        // This counts as fullscreen only when the manager's fullscreen view is actually visible,
        // not merely when it exists.
        val wasFullscreen = playerManager != null && playerManager?.getFullscreenView()?.visible == true
        val restrictionNecessary = loginRestrictOverlayNeccessity(media)
        // Fullscreen is left before the login overlay is bound, so a restricted video is never
        // shown fullscreen.
        if (restrictionNecessary && wasFullscreen) {
            playerManager?.hideFullScreen()
        }
        playerWrap?.visibility = View.VISIBLE
        fullscreenHeight?.let { playerWrap?.lpheight = it }
        bindLoginRestrictedOverlay(playerContainer, currentItem, media)
        // The `!!` uses below throw if this.media is still null after this call.
        bindVideoPlayer(media)

        videoDuration?.visibility = View.GONE
        // The old content is stopped before the restriction check, so a restricted media leaves
        // the player stopped behind the overlay.
        playerManager?.playback?.stop()
        // necessary to check if player is logged in before restarting playback
        if (!restrictionNecessary) {
            // logged in - play video
            if (playerManager?.getFullscreenView()?.exoPlayerView != playerManager?.playback?.playerWidget) {
                // not fullscreen -> simply request playback
                playerManager?.requestPlayback(this.media!!, exoPlayerView)
            } else {
                // fully fullscreen -> play video but set view back
                playerManager?.playback?.withView(exoPlayerView)
                // When the playback widget is the fullscreen one, it is first pointed back at the
                // inline view and loaded at position 0. The fullscreen view is then shown again
                // below if it was visible before.
                playerManager?.playback?.setMedia(this.media!!, 0L)
                playerManager?.playback?.play()
            }
            if (wasFullscreen) {
                playerManager?.showFullscreen(this@VideoGalleryMoleculeViewHolder)
            }
            // The seek to 0 runs after both branches, so a reused playback never resumes from the
            // previous video's position.
            playerManager?.playback?.seekTo(0L)
        }

        counterView?.text = getCountText(media)
        // An unknown uid stores -1, and a missing currentItem stores 0.
        lastSelectedPosition = currentItem?.medias?.indexOfFirst { it.medium.uid == media.uid } ?: 0
    }

    open class VideoGalleryContentAdapter<T : VideoGalleryMediaViewHolder>(
            val data: List<VideoGalleryItem>,
            val clickListener: IMediaClick,
            val docUid: String?,
            val factory: VideoGalleryMediaViewHolderFactory<T>)
        : RecyclerView.Adapter<T>() {

        /**
         * The largest heights measured across all items, in pixels. They stay 0 until the first
         * holder is created.
         */
        private var videoTitleHeight = 0
        private var videoSubtitleHeight = 0

        companion object {
            /** Measures the height of [text] laid out in [tv] at the gallery item width. */
            fun measureTextHeight(context: Context, text: String?, tv: TextView?): Int {
                val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                val size = Point()
                wm.defaultDisplay.getSize(size)
                val width = context.resources.getDimensionPixelSize(R.dimen.video_gallery_item_width)
                // The text is set as spannable, measured with a width of at most the item-width
                // dimension and an unbounded height, then cleared. A null view yields 0.
                tv?.setText(text, TextView.BufferType.SPANNABLE)
                val widthMS = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST)
                val heightMS = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                tv?.measure(widthMS, heightMS)
                val height = tv?.measuredHeight
                tv?.text = null
                return height ?: 0
            }
        }

        override fun getItemCount(): Int = data.size

        /**
         * There is only one view type, the card layout id, which is passed unchanged to the
         * factory.
         */
        override fun getItemViewType(position: Int): Int = R.layout.item_molecule_video_gallery_medium

        /**
         * The shared heights are applied after bind, so they override the height the card's own
         * text would give.
         */
        override fun onBindViewHolder(holder: T, position: Int) {
            holder.bind(data[position])
            holder.videoTitle?.height = videoTitleHeight
            holder.videoSubtitle?.height = videoSubtitleHeight
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): T {
            val holder = factory.createMediaVH(parent, viewType, clickListener, docUid)
            // set same text height to all titles
            if (videoTitleHeight == 0 || videoSubtitleHeight == 0) {
                // Each item is measured in the first holder's views and the maximum is kept.
                // Titles measuring 40, 60 and 40 px give every card a height of 60.
                data.forEach { gItem ->
                    val videoTitle = gItem.name.takeIf { it.isNotEmpty() } ?: gItem.medium.mediaTitle
                    val titleHeight = measureTextHeight(parent.context, videoTitle, holder.videoTitle)
                    val videoSubtitle = gItem.medium.generateMediaSubtitle(parent.context)
                    val subtitleHeight = measureTextHeight(parent.context, videoSubtitle, holder.videoSubtitle)

                    if (titleHeight > videoTitleHeight) videoTitleHeight = titleHeight
                    if (subtitleHeight > videoSubtitleHeight) videoSubtitleHeight = subtitleHeight
                }
            }
            return holder
        }

    }

    /**
     * The default implementation inflates the card layout and returns the base holder through an
     * unchecked cast. A subclass that binds T to a subtype must override createMediaVH.
     */
    open class VideoGalleryMediaViewHolderFactory<T : VideoGalleryMediaViewHolder> {
        open fun createMediaVH(parent: ViewGroup, viewType: Int, clickListener: IMediaClick, docUid: String?): T {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_molecule_video_gallery_medium, parent, false)
            @Suppress("UNCHECKED_CAST")
            return VideoGalleryMediaViewHolder(view, clickListener, docUid) as T
        }
    }

    open class VideoGalleryMediaViewHolder(itemView: View,
                                           val clickListener: IMediaClick,
                                           val docUid: String?) : BaseViewHolder<VideoGalleryItem>(itemView) {

        val videoDuration: TextView? = itemView.findViewById(R.id.media_duration)
        val videoTitle: TextView? = itemView.findViewById(R.id.media_title)
        val videoImage: ImageView? = itemView.findViewById(R.id.media_image)
        val videoSubtitle: TextView? = itemView.findViewById(R.id.media_source)

        override fun getLayout(): Int = R.layout.item_molecule_video_gallery_medium

        /**
         * The title falls back to the media title when the item name is empty. Title and subtitle
         * are both parsed as compact HTML.
         */
        override fun bind(item: VideoGalleryItem) {
            bindImage(item.medium)

            val videoTitle = item.name.takeIf { it.isNotEmpty() } ?: item.medium.mediaTitle
            val videoSubtitle = item.medium.generateMediaSubtitle(itemView.context)

            this.videoTitle?.text = Html.fromHtml(videoTitle, Html.FROM_HTML_MODE_COMPACT)
            this.videoSubtitle?.text = Html.fromHtml(videoSubtitle, Html.FROM_HTML_MODE_COMPACT)
            // Durations of zero or less leave the text null, so a recycled card does not keep an
            // earlier duration.
            this.videoDuration?.text = item.medium.video?.duration?.takeIf { it > 0 }
                    ?.let { CommonUtil.formatMediaLengthToString(it.toLong()) }

            // A click hands the medium to the listener, which is the gallery holder's
            // onMediaClicked in the default adapter.
            itemView.setOnClickListener { clickListener.onMediaClicked(item.medium) }
        }

        /**
         * The image is made visible first, so a recycled card hidden earlier shows again. It loads
         * the DEFAULT trim as a bitmap sized to the display's maximum width. Of the two callbacks
         * given to GlideDbCachingCallback, the first hides the image and the second does nothing.
         */
        open fun bindImage(media: cz.obrirel.cns.model.Media) {
            val image = videoImage ?: return
            image.visible = true
            val trim = media.trims?.get(Trims.TrimType.DEFAULT)
            val builder = Glide.with(image.context)
                    .asBitmap()
                    .load(media.resizeDisplayMaxWidth(image.context, trim))
            val trimType = Trims.TrimType.get(trim?.trimType)
            CnsUtil.cachingListener(builder, GlideDbCachingCallback(
                    image.context,
                    docUid,
                    media,
                    trimType,
                    { videoImage?.visible = false },
                    { }
            )).into(image)
        }
    }
}
