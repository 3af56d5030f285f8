package cz.obrirel.seznamzpravy.home.holder

import android.view.View
import cz.obrirel.common.recycler.holder.BaseViewHolder
import cz.obrirel.seznamzpravy.R
import cz.obrirel.seznamzpravy.home.model.ShowNextDocumentModel
import unnamed.SwitchClickListener

/**
 * ViewHolder with a clickable layout that shows the next document
 */
class ShowNextDocumentViewHolder(view: View) : BaseViewHolder<ShowNextDocumentModel>(view) {

    /**
     * Clickable layout showing the next document
     */
    private val showNextLayout: View = itemView.findViewById(R.id.show_next_layout)

    override fun getLayout(): Int {
        return R.layout.item_show_next_document_layout
    }

    override fun bind(item: ShowNextDocumentModel) {
        // The click replaces this row with the model's hidden documents (SwitchClickListener case 23).
        showNextLayout.setOnClickListener(SwitchClickListener(this@ShowNextDocumentViewHolder, item, 23))
    }
}
