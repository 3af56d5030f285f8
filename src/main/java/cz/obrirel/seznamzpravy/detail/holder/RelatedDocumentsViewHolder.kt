/*
 * Renders the related documents of an item as a vertical list of rows inside one container. Each
 * bind clears the container and inflates one row per document, sets its title and hands it a
 * ClickHandler built from this holder, the model, the code 3 and that document. The click listener
 * is held only through a weak reference, so the holder never keeps it alive.
 */
package cz.obrirel.seznamzpravy.detail.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import cz.obrirel.cns.model.RelatedDocumentsModel
import cz.obrirel.common.recycler.holder.BaseViewHolder
import cz.obrirel.common.recycler.holder.IClickableViewHolder
import cz.obrirel.common.recycler.holder.IClickableViewholderListener
import cz.obrirel.common.util.kexts.setVisible
import cz.obrirel.seznamzpravy.R
import unnamed.ClickHandler
import java.lang.ref.WeakReference

class RelatedDocumentsViewHolder(itemView: View) :
    BaseViewHolder<RelatedDocumentsModel>(itemView), IClickableViewHolder {


    private val docsGroup: LinearLayout = itemView.findViewById(R.id.related_docs_group)
    private var clickListenerRef: WeakReference<IClickableViewholderListener?>? = null

    override fun bind(item: RelatedDocumentsModel) {
        // With no documents the whole item is hidden and the loop below adds nothing.
        itemView.setVisible(item.docs.isNotEmpty())

        // Holders are reused, so rows from the previous bind must go before new ones are added.
        docsGroup.removeAllViews()

        // If inflation gives null, the return leaves bind altogether, so no further documents are
        // added.
        item.docs.forEachIndexed { index, doc ->
            val relatedDocGroup =
                LayoutInflater.from(itemView.context)
                    .inflate(
                        R.layout.related_document_layout,
                        docsGroup,
                        false
                    ) as ViewGroup?
                    ?: return
            relatedDocGroup.findViewById<TextView>(R.id.title).text = doc.title
            val divider = relatedDocGroup.findViewById<View>(R.id.divider)
            relatedDocGroup.setOnClickListener(ClickHandler(this, item, 3, doc))
            // The divider shows under every row but the last; with 3 documents, indices 0 and 1
            // show it and index 2 hides it.
            divider.setVisible(index < (item.docs.size - 1))
            docsGroup.addView(relatedDocGroup)
        }

    }

    /**
     * Yields null when no listener was set or the listener has been garbage-collected.
     */
    override var clickListener: IClickableViewholderListener? get() = clickListenerRef?.get()

        set(listener) {
        clickListenerRef = WeakReference(listener)
    }

    override fun getLayout(): Int {
        return R.layout.related_documents_group_layout
    }

}
