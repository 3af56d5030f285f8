package cz.obrirel.common.tts

import android.text.Spannable
import android.text.SpannableString

import androidx.annotation.ColorInt

import cz.obrirel.common.util.BoundedForegroundColorSpan

interface ITtsViewHolder<T : IReadableByTTS> {

    fun bindHighlighted(item: T)

    fun bindNonHighlighted(item: T)

    @ColorInt
    fun getColorForHighlight() = 0xFFCCCCCC.toInt()

    /**
     * Binds the item as highlighted or not highlighted according to its TTS state
     * */
    fun bindTTSState(item: T) {
        // Any value other than Int.MIN_VALUE, including Int.MIN_VALUE + 1, binds the highlighted
        // state.
        if (item.lastIndexByTTS != Int.MIN_VALUE) {
            bindHighlighted(item)
        } else {
            bindNonHighlighted(item)
        }
    }

    /**
     * Default implementation of highlighting the text of the item
     *
     * It is good practice if methods [IReadableByTTS.getTextForTts] and [IReadableByTTS.getTtsParts]
     *  provide same text in specific order so algorithm for simple calculation of highlight works properly
     *  IF IMPOSSIBLE TO HAVE THOSE SAME TEXTS -- implement [getHighlightedText] on your own
     * */
    fun getHighlightedText(
        item: T,
    ): CharSequence? {
        val ttsMessageParts = item.getTTSParts()
        val firstMessage = item.getTextForTts()
        // Returns null once the index reaches the part count. Negative sentinels pass this check.
        return if (item.lastIndexByTTS < ttsMessageParts.size) {
            //last index can be outside ttsParts range
            val lastFinished = item.getLastFinishedText()
            // Int.MIN_VALUE + 1 highlights the whole text. Otherwise the index is the lengths of
            // the parts before lastIndexByTTS plus the last finished text, e.g. parts of 10 and 15
            // chars, index 2, finished text of 5 chars give 30.
            val index =
                if (item.lastIndexByTTS == Int.MIN_VALUE + 1) firstMessage.length
                else (ttsMessageParts.take(item.lastIndexByTTS)).map {
                    it.length
                }.sum() + (lastFinished?.length ?: 0)
            // The span bounds assume the parts concatenate to textForTts; an index beyond its
            // length makes setSpan throw.
            SpannableString(firstMessage).apply {
                setSpan(
                    BoundedForegroundColorSpan(getColorForHighlight(), 0, index),
                    0,
                    index,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
                )
            }
        } else null
    }

    fun updateHighlight(item: T) {
        bindHighlighted(item)
    }
}
