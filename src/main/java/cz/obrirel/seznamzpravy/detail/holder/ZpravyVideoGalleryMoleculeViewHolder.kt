/*
 * Adapts the shared video gallery holder so that the selected thumbnail gets an outline image and
 * the gallery can be shown as a shaded, padded box. bind styles the root after the base bind and
 * installs a spacing decoration on the thumbnail list. getMediaAdapter builds an adapter whose
 * first-thumbnail outline is turned on by the bound item's forceExpanded flag. On a click,
 * thumbnail positions are refreshed before and after the base click handling, and a hidden player
 * wrapper is collapsed to zero height and then animated open to 16:9.
 */
package cz.obrirel.seznamzpravy.detail.holder

import android.animation.ValueAnimator
import android.graphics.Color
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import androidx.annotation.OptIn
import androidx.core.content.ContextCompat
import androidx.media3.common.util.UnstableApi
import androidx.recyclerview.widget.RecyclerView
import cz.obrirel.cns.model.Media
import cz.obrirel.cns.model.VideoGalleryItem
import cz.obrirel.cns.molecule.VideoGalleryMolecule
import cz.obrirel.cns.recycler.holder.IMediaClick
import cz.obrirel.cns.recycler.holder.VideoGalleryMoleculeViewHolder
import cz.obrirel.common.util.kexts.setLpheight
import cz.obrirel.seznamzpravy.R
import cz.obrirel.seznamzpravy.databinding.ItemMoleculeVideoGalleryBinding

