/*
 * Creates and configures RecyclerView view holders for the document detail list. getItemViewtype
 * maps the exact class of an item to a layout id, and createViewHolderByType maps that layout id
 * to a holder. Both fall back to the base factory for anything not listed here. Once a holder is
 * built, every clickable holder gets the same click listener, which opens a linked document in
 * DetailActivity or passes a poll answer on. Media-controlling holders get the shared podcast
 * click listener instead.
 */
package cz.obrirel.seznamzpravy.detail.factory

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import cz.obrirel.ads.ui.recycler.AdvertVisibilityScrollListener
import cz.obrirel.cns.media.controls.MediaControllingViewHolder
import cz.obrirel.cns.model.Answer
import cz.obrirel.cns.model.Document
import cz.obrirel.cns.model.DocumentDetailFooter
import cz.obrirel.cns.model.DocumentDetailHeader
import cz.obrirel.cns.model.IDownloadable
import cz.obrirel.cns.model.Link
import cz.obrirel.cns.model.OnlineFooter
import cz.obrirel.cns.model.OnlineHeader
import cz.obrirel.cns.model.RelatedDocumentsModel
import cz.obrirel.cns.molecule.DocumentLinksMolecule
import cz.obrirel.cns.molecule.PollMolecule
import cz.obrirel.cns.recycler.holder.AdViewHolder
import cz.obrirel.cns.recycler.holder.BaseDetailViewHolderFactory
import cz.obrirel.cns.util.CnsUtil
import cz.obrirel.common.recycler.holder.BaseViewHolder
import cz.obrirel.common.recycler.holder.IClickableViewHolder
import cz.obrirel.common.recycler.holder.IClickableViewholderListener
import cz.obrirel.common.util.kexts.getActivity
import cz.obrirel.seznamzpravy.R
import cz.obrirel.seznamzpravy.ZpravyUserActivity
import cz.obrirel.seznamzpravy.ad.ZpravyDetailNativeAdFactory
import cz.obrirel.seznamzpravy.databinding.ItemDocumentDetailHeaderBinding
import cz.obrirel.seznamzpravy.databinding.ItemMoleculePodcastBinding
import cz.obrirel.seznamzpravy.databinding.ItemMoleculeQuizFooterBinding
import cz.obrirel.seznamzpravy.databinding.ItemMoleculeQuizHeaderBinding
import cz.obrirel.seznamzpravy.databinding.ItemMoleculeVideoGalleryBinding
import cz.obrirel.seznamzpravy.detail.DetailActivity
import cz.obrirel.seznamzpravy.detail.NativeAdDetailModel
import cz.obrirel.seznamzpravy.detail.holder.RelatedDocumentsViewHolder
import cz.obrirel.seznamzpravy.detail.holder.ZpravyBannerMoleculeViewHolder
import cz.obrirel.seznamzpravy.detail.holder.ZpravyDocumentDetailFooterViewHolder
import cz.obrirel.seznamzpravy.detail.holder.ZpravyDocumentHeaderViewHolder
import cz.obrirel.seznamzpravy.detail.holder.ZpravyDocumentLinksMoleculeViewHolder
import cz.obrirel.seznamzpravy.detail.holder.ZpravyFigureMoleculeImageViewHolder
import cz.obrirel.seznamzpravy.detail.holder.ZpravyFigureMoleculeVideoPlayerViewHolder
import cz.obrirel.seznamzpravy.detail.holder.ZpravyGalleryMoleculeViewHolder
import cz.obrirel.seznamzpravy.detail.holder.ZpravyInfoboxMoleculeViewHolder
import cz.obrirel.seznamzpravy.detail.holder.ZpravyListMoleculeViewHolder
import cz.obrirel.seznamzpravy.detail.holder.ZpravyOnlineFooterViewHolder
import cz.obrirel.seznamzpravy.detail.holder.ZpravyOnlineHeaderViewHolder
import cz.obrirel.seznamzpravy.detail.holder.ZpravyOnlinePostViewHolder
import cz.obrirel.seznamzpravy.detail.holder.ZpravyPodcastMoleculeViewHolder
import cz.obrirel.seznamzpravy.detail.holder.ZpravyPollMoleculeViewHolder
import cz.obrirel.seznamzpravy.detail.holder.ZpravyQuizMoleculeFooterViewHolder
import cz.obrirel.seznamzpravy.detail.holder.ZpravyQuizMoleculeHeaderViewHolder
import cz.obrirel.seznamzpravy.detail.holder.ZpravyTableMoleculeViewHolder
import cz.obrirel.seznamzpravy.detail.holder.ZpravyVideoGalleryMoleculeViewHolder
import cz.obrirel.seznamzpravy.media.util.ZpravyMediaUtils
import unnamed.MultiTaskRunnable

