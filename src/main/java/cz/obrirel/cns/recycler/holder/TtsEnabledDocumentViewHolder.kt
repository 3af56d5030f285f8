/*
 * Document holder that adds text-to-speech highlighting on top of the base document binding. Both
 * bind overloads call the base bind and then bindTTSState. A highlight update rewrites the title
 * from getHighlightedText. Once speech has reached the last part, it also colors the formatted
 * date in the highlight color.
 */
package cz.obrirel.cns.recycler.holder

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View

import androidx.core.content.ContextCompat

import cz.obrirel.cns.R
import cz.obrirel.cns.model.Document
import cz.obrirel.cns.viewmodel.ITimelineViewmodel
import cz.obrirel.common.tts.ITtsViewHolder

abstract class TtsEnabledDocumentViewHolder(view: View) : BaseDocumentViewHolder(view),
        ITtsViewHolder<Document> {

    override fun bind(item: Document) {
        // The single-argument bind passes a null viewmodel to the base binding.
        super.bind(item, null)
        bindTTSState(item)
    }

    override fun bind(item: Document, vm: ITimelineViewmodel?) {
        super.bind(item, vm)
        bindTTSState(item)
    }

    override fun bindHighlighted(item: Document) {
        // The title color is reset only when the shown title text differs from the document's
        // title.
        if (getTitleTxt()?.text.toString() != item.title.toString()) {
            bindNonHighlighted(item)
        }
        updateHighlight(item)
    }

    override fun bindNonHighlighted(item: Document) {
        getTitleTxt()?.setTextColor(ContextCompat.getColor(itemView.context,
                R.color.timeline_title_text_color))
    }

    override fun updateHighlight(item: Document) {
        getTitleTxt()?.text = getHighlightedText(item)
        // The date is highlighted only on the last part: with four TTS parts, this happens when
        // lastIndexByTTS is 3.
        if (item.lastIndexByTTS == item.getTTSParts().size - 1) {
            val formatted = getFormattedDate(item)
            val finalString = SpannableString(formatted)
            finalString.setSpan(
                ForegroundColorSpan(getColorForHighlight()), 0,
                formatted.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE
            )
            getDateTxt()?.text = finalString
        }
    }

    override fun getColorForHighlight(): Int {
        return ContextCompat.getColor(itemView.context, R.color.tts_highlight)
    }
}
