package cz.obrirel.cns.molecule.style

import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan
import android.text.style.URLSpan
import android.text.style.UnderlineSpan
import org.json.JSONArray

/**
 * Text with the editor's inline style ranges (bold, italic, underline) and entity ranges (links),
 * given as offsets and lengths into the raw text.
 */
interface IStyleable {
    val rawText: String?
    val inlineStyleRanges: List<InlineStyleRange>
    val entityRanges: List<EntityRange>

    /**
     * The raw text with a span per range; ranges reaching past the text are cut at its end.
     */
    val styledText: CharSequence
        get() {
            // Null raw text gives an empty result with no spans.
            val text = rawText ?: return ""
            val builder = SpannableStringBuilder(text)
            fun span(what: Any, offset: Int, length: Int) {
                // Offsets are clamped to the text. Example: text of 10 chars, offset 8, length 5
                // spans 8 to 10; offset 12 gives 10 to 10 and no span.
                val start = offset.coerceIn(0, text.length)
                // A zero or negative length ends at start, so no span is set.
                val end = (offset + length).coerceIn(start, text.length)
                if (end > start) builder.setSpan(what, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            // Style names must match exactly; unknown styles are ignored.
            inlineStyleRanges.forEach { range ->
                when (InlineStyle.get(range.style)) {
                    InlineStyle.BOLD -> span(StyleSpan(Typeface.BOLD), range.offset, range.length)
                    InlineStyle.ITALIC -> span(StyleSpan(Typeface.ITALIC), range.offset, range.length)
                    InlineStyle.UNDERLINE -> span(UnderlineSpan(), range.offset, range.length)
                    null -> {}
                }
            }
            // Links without an href are left as plain text.
            entityRanges.forEach { range ->
                val href = range.data?.href
                // Spans from styles and links may overlap; both apply.
                if (EntityType.get(range.type) == EntityType.LINK && !href.isNullOrEmpty()) {
                    span(URLSpan(href), range.offset, range.length)
                }
            }
            // The builder itself is returned, so the result is a Spannable.
            return builder
        }

    enum class InlineStyle(val style: String) {
        BOLD("BOLD"),
        ITALIC("ITALIC"),
        UNDERLINE("UNDERLINE");

        companion object {
            /**
             * Null or an unknown name gives null.
             */
            fun get(style: String?): InlineStyle? = values().firstOrNull { it.style == style }
        }
    }

    enum class EntityType(val type: String) {
        LINK("LINK");

        companion object {
            fun get(type: String?): EntityType? = values().firstOrNull { it.type == type }
        }
    }

    companion object {
        /** The "inlineStyleRanges" array of an item; entries that are not objects are skipped. */
        fun parseInlineStyleRanges(array: JSONArray?): MutableList<InlineStyleRange> =
            (0 until (array?.length() ?: 0)).mapNotNull { array?.optJSONObject(it) }.map { InlineStyleRange(it) }.toMutableList()

        /** The "entityRanges" array of an item; entries that are not objects are skipped. */
        fun parseEntityRanges(array: JSONArray?): MutableList<EntityRange> =
            (0 until (array?.length() ?: 0)).mapNotNull { array?.optJSONObject(it) }.map { EntityRange(it) }.toMutableList()
    }
}
