/*
 * Turns homepage items into RecyclerView holders. An item's view type is the layout resource
 * carried by its WrapContent, and the same resource picks which holder class to build and what to
 * inflate. After building, clickable holders get a shared listener that opens a document detail
 * screen, and media-controlling holders get the podcast click listener. Nested horizontal and
 * vertical holders receive this factory's lifecycle owner and ad visibility listener, so their
 * nested lists build holders the same way.
 */
package cz.obrirel.seznamzpravy.home.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import cz.obrirel.ads.ui.recycler.AdvertVisibilityScrollListener
import cz.obrirel.cns.media.controls.MediaControllingViewHolder
import cz.obrirel.cns.model.Document
import cz.obrirel.cns.recycler.holder.AdViewHolder
import cz.obrirel.cns.recycler.holder.BaseDocumentViewHolder
import cz.obrirel.cns.recycler.holder.TitleViewHolder
import cz.obrirel.common.recycler.holder.BaseViewHolder
import cz.obrirel.common.recycler.holder.IClickableViewHolder
import cz.obrirel.common.recycler.holder.IClickableViewholderListener
import cz.obrirel.common.recycler.holder.IViewHolderFactory
import cz.obrirel.common.recycler.holder.ShimmerViewholder
import cz.obrirel.common.util.kexts.getActivity
import cz.obrirel.common.viewmodel.WrapContent
import cz.obrirel.seznamzpravy.R
import cz.obrirel.seznamzpravy.ad.ZpravyNativeAdFactory
import cz.obrirel.seznamzpravy.detail.DetailActivity
import cz.obrirel.seznamzpravy.media.util.ZpravyMediaUtils
import cz.obrirel.seznamzpravy.timeline.holder.OnlineDocumentViewHolder
import cz.obrirel.seznamzpravy.timeline.holder.ZpravyTopicDocumentViewHolder
import java.lang.ref.WeakReference

/**
 * Inflates with this group as parent so the layout params apply, attaching only when asked.
 */
private fun ViewGroup.inflate(layoutRes: Int, attachToRoot: Boolean): View =
    LayoutInflater.from(context).inflate(layoutRes, this, attachToRoot)

class HomepageViewHolderFactory(lf: LifecycleOwner?,  val advertListener: AdvertVisibilityScrollListener?) : IViewHolderFactory {

    // Held weakly; nested list holders get whatever it resolves to at creation time, possibly
    // null.
    private val lifecycleReference = WeakReference(lf)

    // Shared by every clickable holder this factory creates. Only Document items react, and only
    // when getActivity finds an activity for the view.
    private val holderClickListener = object : IClickableViewholderListener{
        override fun onHolderClick(holder: BaseViewHolder<*>, item: Any, tag: Any?) {

            holder.itemView.getActivity()?.run {
                if(item is Document){

                    // The section title and timeline id come from document holders; for any other
                    // holder type, both are passed as null.
                    DetailActivity.startActivity(this, item, (holder as? BaseDocumentViewHolder)?.sectionTitle, (holder as? BaseDocumentViewHolder)?.timelineViewmodel?.id)
                }
            }
        }
    }
    override fun <T : RecyclerView.ViewHolder> createViewHolderByType(parent: ViewGroup, viewType: Int): T {
        // Set as the view tag on ad and document rows, while podcast rows carry their own podcast
        // divider drawable instead.
        val dividerDrawableResource = R.drawable.timeline_divider

        // Any layout not listed here throws IllegalArgumentException.
        val viewHolder = when (viewType) {
            // Each branch inflates viewType itself, because the view type is the layout id; both
            // title layouts share one holder.
            R.layout.title_hp_layout, R.layout.title_hp_underline_layout -> TitleViewHolder(parent.inflate(viewType, false))
            R.layout.item_next_document_layout -> NextDocumentViewHolder(parent.inflate(viewType, false))
            R.layout.item_show_next_document_layout -> ShowNextDocumentViewHolder(parent.inflate(viewType, false))
            // The promo layout reuses the document holder, with its second argument set to true.
            R.layout.item_promo_document -> ZpravyDocumentViewHolder(parent.inflate(viewType, false), true)
            R.layout.item_ad_layout -> {
                val inflate = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
                inflate.tag = dividerDrawableResource
                // Each ad holder gets its own native ad factory along with the shared visibility
                // listener, which may be null.
                AdViewHolder(viewType, inflate, ZpravyNativeAdFactory(), advertListener)
            }
            R.layout.item_document_online -> {

                LayoutInflater.from(parent.context).inflate(viewType, parent, false).apply { tag = dividerDrawableResource }
                    .run(::OnlineDocumentViewHolder)
            }
            R.layout.item_document_vertical, R.layout.item_document, R.layout.item_text_document -> {
                val inflate = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
                inflate.tag = dividerDrawableResource

                ZpravyDocumentViewHolder(inflate)
            }
            R.layout.item_next_vertical_document_layout-> NextViewHolder(parent.inflate(viewType, false))
            R.layout.item_document_topic -> ZpravyTopicDocumentViewHolder(parent.inflate(viewType, false))
            // Both horizontal layouts map to one holder, which later builds a nested adapter with
            // a fresh factory.
            R.layout.horizontal_rv_layout, R.layout.horizontal_section_rv_layout -> {
                HorizontalViewHolder<Any>(parent.inflate(viewType, false), lifecycleReference.get(), advertListener)
            }
            R.layout.vertical_rv_layout -> {

                VerticalViewHolder<Any>(parent.inflate(viewType, false), lifecycleReference.get(), advertListener)
            }
            R.layout.item_organism_promo_single -> ZpravyPromoSingleViewHolder(parent.inflate(viewType, false))
            R.layout.item_organism_promo_double -> ZpravyPromoDoubleViewHolder(parent.inflate(viewType, false))
            R.layout.item_podcast_hp -> {
                LayoutInflater.from(parent.context).inflate(viewType, parent, false).apply {
                    tag = R.drawable.podcast_divider
                }.run {
                    HomepagePodcastEpisodeViewHolder(this)
                }
            }
            R.layout.item_next_podcast_layout -> PodcastNextViewHolder(parent.inflate(viewType, false))
            R.layout.shimmer_layout_holder -> ShimmerViewholder(parent.inflate(viewType, false))
            R.layout.item_section_hp -> HomepageSectionHolder(parent.inflate(viewType, false))
            else -> throw IllegalArgumentException("Invalid view type")
        }

        // Add click listener if viewholder implements it
        if(viewHolder is IClickableViewHolder){
            viewHolder.clickListener = holderClickListener
        }
        // If view supports media controls, set the podcast click listener.
        if(viewHolder is MediaControllingViewHolder){
            // A holder that implements both interfaces gets both listeners.
            viewHolder.setClickListener(ZpravyMediaUtils.podcastHolderClickListener)

        }

        // Unchecked cast; the caller's T must match the holder built for this layout.
        return viewHolder as T
    }

    // Any item that is not a WrapContent, including null, throws; position is not used.
    override fun <T> getItemViewtype(item: T?, position: Int): Int = when(item){
        is WrapContent<*> -> item.layout
        else -> throw IllegalArgumentException("Wrong argument!!!")
    }
}
