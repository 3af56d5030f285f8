/*
 * Shows an H4 headline with text-to-speech highlighting, in the same way as the H2 and H3 holders
 * but with the H4 layout and margin dimensions. A molecule with null text leaves the TTS state
 * unbound and hides the row without reserved space. Non-highlighted text is parsed from HTML with
 * its links kept, and highlighted text is tinted with tts_highlight.
 */
package cz.obrirel.cns.recycler.holder

import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat

import cz.obrirel.cns.R
import cz.obrirel.cns.molecule.HeadlineH4Molecule
import cz.obrirel.cns.util.CnsUtil
import cz.obrirel.common.tts.ITtsViewHolder
import cz.obrirel.common.util.CommonUtil

open class HeadlineH4MoleculeViewHolder(itemView: View) : BaseContentViewHolder<HeadlineH4Molecule>(itemView), ITtsViewHolder<HeadlineH4Molecule> {

    var text: TextView = itemView.findViewById(R.id.text)

    override fun getLayout(): Int {
        return R.layout.item_molecule_headline_h4
    }

    override fun bind(item: HeadlineH4Molecule) {
        // Visibility depends only on nullness, so an empty string keeps the margins and the row.
        val hasText = item.text != null
        if (hasText) bindTTSState(item)
        CommonUtil.setVisibilityWithoutReservedSpace(itemView, hasText, R.dimen.h4_start_margin, R.dimen.h4_top_margin, R.dimen.h4_end_margin, R.dimen.h4_bottom_margin)
    }

    override fun bindHighlighted(item: HeadlineH4Molecule) {
        text.text = getHighlightedText(item)
    }

    override fun bindNonHighlighted(item: HeadlineH4Molecule) {
        // Missing text is passed as an empty string so the HTML parser and link setup still run
        // without failing on null.
        CnsUtil.setTextWithLinks(text, HtmlCompat.fromHtml(item.text ?: "", HtmlCompat.FROM_HTML_MODE_LEGACY))
    }

    override fun getColorForHighlight(): Int {
        return ContextCompat.getColor(itemView.context, R.color.tts_highlight)
    }
}