/**
 * The listener is read only when an ad holder is created. Reassigning it affects later ad holders
 * but not ones already built, and a null value is passed through to AdViewHolder unchanged.
 */
class ZpravyViewHolderFactory(var advertVisibilityScrollListener: AdvertVisibilityScrollListener?): BaseDetailViewHolderFactory() {
    /**
     * One instance is shared by all clickable holders. The action it takes depends on the pair of
     * item type and tag type.
     */
    private val moleculeClickListener = object : IClickableViewholderListener {
        override fun onHolderClick(holder: BaseViewHolder<*>, item: Any, tag: Any?) {
            // When the item view cannot be resolved to an activity, the click is dropped silently.
            val context = holder.itemView.getActivity() ?: return

            // Both values stay null unless a link or related-document branch matches. A poll
            // answer or an unmatched item and tag pair therefore never starts an activity.
            var url: String? = null
            var clickId: String? = null

            when {
                // The uid of the link becomes the target url. clickId is the name of the first
                // section, passed through CnsUtil.notNullValue. It is null when there are no
                // sections or the first section's name is null.
                item is DocumentLinksMolecule && tag is Link -> {
                    url = tag.uid.toString()
                    clickId = (tag.sections.firstOrNull()?.name)?.let { CnsUtil.notNullValue(it) }
                }
                item is RelatedDocumentsModel && tag is Document -> {
                    url = tag.uid.toString()
                    clickId = (tag.sections.firstOrNull()?.name)?.let { CnsUtil.notNullValue(it) }
                }
                // The poll answer is forwarded only when the host is a ZpravyUserActivity. Any
                // other host ignores the answer, and the delay is 300 ms.
                item is PollMolecule && tag is Answer -> {
                    if (context is ZpravyUserActivity) {
                        // handle the chosen poll answer in the user activity after a short delay
                        holder.itemView.postDelayed(MultiTaskRunnable(context, item, 9, tag), 300)
                    }
                }
            }

            val detailActivity = context as? DetailActivity
            // Example: a link tapped inside a DetailActivity whose docId is non-null gives true.
            // The same tap from any other activity, or from a DetailActivity with a null docId,
            // gives false.
            val isFromDetail = detailActivity != null && detailActivity.docId != null

            if (url != null)  {
                // The last-update date is sent only when the tag implements IDownloadable.
                // Otherwise null is passed.
                val document = tag as? IDownloadable
                DetailActivity.startActivityFromDocLink(
                    context,
                    url,
                    clickId,
                    isFromDetail,
                    document?.dateOfLastUpdate,
                )
            }
        }
    }

