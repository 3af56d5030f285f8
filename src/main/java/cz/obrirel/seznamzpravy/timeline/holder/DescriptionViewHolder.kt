/*
 * Shows an article description from a Title: the HTML title is rendered into a TextView on a
 * background colour taken from the item, collapsed to three lines. Tapping anywhere on the item
 * switches between three lines and no line limit.
 */
package cz.obrirel.seznamzpravy.timeline.holder

import android.content.Context
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import cz.obrirel.cns.model.Title
import cz.obrirel.cns.recycler.holder.FontScalableViewHolder
import cz.obrirel.seznamzpravy.R

/**
 * ViewHolder that displays article description.
 */
class DescriptionViewHolder(view: View) : FontScalableViewHolder<Title>(view) {

    private val titleView: TextView = itemView.findViewById(R.id.title)
    private val expandIcon: ImageView = itemView.findViewById(R.id.img_expand)

    private var minHeight = Int.MAX_VALUE
    private var maxHeight = Int.MIN_VALUE

    override fun bind(item: Title) {
        titleView.text = Html.fromHtml(item.title, Html.FROM_HTML_MODE_LEGACY)

        itemView.setBackgroundColor(ContextCompat.getColor(itemView.context, item.backgroundColor))

        // Each bind starts collapsed, so a recycled holder does not keep the expanded state of the
        // item it showed before.
        titleView.maxLines = MIN_LINE_COUNT_VALUE
        itemView.setOnClickListener {
            // Toggle between collapsed and fully expanded description
            val h: Int = if (titleView.maxLines == MIN_LINE_COUNT_VALUE) Int.MAX_VALUE else MIN_LINE_COUNT_VALUE
            // Int.MAX_VALUE as maxLines means no practical limit, so a three-line view expands
            // fully and any other value collapses back to three lines.
            titleView.maxLines = h
        }
    }

    /**
     * Measure ([TextView]) height of currently selected font size.
     *
     * @param textView View to be measured.
     */
    fun getHeight(context: Context?, textView: TextView): Int {
        // Width is capped at the last measured width and height is unspecified, so measuredHeight
        // becomes the height the wrapped text needs at the current font size.
        textView.measure(
                View.MeasureSpec.makeMeasureSpec(textView.measuredWidth, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))

        return textView.measuredHeight
    }

    override fun getLayout(): Int = R.layout.title_layout

    companion object {
        /**
         * Minimal line count when timeline item is collapsed.
         */
        const val MIN_LINE_COUNT_VALUE = 3
    }
}