@OptIn(UnstableApi::class)
class ZpravyVideoGalleryMoleculeViewHolder(
    val binding: ItemMoleculeVideoGalleryBinding
) : VideoGalleryMoleculeViewHolder<ZpravyVideoGalleryMoleculeViewHolder.ZpravyVideoGalleryMediaViewHolder>(binding.root) {

    override fun bind(item: VideoGalleryMolecule) {
        super.bind(item)

        mediaRecycler?.apply {

            // Remove previous decorations so that repeated binds don't keep adding them.
            for (decorationIndex in 0 until itemDecorationCount)
                removeItemDecorationAt(decorationIndex)
            addItemDecoration(MediaMarginItemDecoration())

            // Media view holders of this layout are never kept in the recycled pool.
            recycledViewPool.setMaxRecycledViews(R.layout.item_molecule_video_gallery_medium, 0)
        }

        // A forceExpanded item gets a background and padding of 16 on the sides, 24 on top and 32
        // at the bottom; the else branch resets both because a reused holder may still carry the
        // expanded styling.
        if (item.forceExpanded) {
            binding.videogalleryRoot.setBackgroundColor(ContextCompat.getColor(binding.root.context, R.color.infobox_molecule_background))
            val horizontalPadding = binding.root.context.resources.getDimensionPixelSize(R.dimen.key_line_16)
            val verticalPadding = binding.root.context.resources.getDimensionPixelSize(R.dimen.key_line_24)
            val bottomPadding = binding.root.context.resources.getDimensionPixelSize(R.dimen.key_line_32)
            binding.videogalleryRoot.setPadding(horizontalPadding, verticalPadding, horizontalPadding, bottomPadding)
        } else {
            //No background color.
            binding.videogalleryRoot.setBackgroundColor(Color.TRANSPARENT)
            //No padding at all.
            binding.videogalleryRoot.setPadding(0,0,0,0)
        }
    }

    override fun getMediaAdapter(
        data: List<VideoGalleryItem>,
        docUid: String?
    ): VideoGalleryContentAdapter<ZpravyVideoGalleryMediaViewHolder> {
        val videoGalleryContentAdapter =
            ZpravyVideoGalleryContentAdapter(data, this, docUid, ZpravyVideoGalleryMediaViewHolderFactory())
        // With no bound item this is false, so no thumbnail starts with an outline.
        videoGalleryContentAdapter.initBind = currentItem?.forceExpanded ?: false
        return videoGalleryContentAdapter
    }

    override fun onMediaClicked(media: Media) {

        //If playerWrap is hidden.
        val cutOut = playerWrap?.visibility == View.GONE
        //Detach playerContainer and collapse its wrapper.
        if (cutOut) {
            // Removing the container and setting the wrapper height to 0 lets the expand animation
            // below start from a collapsed wrapper.
            playerWrap?.removeView(playerContainer)
            playerWrap?.setLpheight(0)
        }

        //Find index of media which was selected.
        val mediaIndex = currentItem?.medias?.indexOfFirst { it.medium.uid == media.uid } ?: DEFAULT_INDEX

        //Refresh outline of the previously selected item.
        mediaRecycler?.adapter?.notifyItemChanged(lastSelectedPosition, mediaIndex)
        // Refreshes run once before and once after the base click handling, so whichever position
        // lastSelectedPosition holds at each point is rebound; the payload mediaIndex makes
        // payloads.contains(position) true only for the clicked item.
        super.onMediaClicked(media)
        (mediaRecycler?.adapter as? ZpravyVideoGalleryContentAdapter)?.run {
            // Copying the selection into the adapter keeps the outline on full rebinds without a
            // payload, such as when a thumbnail scrolls back into view.
            this.lastSelectedPosition = this@ZpravyVideoGalleryMoleculeViewHolder.lastSelectedPosition
            // Once a click has happened, the first thumbnail no longer keeps its default outline.
            this.initBind = false
        }
        //Refresh outline of the newly selected item.
        mediaRecycler?.adapter?.notifyItemChanged(lastSelectedPosition, mediaIndex)

        //Expand if previously hidden.
        if (cutOut) {
            // Integer division truncates before multiplying: a width of 1080 gives 1080 / 16 = 67,
            // then 67 * 9 = 603 instead of 607.5.
            val newHeight = itemView.width / 16 * 9 // 16:9 aspect ratio
            // Reassigning layoutParams on every frame requests a new layout, so the wrapper grows
            // from 0 to newHeight over 350 ms.
            ValueAnimator.ofInt(0, newHeight).run {
                addUpdateListener { valueAnimator ->
                    val params = playerWrap?.layoutParams
                    params?.height = valueAnimator.animatedValue as Int
                    playerWrap?.layoutParams = params
                }
                interpolator = LinearInterpolator()
                duration = 350L
                start()
            }
        }
    }

    open class ZpravyVideoGalleryMediaViewHolder(itemView: View, clickListener: IMediaClick, docUid: String?) :
        VideoGalleryMediaViewHolder(itemView, clickListener, docUid) {

        /**
         * The lookup is nullable, so bind skips the visibility change when the inflated layout has
         * no outline view.
         */
        val outline: ImageView? = itemView.findViewById(R.id.media_image_outline)

        fun bind(item: VideoGalleryItem, bindOutline: Boolean) {
            super.bind(item)
            outline?.visibility = if (bindOutline) View.VISIBLE else View.GONE
        }
    }

    class MediaMarginItemDecoration : RecyclerView.ItemDecoration() {

        /**
         * With three thumbnails, position 0 gets only a right offset, position 1 gets both and
         * position 2 only a left one, so neighbours end up dp_6 + dp_6 apart.
         */
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            //Add spacing before each item but the first.
            if (parent.getChildAdapterPosition(view) != 0)
                outRect.left = parent.context.resources.getDimensionPixelSize(R.dimen.dp_6)
            //Add spacing after each item but the last.
            if (parent.getChildAdapterPosition(view) != (parent.adapter?.itemCount ?: 0) - 1)
                outRect.right = parent.context.resources.getDimensionPixelSize(R.dimen.dp_6)
        }
    }

    class ZpravyVideoGalleryContentAdapter(
        data: List<VideoGalleryItem>,
        clickListener: IMediaClick,
        docUid: String?,
        factory: ZpravyVideoGalleryMediaViewHolderFactory
    ) : VideoGalleryContentAdapter<ZpravyVideoGalleryMediaViewHolder>(data, clickListener, docUid, factory) {

        var lastSelectedPosition: Int? = null
        var initBind = true

        override fun onBindViewHolder(holder: ZpravyVideoGalleryMediaViewHolder, position: Int, payloads: MutableList<Any>) {
            super.onBindViewHolder(holder, position, payloads)
            // The outline shows if the payload names this position, if this is the first thumbnail
            // before any click, or if this is the stored selection. After item 2 is clicked, only
            // item 2 matches.
            holder.bind(data[position], payloads.contains(position) || (initBind && position == DEFAULT_INDEX) || position == lastSelectedPosition)
        }
    }

    open class ZpravyVideoGalleryMediaViewHolderFactory :
        VideoGalleryMediaViewHolderFactory<ZpravyVideoGalleryMediaViewHolder>() {
        override fun createMediaVH(
            parent: ViewGroup,
            viewType: Int,
            clickListener: IMediaClick,
            docUid: String?
        ): ZpravyVideoGalleryMediaViewHolder {
            // The view is inflated against the parent for its layout params but not attached;
            // RecyclerView attaches it.
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_molecule_video_gallery_medium, parent, false)
            return ZpravyVideoGalleryMediaViewHolder(view, clickListener, docUid)
        }
    }

    private companion object {
        /**
         * This is the first thumbnail's position. It is also the fallback index when no item or
         * media list is bound.
         */
        const val DEFAULT_INDEX = 0
    }
}
