/*
 * Shows a quote as an HTML-parsed cite and an optional author, and during text-to-speech playback
 * colors the part already spoken. bind passes the item to bindTTSState. The two render paths are
 * bindNonHighlighted, which sets plain text, and bindHighlighted, which picks a highlighting case
 * from item.lastIndexByTTS. Indexes below citeTtsParts.size belong to the cite and the rest to the
 * author, so getTTSParts is read as the cite parts followed by the author parts. createSpanned
 * turns that index into a highlight length counted from the start of the text.
 */
package cz.obrirel.cns.recycler.holder

import android.text.SpannableString
import android.text.Spanned
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat

import cz.obrirel.cns.R
import cz.obrirel.cns.molecule.QuoteMolecule
import cz.obrirel.cns.util.CnsUtil
import cz.obrirel.common.tts.ITtsViewHolder
import cz.obrirel.common.util.BoundedForegroundColorSpan
import cz.obrirel.common.util.kexts.setVisible

open class QuoteMoleculeViewHolder(itemView: View) :
    BaseContentViewHolder<QuoteMolecule>(itemView), ITtsViewHolder<QuoteMolecule> {
    val quoteCite: TextView = itemView.findViewById(R.id.quote_cite)
    val quoteAuthor: TextView = itemView.findViewById(R.id.quote_author)

    override fun getLayout(): Int {
        return R.layout.item_molecule_quote
    }

    override fun bind(item: QuoteMolecule) {
        bindTTSState(item)
    }

    override fun bindNonHighlighted(item: QuoteMolecule) {
        // The author view is hidden when the author is null or empty, and a null author also skips
        // setting its text.
        val hasText = !item.author.isNullOrEmpty()
        quoteAuthor.setVisible(hasText)
        item.author?.let {
            CnsUtil.setTextWithLinks(quoteAuthor, HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_LEGACY))
        }
        item.cite?.let {
            CnsUtil.setTextWithLinks(quoteCite, HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_LEGACY))
        }
    }

    override fun bindHighlighted(item: QuoteMolecule) {
        val hasText = !item.author.isNullOrEmpty()
        quoteAuthor.setVisible(hasText)
        val highlightColor = ContextCompat.getColor(itemView.context, R.color.tts_highlight)
        // Without a last finished text nothing is highlighted and both views keep their current
        // text; only the author visibility above has been updated.
        val lastFinishedText = item.getLastFinishedText() ?: return

        val cite = HtmlCompat.fromHtml(item.cite ?: "", HtmlCompat.FROM_HTML_MODE_LEGACY)
        val author = HtmlCompat.fromHtml(item.author ?: "" , HtmlCompat.FROM_HTML_MODE_LEGACY)

        // this index marks that the whole quote is highlighted
        if (item.lastIndexByTTS == -2147483647) {
            val spannableStringCite = SpannableString(cite)
            spannableStringCite.setSpan(
                BoundedForegroundColorSpan(highlightColor, 0, spannableStringCite.length),
                0,
                spannableStringCite.length,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE
            )
            CnsUtil.setTextWithLinks(quoteCite, spannableStringCite)

            val spannableStringAuthor = SpannableString(author)
            spannableStringAuthor.setSpan(
                BoundedForegroundColorSpan(highlightColor, 0, spannableStringAuthor.length),
                0,
                spannableStringAuthor.length,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE
            )
            CnsUtil.setTextWithLinks(quoteAuthor, spannableStringAuthor)
        } else if (item.lastIndexByTTS >= item.citeTtsParts.size && author.contains(lastFinishedText)) {
            val spannableStringCite = SpannableString(cite)
            spannableStringCite.setSpan(
                BoundedForegroundColorSpan(highlightColor, 0, spannableStringCite.length),
                0,
                spannableStringCite.length,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE
            )
            CnsUtil.setTextWithLinks(quoteCite, spannableStringCite)
            CnsUtil.setTextWithLinks(quoteAuthor, createSpanned(author, item))
        } else if (item.lastIndexByTTS < item.citeTtsParts.size && cite.contains(lastFinishedText)) {
            CnsUtil.setTextWithLinks(quoteCite, createSpanned(cite, item))
            CnsUtil.setTextWithLinks(quoteAuthor, author)
        }
    }

    /**
     * Worked example for the author case: with 2 cite parts and lastIndexByTTS 3, the first 2
     * parts are dropped and 1 part of length 10 is taken. Adding a last finished text of length 5
     * gives a span over characters 0 to 15. In the cite case the first index parts are summed
     * directly. The whole-quote marker colors all of complete.
     */
    open fun createSpanned(complete: CharSequence, item: QuoteMolecule): SpannableString {
        val citeParts = item.citeTtsParts
        val authorParts = item.getTTSParts()
        val index = item.lastIndexByTTS
        val lastFinishedContent = item.getLastFinishedText() ?: SpannableString("")
        val length = if (item.lastIndexByTTS == -2147483647) {
            complete.length
        } else if (item.lastIndexByTTS >= citeParts.size) {
            val textNotSpoken = authorParts.drop(citeParts.size)
            val textSpoken = textNotSpoken.take(index - citeParts.size)
            textSpoken.sumOf { it.length } + lastFinishedContent.length
        } else {
            val textSpoken = authorParts.take(index)
            textSpoken.sumOf { it.length } + lastFinishedContent.length
        }
        val spannableString = SpannableString(complete)
        spannableString.setSpan(
            BoundedForegroundColorSpan(getColorForHighlight(), 0, length),
            0,
            length,
            Spanned.SPAN_INCLUSIVE_INCLUSIVE
        )

        return spannableString
    }

    override fun getColorForHighlight() = ContextCompat.getColor(itemView.context, R.color.tts_highlight)
}
