/*
 * Table holder that sets the font file and equal cell margins and picks cell colors by
 * predefinedStyle. Styles 0 and 3 share one text color, styles 2 and 4 share another, and any
 * other value falls back to the plain table colors. Every color is resolved from a resource
 * through ContextCompat against the item view's context on each call.
 */
package cz.obrirel.seznamzpravy.detail.holder

import android.view.View
import androidx.core.content.ContextCompat
import cz.obrirel.cns.model.TableCell
import cz.obrirel.cns.recycler.holder.TableMoleculeViewHolder
import cz.obrirel.seznamzpravy.R

class ZpravyTableMoleculeViewHolder(itemView: View) : TableMoleculeViewHolder(itemView) {

    /**
     * This is a file name, not a resource id.
     */
    override val HTMLTableFontFileName: String
        get() = "montserrat_medium.ttf"

    /**
     * All four margins are 2; the unit is whatever the base holder applies.
     */
    override val cellMarginStart: Int
        get() = 2

    override val cellMarginEnd: Int
        get() = 2

    override val cellMarginTop: Int
        get() = 2

    override val cellMarginBottom: Int
        get() = 2

    override fun getCellColor(cell: TableCell): Int {
        // Style 3 gives the business header background, style 4 the business highlight, and styles
        // 1, 5, and any other value give table_bg.
        return when (cell.predefinedStyle) {
            0 -> ContextCompat.getColor(itemView.context, R.color.table_highlight_header)
            3 -> ContextCompat.getColor(
                itemView.context,
                R.color.table_highlight_business_header
            )
            2 -> ContextCompat.getColor(itemView.context, R.color.table_highlight)
            4 -> ContextCompat.getColor(
                itemView.context,
                R.color.table_highlight_business
            )
            else -> ContextCompat.getColor(itemView.context, R.color.table_bg)
        }
    }

    override fun getCellTextColor(cell: TableCell): Int {
        return when (cell.predefinedStyle) {
            0,
            3 -> ContextCompat.getColor(itemView.context, R.color.table_text_highlighted)

            2,
            4 -> ContextCompat.getColor(
                itemView.context,
                R.color.table_text_highlighted_2
            )

            else -> ContextCompat.getColor(itemView.context, R.color.table_text)
        }
    }

    override fun getCellLinkColor(cell: TableCell): Int {
        // Link colors match the text colors for styles 0, 2, 3 and 4. Only the fallback differs:
        // table_link instead of table_text. For example, style 1 gives table_bg, table_text and
        // table_link.
        return when (cell.predefinedStyle) {
            0,
            3 -> ContextCompat.getColor(itemView.context, R.color.table_text_highlighted)

            2,
            4 -> ContextCompat.getColor(
                itemView.context,
                R.color.table_text_highlighted_2
            )

            else -> ContextCompat.getColor(itemView.context, R.color.table_link)
        }
    }
}
