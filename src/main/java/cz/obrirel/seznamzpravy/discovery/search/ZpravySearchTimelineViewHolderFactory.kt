/*
 * Creates the search timeline's view holders, using each view type directly as the layout resource
 * to inflate. It also wires document clicks to the detail screen. Every holder implementing
 * IClickableViewHolder shares one ClickableViewholderListener. That listener finds the hosting
 * activity, tells MainActivity about the search click, then opens DetailActivity for the clicked
 * document.
 */
package cz.obrirel.seznamzpravy.discovery.search

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import cz.obrirel.cns.model.Document
import cz.obrirel.cns.recycler.holder.BaseDocumentViewHolder
import cz.obrirel.cns.recycler.holder.BaseTimelineViewHolderFactory
import cz.obrirel.common.recycler.holder.BaseViewHolder
import cz.obrirel.common.recycler.holder.IClickableViewHolder
import cz.obrirel.common.recycler.holder.IClickableViewholderListener
import cz.obrirel.common.recycler.holder.ShimmerViewholder
import cz.obrirel.common.util.kexts.getActivity
import cz.obrirel.seznamzpravy.MainActivity
import cz.obrirel.seznamzpravy.R
import cz.obrirel.seznamzpravy.detail.DetailActivity
import cz.obrirel.seznamzpravy.home.holder.ZpravyDocumentViewHolder
import cz.obrirel.seznamzpravy.timeline.holder.OnlineDocumentViewHolder
import cz.obrirel.seznamzpravy.timeline.holder.ZpravyTopicDocumentViewHolder

class ZpravySearchTimelineViewHolderFactory: BaseTimelineViewHolderFactory() {

    private val clickListener = ClickableViewholderListener()

    @Suppress("UNCHECKED_CAST")
    @SuppressLint("NewApi")
    override fun <T : RecyclerView.ViewHolder> createViewHolderByType(parent: ViewGroup, viewType: Int): T {
        // Only these five layout ids are accepted, and any other view type throws
        // IllegalArgumentException.
        val holder = when(viewType) {
            R.layout.item_document_topic -> ZpravyTopicDocumentViewHolder(LayoutInflater.from(parent.context).inflate(viewType, parent, false))
            R.layout.item_document_online -> OnlineDocumentViewHolder(LayoutInflater.from(parent.context).inflate(viewType, parent, false))
            R.layout.item_document -> ZpravyDocumentViewHolder(LayoutInflater.from(parent.context).inflate(viewType, parent, false))
            R.layout.search_meta_item -> SearchMetaInfoViewHolder(LayoutInflater.from(parent.context).inflate(viewType, parent, false))
            R.layout.shimmer_layout_holder -> ShimmerViewholder(LayoutInflater.from(parent.context).inflate(viewType, parent, false))
            else ->  throw IllegalArgumentException("Invalid view type")
        }

        // One listener instance can serve all holders because it keeps no state of its own.
        if(holder is IClickableViewHolder) holder.clickListener = clickListener

        // The unchecked cast relies on the caller's T matching the holder built for this viewType.
        return holder as T
    }

    class ClickableViewholderListener : IClickableViewholderListener {

        override fun onHolderClick(holder: BaseViewHolder<*>, item: Any, tag: Any?) {
            val v = holder.itemView
            // Clicks on a view that is not attached to an activity are ignored.
            val activity = v.getActivity() ?: return

            (holder as? BaseDocumentViewHolder)?.let {
                if (activity is MainActivity) {
                    activity.onSearchHolderClick()
                }
                // Only BaseDocumentViewHolder clicks reach this point, and item must be a Document
                // or the cast throws. The holder supplies the section title and its timeline
                // viewmodel's id, which is null when it has no viewmodel.
                DetailActivity.startActivity(activity, item as Document, it.sectionTitle, it.timelineViewmodel?.id, 10103)
            }
        }

    }
}
