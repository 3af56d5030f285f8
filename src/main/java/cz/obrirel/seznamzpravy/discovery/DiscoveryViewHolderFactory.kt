/*
 * Turns a view type, which is a layout resource id, into the matching discovery holder. It
 * inflates that layout against parent without attaching it. The shimmer container layout gets a
 * ShimmerViewholder, and any other id throws IllegalArgumentException.
 */
package cz.obrirel.seznamzpravy.discovery

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import cz.obrirel.cns.recycler.holder.BaseTimelineViewHolderFactory
import cz.obrirel.common.recycler.holder.ShimmerViewholder
import cz.obrirel.seznamzpravy.R
import cz.obrirel.seznamzpravy.discovery.authors.AuthorViewHolder
import cz.obrirel.seznamzpravy.discovery.sections.SectionViewHolder
import cz.obrirel.seznamzpravy.discovery.topics.TopicsViewHolder

class DiscoveryViewHolderFactory: BaseTimelineViewHolderFactory() {

    override fun <T : RecyclerView.ViewHolder> createViewHolderByType(
        parent: ViewGroup,
        viewType: Int
    ): T {

        val holder =  when (viewType) {
            R.layout.item_author -> AuthorViewHolder(LayoutInflater.from(parent.context).inflate(viewType, parent, false))
            R.layout.item_topics -> TopicsViewHolder(LayoutInflater.from(parent.context).inflate(viewType, parent, false))
            R.layout.item_section -> SectionViewHolder(LayoutInflater.from(parent.context).inflate(viewType, parent, false))

            R.layout.shimmer_layout_holder -> ShimmerViewholder(LayoutInflater.from(parent.context).inflate(viewType, parent, false))

            else -> {
                throw IllegalArgumentException("Invalid view type")
            }

        }

        // Unchecked cast: T at the call site must be a supertype of the chosen holder, or the
        // mismatch only surfaces where the result is used.
        return holder as T

    }

}
