/*
 * Shows a paragraph molecule's styled text with links, switching between highlighted and plain
 * text for text-to-speech. The view collapses when it ends up empty.
 */
package cz.obrirel.cns.recycler.holder

import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import cz.obrirel.cns.R
import cz.obrirel.cns.molecule.ParagraphMolecule
import cz.obrirel.cns.util.CnsUtil
import cz.obrirel.common.tts.ITtsViewHolder
import cz.obrirel.common.util.CommonUtil

open class ParagraphMoleculeViewHolder(itemView: View) : BaseContentViewHolder<ParagraphMolecule>(itemView),
    ITtsViewHolder<ParagraphMolecule> {

    override fun getLayout() = R.layout.item_molecule_paragraph

    var paragraph: TextView = itemView.findViewById(R.id.text)

    override fun bindHighlighted(item: ParagraphMolecule) =
        CnsUtil.setTextWithLinks(paragraph, getHighlightedText(item))

    override fun bindNonHighlighted(item: ParagraphMolecule) =
        CnsUtil.setTextWithLinks(paragraph, item.styledText)

    /**
     * Reads the tts_highlight colour from the view's context on each call.
     */
    override fun getColorForHighlight() = ContextCompat.getColor(itemView.context, R.color.tts_highlight)

    override fun bind(item: ParagraphMolecule) {
        super.bindTTSState(item)
        // The text is read from the view after bindTTSState, so the check sees what the view holds
        // at that point rather than the molecule's own text. An empty result hides the paragraph,
        // and the four paragraph margin dimensions are passed along with the visibility.
        val text: CharSequence = paragraph.text
        CommonUtil.setVisibilityWithoutReservedSpace(
            paragraph,
            text.isNotEmpty(),
            R.dimen.paragraph_start_margin,
            R.dimen.paragraph_top_margin,
            R.dimen.paragraph_end_margin,
            R.dimen.paragraph_bottom_margin
        )
    }

}
