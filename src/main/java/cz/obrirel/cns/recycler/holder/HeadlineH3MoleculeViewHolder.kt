/*
 * Shows an H3 headline with text-to-speech highlighting, following the same flow as the H2 holder
 * but with the H3 layout and margin dimensions. A null text skips TTS binding and hides the row
 * without reserving space. The plain rendering goes through HTML parsing and link handling, and
 * the highlighted rendering uses the shared tts_highlight colour.
 */
package cz.obrirel.cns.recycler.holder

import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat

import cz.obrirel.cns.R
import cz.obrirel.cns.molecule.HeadlineH3Molecule
import cz.obrirel.cns.util.CnsUtil
import cz.obrirel.common.tts.ITtsViewHolder
import cz.obrirel.common.util.CommonUtil

open class HeadlineH3MoleculeViewHolder(itemView: View) : BaseContentViewHolder<HeadlineH3Molecule>(itemView), ITtsViewHolder<HeadlineH3Molecule> {

    var text: TextView = itemView.findViewById(R.id.text)

    override fun getLayout(): Int {
        return R.layout.item_molecule_headline_h3
    }

    override fun bind(item: HeadlineH3Molecule) {
        // An empty but non-null text still counts as present here.
        val hasText = item.text != null
        if (hasText) bindTTSState(item)
        CommonUtil.setVisibilityWithoutReservedSpace(itemView, hasText, R.dimen.h3_start_margin, R.dimen.h3_top_margin, R.dimen.h3_end_margin, R.dimen.h3_bottom_margin)
    }

    override fun bindHighlighted(item: HeadlineH3Molecule) {
        text.text = getHighlightedText(item)
    }

    override fun bindNonHighlighted(item: HeadlineH3Molecule) {
        // The empty-string fallback keeps fromHtml from receiving null, for example when this runs
        // for an item whose text is missing.
        CnsUtil.setTextWithLinks(text, HtmlCompat.fromHtml(item.text ?: "", HtmlCompat.FROM_HTML_MODE_LEGACY))
    }

    override fun getColorForHighlight(): Int {
        return ContextCompat.getColor(itemView.context, R.color.tts_highlight)
    }
}
