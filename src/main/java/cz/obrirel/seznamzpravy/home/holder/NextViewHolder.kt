/*
 * Like the next-documents row, but the caption is the next string joined with the organism's
 * title, uppercased and underlined; clicks go to a SwitchClickListener with the constant 21.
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
import unnamed.concatStrings

class NextViewHolder(view : View) : FontScalableViewHolder<IOrganism>(view) {

    companion object {
        const val zero = 0
    }

    private val titleView: TextView = itemView.findViewById(R.id.title)

    override fun bind(item : IOrganism) {
        itemView.setOnClickListener(SwitchClickListener(this@NextViewHolder, item, 21))

        // The organism's title is uppercased with the default locale together with the prefix
        // string.
        val text = concatStrings(itemView.context.getString(R.string.next), item.title).uppercase(Locale.getDefault())
        ZpravyUtil.underlineText(titleView, text)
    }

    override fun getLayout() = R.layout.item_next_vertical_document_layout
}
