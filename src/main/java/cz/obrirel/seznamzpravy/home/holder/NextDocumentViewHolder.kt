/*
 * Row that shows the next_documents caption uppercased and underlined. Clicks go to a
 * SwitchClickListener given the holder, the organism and the constant 20, and none of the
 * organism's fields are read here.
 */
package cz.obrirel.seznamzpravy.home.holder

import android.view.View
import android.widget.TextView
import cz.obrirel.cns.layout.organism.IOrganism
import cz.obrirel.cns.recycler.holder.FontScalableViewHolder
import cz.obrirel.seznamzpravy.R
import cz.obrirel.seznamzpravy.util.ZpravyUtil
import java.util.Locale
import unnamed.SwitchClickListener

class NextDocumentViewHolder(view : View) : FontScalableViewHolder<IOrganism>(view) {
    companion object {
        const val zero = 0
    }

    private val titleView: TextView = itemView.findViewById(R.id.title)

    override fun bind(item : IOrganism) {
        itemView.setOnClickListener(SwitchClickListener(this@NextDocumentViewHolder, item, 20))

        val nextDocumentsCaption = itemView.context.getString(R.string.next_documents)
        // Uppercasing follows the device's default locale, so the result can differ by language.
        val summary = nextDocumentsCaption.uppercase(Locale.getDefault())
        ZpravyUtil.underlineText(titleView, summary)
    }

    override fun getLayout() = R.layout.item_next_document_layout
}
