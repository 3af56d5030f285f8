/*
 * Shows the search result count line for a query, bolding the text before a zero-width space. It
 * is bound from a Meta item plus the query string.
 */
package cz.obrirel.seznamzpravy.discovery.search

import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.View
import android.widget.TextView

import cz.obrirel.cns.model.Meta
import cz.obrirel.cns.recycler.holder.FontScalableViewHolder
import cz.obrirel.seznamzpravy.R

class SearchMetaInfoViewHolder(view: View) : FontScalableViewHolder<Meta>(view) {

    private val metaInfoView: TextView = itemView.findViewById(R.id.meta_info)

    override fun bind(item: Meta) {
        // Without a query nothing is written, so the view keeps whatever text it showed before.
        bind(item, null)
    }

    fun bind(item: Meta, query: String?) {
        query?.let {
            val text = itemView.resources.getString(R.string.search_result_count).format(item.count, it)
            val sb = SpannableStringBuilder(text)
            // the part before the zero-width space is shown bold
            val boldEnd = text.indexOf("\u200b")
            if (boldEnd > 0) {
                sb.setSpan(StyleSpan(Typeface.BOLD), 0, boldEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }

            metaInfoView.text = sb
        }
    }

    override fun getLayout(): Int = R.layout.search_meta_item
}
