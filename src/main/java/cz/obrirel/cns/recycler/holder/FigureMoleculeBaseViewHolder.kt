/*
 * Renders a figure's caption into an optional title view that the figure holders share. bind
 * passes the generateTitle string through Html.fromHtml. When the rendered text is not blank, the
 * title gets full width, wrapped height and the four margin dimensions; otherwise it is collapsed
 * and hidden. Subclasses may override the margins and generateTitle.
 */
package cz.obrirel.cns.recycler.holder

import android.text.Html
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import cz.obrirel.cns.R
import cz.obrirel.cns.molecule.FigureMolecule

abstract class FigureMoleculeBaseViewHolder(itemView: View) : BaseContentViewHolder<FigureMolecule>(itemView) {

    /**
     * Null when the layout has no view with this id, so every use below is null-safe.
     */
    var title: TextView?
    open val marginLeft: Int = itemView.resources.getDimensionPixelSize(R.dimen.figure_text_start_margin)
    open val marginRight: Int = itemView.resources.getDimensionPixelSize(R.dimen.figure_text_end_margin)
    open val marginTop: Int = itemView.resources.getDimensionPixelSize(R.dimen.figure_text_top_margin)
    open val marginBottom: Int = itemView.resources.getDimensionPixelSize(R.dimen.figure_text_bottom_margin)

    init {
        this.title = itemView.findViewById(R.id.figure_molecule_title)
    }

    override fun bind(item: FigureMolecule) {
        title?.text = Html.fromHtml(generateTitle(item), Html.FROM_HTML_MODE_COMPACT)
        // The check runs on the rendered text, so markup that renders to only whitespace also
        // hides the title.
        if (!title?.text.isNullOrBlank()) {
            val params = title?.layoutParams
            if (params is ViewGroup.MarginLayoutParams) {
                params.apply {
                    // A recycled holder may arrive with its size zeroed by the else branch, so
                    // width and height are restored here.
                    width = ViewGroup.LayoutParams.MATCH_PARENT
                    height = ViewGroup.LayoutParams.WRAP_CONTENT
                    setMarginStart(marginLeft)
                    setMarginEnd(marginRight)
                    setMargins(marginLeft, marginTop, marginRight, marginBottom)
                }
            }
            title?.visibility = View.VISIBLE
        } else {
            val params = title?.layoutParams
            params?.width = 0
            params?.height = 0
            title?.layoutParams = params
            title?.visibility = View.GONE
        }
    }

    /**
     * The title is taken from the item's text, or from the media title when the text is blank; it may contain simple html
     */
    open fun generateTitle(item: FigureMolecule): String {
        var title =
            if (item.text.isNullOrBlank()) item.media?.mediaTitle
            else item.text
        // Example: blank text and no media give an empty string, which bind then hides.
        title = title ?: ""    // empty string instead of null
        return title
    }
}