    /**
     * The layout is inflated against the parent for correct layout params but is not attached,
     * because RecyclerView attaches holder views itself.
     */
    override fun <T : RecyclerView.ViewHolder> createViewHolderByType(parent: ViewGroup, layoutId: Int): T {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(layoutId, parent, false)

        val viewHolder = when (layoutId) {
            R.layout.item_molecule_document_links -> ZpravyDocumentLinksMoleculeViewHolder(view)
            // Both ad layouts share AdViewHolder. It receives the layout id, a new
            // ZpravyDetailNativeAdFactory per holder and the scroll listener's current value. The
            // divider drawable id is stored as the view tag first.
            R.layout.item_ad_detail_layout, R.layout.zpravy_item_detail_ad_native_layout -> {
                view.tag = R.drawable.timeline_divider
                AdViewHolder(layoutId, view, ZpravyDetailNativeAdFactory(), advertVisibilityScrollListener)
            }
            R.layout.item_online_header -> ZpravyOnlineHeaderViewHolder(view)
            R.layout.item_online_post -> ZpravyOnlinePostViewHolder(view, false)
            R.layout.item_molecule_figure -> ZpravyFigureMoleculeImageViewHolder(view)
            R.layout.item_molecule_figure_video -> ZpravyFigureMoleculeVideoPlayerViewHolder(view)
            R.layout.item_molecule_list -> ZpravyListMoleculeViewHolder(view)
            R.layout.item_molecule_infobox -> ZpravyInfoboxMoleculeViewHolder(view, true)
            R.layout.item_molecule_gallery -> ZpravyGalleryMoleculeViewHolder(view)
            R.layout.item_molecule_table -> ZpravyTableMoleculeViewHolder(view)
            R.layout.item_molecule_poll -> ZpravyPollMoleculeViewHolder(view)
            R.layout.item_zpravy_document_detail_footer -> ZpravyDocumentDetailFooterViewHolder(view)
            R.layout.item_online_footer -> ZpravyOnlineFooterViewHolder(view)
            R.layout.item_molecule_banner -> ZpravyBannerMoleculeViewHolder(view)
            R.layout.related_documents_group_layout -> RelatedDocumentsViewHolder(view)
            // This branch and the document header branch inflate their own binding. The quiz and
            // podcast branches bind the view inflated above.
            R.layout.item_molecule_video_gallery -> {
                val binding = ItemMoleculeVideoGalleryBinding.inflate(inflater, parent, false)
                ZpravyVideoGalleryMoleculeViewHolder(binding = binding)
            }
            R.layout.item_molecule_quiz_header -> {
                val binding = ItemMoleculeQuizHeaderBinding.bind(view)
                ZpravyQuizMoleculeHeaderViewHolder(binding = binding)
            }
            R.layout.item_molecule_quiz_footer -> {
                val binding = ItemMoleculeQuizFooterBinding.bind(view)
                ZpravyQuizMoleculeFooterViewHolder(binding = binding)
            }
            R.layout.item_molecule_podcast -> ZpravyPodcastMoleculeViewHolder(ItemMoleculePodcastBinding.bind(view))
            R.layout.item_document_detail_header -> {
                val binding = ItemDocumentDetailHeaderBinding.inflate(inflater, parent, false)
                ZpravyDocumentHeaderViewHolder(binding = binding)
            }
            else -> super.createViewHolderByType<RecyclerView.ViewHolder>(parent, layoutId)
        }

        // Configuration applies to holders from every branch, including those made by the base
        // factory. A holder implementing both interfaces gets both listeners.
        if (viewHolder is IClickableViewHolder) {
            viewHolder.clickListener = moleculeClickListener
        }

        if (viewHolder is MediaControllingViewHolder<*>) {
            viewHolder.setClickListener(ZpravyMediaUtils.podcastHolderClickListener)
        }

        // The cast is unchecked. A caller that asks for a T that does not match the built holder
        // gets a ClassCastException where it uses the result.
        @Suppress("UNCHECKED_CAST")
        return viewHolder as T
    }

    override fun <T> getItemViewtype(data: T?, position: Int): Int {
        // A null item throws IllegalArgumentException with "Invalid item" before any mapping.
        requireNotNull(data) { "Invalid item" }
        // Matching is on exact runtime class equality, so a subclass of a listed model falls
        // through to the base factory. For example, a NativeAdDetailModel maps to
        // zpravy_item_detail_ad_native_layout, and createViewHolderByType turns that layout into
        // an AdViewHolder.
        return when(data::class) {
            DocumentDetailHeader::class -> R.layout.item_document_detail_header
            NativeAdDetailModel::class -> R.layout.zpravy_item_detail_ad_native_layout
            OnlineHeader::class -> R.layout.item_online_header
            OnlineFooter::class -> R.layout.item_online_footer
            DocumentDetailFooter::class -> R.layout.item_zpravy_document_detail_footer
            RelatedDocumentsModel::class -> R.layout.related_documents_group_layout
            else -> super.getItemViewtype(data, position)
        }
    }
}
