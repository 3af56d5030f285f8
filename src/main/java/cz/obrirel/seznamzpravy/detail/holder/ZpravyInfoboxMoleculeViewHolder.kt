/*
 * Makes the bookmark links of an infobox's nested content holders available on the outer infobox
 * holder. linkParentAdapter installs the inner adapter before delegating to the base class. That
 * adapter passes the outer lifecycle owner to nested bookmarkable holders when it creates them. On
 * each bind it records that holder's links under its position.
 */
package cz.obrirel.seznamzpravy.detail.holder

import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.LifecycleOwner

import cz.obrirel.cns.model.IMoleculesContainer
import cz.obrirel.cns.recycler.adapter.BaseMoleculeAdapter
import cz.obrirel.cns.recycler.holder.BaseContentViewHolder
import cz.obrirel.cns.recycler.holder.InfoboxMoleculeViewHolder
import cz.obrirel.common.model.IBaseContent
import cz.obrirel.common.recycler.holder.BaseViewHolder
import cz.obrirel.seznamzpravy.bookmark.model.BookmarkableLink

import java.lang.ref.WeakReference

class ZpravyInfoboxMoleculeViewHolder(itemView: View, bindAsNested: Boolean) : InfoboxMoleculeViewHolder(itemView, bindAsNested), IBookmarkableViewHolder {

    override val bookmarkableLinks: MutableList<BookmarkableLink> = mutableListOf()
    override var lifecycleOwner: WeakReference<LifecycleOwner> = WeakReference(null)

    override fun linkParentAdapter(parentAdapter: BaseMoleculeAdapter<BaseViewHolder<*>, IMoleculesContainer>) {
        // The adapter is created only when none is set yet, so relinking keeps the same adapter
        // and the links it has recorded.
        if (adapter == null) {
            adapter = ZpravyInfoboxAdapter(parentAdapter) as BaseMoleculeAdapter<BaseViewHolder<Any>, IMoleculesContainer>
        }
        super.linkParentAdapter(parentAdapter)
    }

    inner class ZpravyInfoboxAdapter(parentAdapter: BaseMoleculeAdapter<BaseViewHolder<*>,
            IMoleculesContainer>) :
        InfoboxMoleculeViewHolder.InfoboxAdapter(parentAdapter) {

        /**
         * After the base bind, this holder's list is rebuilt from the links of nested bookmarkable
         * holders, so the outer holder exposes them as its own.
         */
        override fun onBindViewHolder(holder: BaseContentViewHolder<IBaseContent>, position: Int) {
            super.onBindViewHolder(holder, position)

            when (holder) {
                is IBookmarkableViewHolder -> {
                    // The links are copied, so the stored entry does not follow later changes to
                    // the nested holder's own list.
                    linksByPosition[position] = holder.bookmarkableLinks.toList()
                }
                else -> linksByPosition.remove(position)
            }
            // Drops entries for positions that are now out of range; with 3 items, links stored at
            // position 5 from an earlier, longer list are removed.
            linksByPosition.keys.retainAll { it < itemCount }
            bookmarkableLinks.clear()
            linksByPosition.keys.sorted().forEach { bookmarkableLinks.addAll(linksByPosition.getValue(it)) }
        }

        private val linksByPosition = mutableMapOf<Int, List<BookmarkableLink>>()

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): BaseContentViewHolder<IBaseContent> {
            val holder = super.onCreateViewHolder(parent, viewType)

            (holder as? IBookmarkableViewHolder)?.lifecycleOwner = lifecycleOwner
            return holder
        }
    }
}
