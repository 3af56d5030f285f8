/*
 * Binds a title row by setting its text and painting the whole row in the item's background color.
 */
package cz.obrirel.cns.recycler.holder

import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import cz.obrirel.cns.R
import cz.obrirel.cns.model.Title

open class TitleViewHolder(view: View) : FontScalableViewHolder<Title>(view) {
    var text: TextView = itemView.findViewById(R.id.title)

    override fun bind(item: Title) {
        text.text = item.title

        // backgroundColor is used as a color resource id and resolved against the item view's
        // context.
        val color = ContextCompat.getColor(itemView.context, item.backgroundColor)
        itemView.setBackgroundColor(color)
    }

    override fun getLayout(): Int = R.layout.title_layout
}
