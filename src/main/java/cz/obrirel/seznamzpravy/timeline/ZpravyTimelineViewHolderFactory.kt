/*
 * Creates timeline view holders by treating the view type as the layout resource id, inflating
 * that layout, and wrapping it in the matching holder class. An unknown type throws. After
 * creation, any holder that accepts clicks receives the factory's holderClickListener. By default,
 * that listener opens the detail activity for the clicked document with the configured request
 * code.
 */
package cz.obrirel.seznamzpravy.timeline

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import cz.obrirel.ads.ui.recycler.AdvertVisibilityScrollListener
import cz.obrirel.cns.model.Document
import cz.obrirel.cns.recycler.holder.AdViewHolder
import cz.obrirel.cns.recycler.holder.BaseDocumentViewHolder
import cz.obrirel.cns.recycler.holder.BaseTimelineViewHolderFactory
import cz.obrirel.common.recycler.holder.IClickableViewHolder
import cz.obrirel.common.recycler.holder.IClickableViewholderListener
import cz.obrirel.common.recycler.holder.BaseViewHolder
import cz.obrirel.common.recycler.holder.ShimmerViewholder
import cz.obrirel.common.util.kexts.getActivity
import cz.obrirel.seznamzpravy.R
import cz.obrirel.seznamzpravy.TimelineDetailActivity
import cz.obrirel.seznamzpravy.ad.ZpravyNativeAdFactory
import cz.obrirel.seznamzpravy.detail.DetailActivity
import cz.obrirel.seznamzpravy.home.holder.ZpravyDocumentViewHolder
import cz.obrirel.seznamzpravy.timeline.holder.DescriptionViewHolder
import cz.obrirel.seznamzpravy.timeline.holder.OnlineDocumentViewHolder
import cz.obrirel.seznamzpravy.timeline.holder.ZpravyTopicDocumentViewHolder

/**
 * The request code only feeds the default click listener, and the advert listener is only handed
 * to ad holders.
 */
open class ZpravyTimelineViewHolderFactory(private val advertVisibilityScrollListener: AdvertVisibilityScrollListener?,
                                              requestCode: Int = 10101): BaseTimelineViewHolderFactory() {
    //todo orientation
    open var holderClickListener: IClickableViewholderListener = ClickableViewholderListener(requestCode)

    class ClickableViewholderListener(private val requestCode: Int): IClickableViewholderListener {
        // The holder must be a BaseDocumentViewHolder and the item a Document, or the casts throw.
        // When the view has no activity, the click is ignored.
        override fun onHolderClick(holder: BaseViewHolder<*>, item: Any, tag: Any?) {
            val activity = holder.itemView.getActivity() ?: return

            // Inside TimelineDetailActivity, the timeline's name is used as the title; elsewhere,
            // the holder's section title is used.
            val title = (holder as BaseDocumentViewHolder).let { vh ->
                if (activity is TimelineDetailActivity) activity.timelineName else vh.sectionTitle
            }
            DetailActivity.startActivity(activity, item as Document, title, (holder as BaseDocumentViewHolder).timelineViewmodel?.id, requestCode)
        }
    }

    @SuppressLint("NewApi")
    override fun <T : RecyclerView.ViewHolder> createViewHolderByType(
        parent: ViewGroup,
        viewType: Int,
    ): T {
        // Layouts are inflated with attachToRoot false because the RecyclerView attaches the item
        // view itself.
        val vh =  when (viewType) {
            R.layout.item_document -> {
                ZpravyDocumentViewHolder(LayoutInflater.from(parent.context).inflate(viewType, parent, false))
            }
            R.layout.item_document_online -> {
                OnlineDocumentViewHolder(LayoutInflater.from(parent.context).inflate(viewType, parent, false))
            }
            R.layout.item_document_topic -> {
                ZpravyTopicDocumentViewHolder(LayoutInflater.from(parent.context).inflate(viewType, parent, false))
            }
            R.layout.item_ad_layout -> {
                // Each ad holder also gets the view type and its own new ZpravyNativeAdFactory.
                AdViewHolder(viewType, LayoutInflater.from(parent.context).inflate(viewType, parent, false), ZpravyNativeAdFactory(), advertVisibilityScrollListener)
            }

            R.layout.item_description_layout -> {
                DescriptionViewHolder(LayoutInflater.from(parent.context).inflate(viewType, parent, false))
            }

            R.layout.shimmer_layout_holder -> {
                ShimmerViewholder(LayoutInflater.from(parent.context).inflate(viewType, parent, false))
            }

            else -> throw IllegalArgumentException("Invalid view type")
        }

        // The listener is read when the holder is created, so replacing holderClickListener
        // affects only holders created afterwards.
        if (vh is IClickableViewHolder) {
            vh.clickListener = holderClickListener
        }
        // The cast is unchecked; the caller's T must match the holder class chosen above.
        return vh as T
    }
}
