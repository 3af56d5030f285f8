/*
 * Shows one string in a label row. The text is set as given, so any formatting is up to the
 * caller, which here passes the series heading.
 */
package cz.obrirel.seznamzpravy.media.podcast.all

import android.view.View
import android.widget.TextView
import cz.obrirel.cns.recycler.holder.FontScalableViewHolder
import cz.obrirel.seznamzpravy.R

class LabelViewHolder(itemView: View) : FontScalableViewHolder<String>(itemView) {

    private val label = itemView.findViewById<TextView>(R.id.label)

    override fun bind(item: String) {
        label.text = item
    }

    override fun getLayout(): Int {
        return R.layout.item_podcast_label
    }
}
