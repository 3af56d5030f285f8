/*
 * Renders a ListMolecule as one FontChangableTextView inside listRoot, built from a single spanned
 * CharSequence in which each list item is its own paragraph. bindNonHighlighted clears listRoot,
 * picks a builder by orderStyle (1 for numbered markers, 0 for drawn shapes, anything else gives
 * empty text), then hands the text to CnsUtil.setTextWithLinks and adds the view. Each builder
 * indents an item by its depth with LeadingMarginSpans, draws its marker in the first line's
 * margin, appends " \n", applies the list text appearance and colours items up to the TTS index.
 * The numbered builder measures marker width through textView at layout time, so textView must be
 * assigned before its text is laid out.
 */
package cz.obrirel.cns.recycler.holder

import android.graphics.Canvas
import android.graphics.Paint
import android.text.Layout
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.LeadingMarginSpan
import android.text.style.TextAppearanceSpan
import android.view.View
import android.view.ViewGroup
import androidx.annotation.IntDef
import androidx.core.content.ContextCompat
import cz.obrirel.cns.R
import cz.obrirel.cns.model.ListItem
import cz.obrirel.cns.molecule.ListMolecule
import cz.obrirel.cns.util.CnsUtil
import cz.obrirel.cns.widget.FontChangableTextView
import cz.obrirel.common.tts.ITtsViewHolder
import cz.obrirel.common.util.BoundedForegroundColorSpan
import java.util.Stack
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

open class ListMoleculeViewHolder (itemView: View) : BaseContentViewHolder<ListMolecule>(itemView),
    ITtsViewHolder<ListMolecule> {

    /**
     * Marker style codes; the two IntDef groups split them into shape styles and counter styles,
     * checked by lint only, since retention is SOURCE.
     */
    companion object {
        const val TYPE_CIRCLE: Int = 0
        const val TYPE_DISC: Int = 1
        const val TYPE_SQUARE: Int = 2
        const val TYPE_DECIMAL: Int = 3
        const val TYPE_LOWER_ALPHA: Int = 4
        const val TYPE_UPPER_ALPHA: Int = 5
        const val TYPE_UPPER_ROMAN: Int = 6
        const val TYPE_LOWER_GREECE: Int = 7
        const val TYPE_NONE: Int = 8

        @Retention(AnnotationRetention.SOURCE)
        @IntDef(TYPE_CIRCLE, TYPE_DISC, TYPE_SQUARE)
        annotation class ListUnOrderedStyleType

        @Retention(AnnotationRetention.SOURCE)
        @IntDef(TYPE_DECIMAL, TYPE_LOWER_ALPHA, TYPE_UPPER_ALPHA, TYPE_UPPER_ROMAN, TYPE_LOWER_GREECE, TYPE_NONE)
        annotation class ListOrderedStyleType
    }

    /**
     * Pixel sizes read once from resources when the holder is built: marker radius or half-width,
     * extra indent per depth level, and the gap between marker and text.
     */
    open val REFLECTOR_WIDTH: Int = itemView.resources.getDimensionPixelSize(R.dimen.list_reflector_width)
    open val REFLECTOR_MARGIN_LEFT: Int = itemView.resources.getDimensionPixelSize(R.dimen.list_reflector_margin_left)
    open val REFLECTOR_TEXT_SPACE: Int = itemView.resources.getDimensionPixelSize(R.dimen.list_reflector_text_space)
    open val CAPTION_TEXT_SEPARATOR: String = " - "
    open val ALPHA_SEPARATOR: String = "."
    open val ALPHA_LOWER_START_INDEX: Int = 'a'.toInt()
    open val ALPHA_UPPER_START_INDEX: Int = 'A'.toInt()
    open val ALPHA_SIZE: Int = 26
    /**
     * End indexes are exclusive, one past the last letter: 'a' + 26 gives the code just after 'z'.
     */
    open val ALPHA_LOWER_END_INDEX: Int = ALPHA_LOWER_START_INDEX + ALPHA_SIZE
    open val ALPHA_UPPER_END_INDEX: Int = ALPHA_UPPER_START_INDEX + ALPHA_SIZE

    open val LOWER_GREECE_START_INDEX: Int = '\u03B1'.toInt()
    open val LOWER_GREECE_END_INDEX: Int = '\u03C9'.toInt()
    open val defaultGraphicStyleType: Int = TYPE_SQUARE
    open val defaultDecimalStyleType: Int = TYPE_DECIMAL

    /**
     * Indexed by item depth: depth 0 draws a disc, 1 a circle, 2 to 4 a square; deeper items fall
     * back to defaultGraphicStyleType through getOrNull.
     */
    open val styleUnOrderedDepthList: List<Int> = listOf(
        TYPE_DISC,
        TYPE_CIRCLE,
        TYPE_SQUARE,
        TYPE_SQUARE,
        TYPE_SQUARE,
    )

    /**
     * Indexed by item depth: 1, a, I, then 1 and a again; deeper items fall back to
     * defaultDecimalStyleType. Codes not matched in fillLayoutWithDecimal print a plain number.
     */
    open val styleOrderedDepthList: List<Int> = listOf(
        TYPE_DECIMAL,
        TYPE_LOWER_ALPHA,
        TYPE_UPPER_ROMAN,
        TYPE_DECIMAL,
        TYPE_LOWER_ALPHA,
    )

    override fun getLayout(): Int = R.layout.item_molecule_list

    /**
     * Looked up once at construction; every bind empties it and adds a freshly created text view.
     */
    val listRoot: ViewGroup = itemView.findViewById(R.id.listRoot)

    /**
     * Replaced on every bind; the numbered builder's second margin span reads its paint when the
     * layout asks for the margin, not when the text is built.
     */
    open var textView: FontChangableTextView? = null

    override fun bind(item: ListMolecule) {
        super<ITtsViewHolder>.bindTTSState(item)
    }

    override fun bindHighlighted(item: ListMolecule) {
        bindNonHighlighted(item)
    }

    override fun bindNonHighlighted(item: ListMolecule) {
        // Views from an earlier bind are removed first so rebinding never stacks duplicate lists.
        listRoot.removeAllViews()
        val listItems = item.items.toList()
        val content = when (item.orderStyle) {
            1 -> fillLayoutWithDecimal(listItems, item.lastIndexByTTS)
            0 -> fillLayoutWithGraphicItem(listItems, item.lastIndexByTTS)
            else -> ""
        }

        // Created after the content is built but before the text is set, so measuring in
        // getLeadingMargin finds this view's paint.
        textView = FontChangableTextView(itemView.context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }

        textView?.let {
            CnsUtil.setTextWithLinks(it, content)
        }

        listRoot.addView(textView)
    }

    /**
     * Builds numbered markers by tracking one counter per depth. Example with depths 0,0,1,1,0:
     * the counter gives 1, 2, then pushes 2 and restarts at depth 1 to give a, b, then pops 2 back
     * at depth 0 to give 3.
     */
    open fun fillLayoutWithDecimal(items: List<ListItem>, ttsIdx: Int): CharSequence {
        var all: CharSequence = ""

        var idx = 0
        var depth = 0
        var order = 0
        val stack = Stack<Int>()

        for (listItem in items) {
            // Going deeper saves the current counter on the stack, and a 0 for each level skipped,
            // and starts at 0. Going shallower pops one saved counter per level, so the last one
            // popped is the counter of the level returned to.
            val localOrder = when {
                depth < listItem.depth -> {
                    stack.push(order)
                    // Skipping levels, e.g. depth 0 to 2, pushes the current counter and one 0, so
                    // returning to depth 1 later resumes from 0.
                    repeat(listItem.depth - depth - 1) { stack.push(0) }
                    0
                }
                depth > listItem.depth -> {
                    // Pops the skipped levels' entries; the final pop returns the counter saved
                    // for the target depth.
                    repeat(depth - listItem.depth - 1) { stack.pop() }
                    stack.pop()
                }
                else -> order
            }

            val content: String
            depth = listItem.depth
            // Each branch stores the new counter in order, so the next item at the same depth
            // continues from it.
            val depthFirstSymbol = styleOrderedDepthList.getOrNull(listItem.depth) ?: defaultDecimalStyleType
            when (depthFirstSymbol) {
                TYPE_LOWER_ALPHA -> {
                    order = localOrder + 1
                    content = intToAlpha(order, ALPHA_LOWER_START_INDEX, ALPHA_LOWER_END_INDEX)
                }
                TYPE_UPPER_ALPHA -> {
                    order = localOrder + 1
                    content = intToAlpha(order, ALPHA_UPPER_START_INDEX, ALPHA_UPPER_END_INDEX)
                }
                TYPE_UPPER_ROMAN -> {
                    order = localOrder + 1
                    content = intToRoman(order)
                }
                else -> {
                    order = localOrder + 1
                    content = order.toString()
                }
            }

            val styledText = listItem.styledText
            // With the default MARGIN_LEFT of 0, a depth-2 item is indented by 2 *
            // REFLECTOR_MARGIN_LEFT.
            val margin = MARGIN_LEFT + listItem.depth * REFLECTOR_MARGIN_LEFT
            val spannable = SpannableString(styledText).apply {
                setSpan(
                    object : LeadingMarginSpan {
                        override fun drawLeadingMargin(c: Canvas, p: Paint, x: Int, dir: Int, top: Int,
                                                       baseline: Int, bottom: Int, text: CharSequence, start: Int, end: Int,
                                                       first: Boolean, layout: Layout) {
                            // The marker is drawn only beside the first line of the paragraph;
                            // wrapped lines just get the indent.
                            if (first) {
                                val style = p.style
                                // The paint is shared with the text drawing, so its style is
                                // forced to FILL for the marker and restored afterwards.
                                p.style = Paint.Style.FILL
                                c.drawText(buildString {
                                    append(
                                        content,
                                        ALPHA_SEPARATOR
                                    )
                                }, margin.toFloat(), baseline.toFloat(), p)
                                p.style = style
                            }
                        }

                        override fun getLeadingMargin(first: Boolean): Int {
                            return margin
                        }
                    }, 0, styledText.length, 0
                )
            }

            // A second margin span reserves room for the marker plus REFLECTOR_TEXT_SPACE; leading
            // margins of stacked spans add up, so text starts after the depth indent and the
            // marker.
            spannable.setSpan(
                object : LeadingMarginSpan {
                    override fun drawLeadingMargin(c: Canvas, p: Paint, x: Int, dir: Int, top: Int, baseline: Int,
                                                   bottom: Int, text: CharSequence, start: Int, end: Int, first: Boolean,
                                                   layout: Layout) {
                    }

                    override fun getLeadingMargin(first: Boolean): Int {
                        // Falls back to 0 when textView or its paint is null, leaving only
                        // REFLECTOR_TEXT_SPACE.
                        val textWidth = textView?.paint?.measureText(content + ALPHA_SEPARATOR)
                        return REFLECTOR_TEXT_SPACE + (textWidth ?: 0f).toInt()
                    }
                },
                0,
                styledText.length,
                0
            )

            // The trailing " \n" ends the paragraph so the next item starts its own paragraph with
            // its own margin spans.
            val endSpaceSpannable = SpannableString(TextUtils.concat(spannable, " \n"))
            endSpaceSpannable.setSpan(
                TextAppearanceSpan(itemView.context, R.style.ListMoleculeTextStyle),
                0,
                endSpaceSpannable.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            // Items at or before ttsIdx are coloured: ttsIdx 1 colours items 0 and 1, -1 colours
            // none; the value -2147483647 colours every item.
            if (idx <= ttsIdx || ttsIdx == -2147483647) {
                endSpaceSpannable.setSpan(
                    BoundedForegroundColorSpan(getColorForHighlight(), 0, endSpaceSpannable.length),
                    0,
                    endSpaceSpannable.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }

            all = TextUtils.concat(all, endSpaceSpannable)
            idx++
        }

        return all
    }

    /**
     * Same structure as the numbered builder but with no counter: each item's marker shape depends
     * only on its depth.
     */
    open fun fillLayoutWithGraphicItem(items: List<ListItem>, ttsIdx: Int): CharSequence {
        var all: CharSequence = ""

        var idex = 0
        for (listItem in items) {
            val style = styleUnOrderedDepthList.getOrNull(listItem.depth) ?: defaultGraphicStyleType
            val styledText = listItem.styledText
            val margin = MARGIN_LEFT + listItem.depth * REFLECTOR_MARGIN_LEFT
            val spannable = SpannableString(styledText).apply {
                setSpan(
                    object : LeadingMarginSpan {
                        override fun drawLeadingMargin(c: Canvas, p: Paint, x: Int, dir: Int, top: Int,
                                                       baseline: Int, bottom: Int, text: CharSequence, start: Int, end: Int,
                                                       first: Boolean, layout: Layout) {
                            if (first) {
                                val currentStyle = p.style
                                when (style) {
                                    // Disc
                                    TYPE_DISC -> {
                                        p.style = Paint.Style.FILL
                                        // The circle's centre sits REFLECTOR_WIDTH right of
                                        // margin, so its left edge touches margin; its vertical
                                        // centre is half the descent above the baseline.
                                        c.drawCircle(
                                            (margin + REFLECTOR_WIDTH).toFloat(),
                                            (baseline - (bottom - baseline) / 2).toFloat(),
                                            REFLECTOR_WIDTH.toFloat(),
                                            p
                                        )
                                    }
                                    // Circle
                                    TYPE_CIRCLE -> {
                                        // STROKE draws only the outline, which is the only
                                        // difference from the disc.
                                        p.style = Paint.Style.STROKE
                                        c.drawCircle(
                                            (margin + REFLECTOR_WIDTH).toFloat(),
                                            (baseline - (bottom - baseline) / 2).toFloat(),
                                            REFLECTOR_WIDTH.toFloat(),
                                            p
                                        )
                                    }
                                    // Square
                                    TYPE_SQUARE -> {
                                        p.style = Paint.Style.FILL
                                        // The square spans the same 2 * REFLECTOR_WIDTH box as the
                                        // circles, centred at the same height.
                                        c.drawRect(
                                            margin.toFloat(),
                                            (baseline - (bottom - baseline) / 2 - REFLECTOR_WIDTH).toFloat(),
                                            (margin + REFLECTOR_WIDTH * 2).toFloat(),
                                            (baseline - (bottom - baseline) / 2 + REFLECTOR_WIDTH).toFloat(),
                                            p
                                        )
                                    }
                                }
                                p.style = currentStyle
                            }
                        }

                        override fun getLeadingMargin(first: Boolean): Int {
                            return margin
                        }
                    }, 0, styledText.length, 0
                )
            }

            // Adds REFLECTOR_WIDTH + REFLECTOR_TEXT_SPACE on top of the depth margin before the
            // item text begins.
            spannable.setSpan(
                LeadingMarginSpan.Standard(
                    REFLECTOR_WIDTH + REFLECTOR_TEXT_SPACE
                ),
                0,
                styledText.length,
                0
            )
            val endSpaceSpannable = SpannableString(TextUtils.concat(spannable, " \n"))
            endSpaceSpannable.setSpan(
                TextAppearanceSpan(itemView.context, R.style.ListMoleculeTextStyle),
                0,
                endSpaceSpannable.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            // Same highlight rule as the numbered builder, counted over all items regardless of
            // depth.
            if (idex <= ttsIdx || ttsIdx == -2147483647) {
                endSpaceSpannable.setSpan(
                    BoundedForegroundColorSpan(getColorForHighlight(), 0, endSpaceSpannable.length),
                    0,
                    endSpaceSpannable.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            all = TextUtils.concat(all, endSpaceSpannable)
            idex++
        }

        return all
    }

    /**
     * Marker-free variant: every item gets the same REFLECTOR_TEXT_SPACE indent whatever its
     * depth, with no drawn symbol.
     */
    open fun fillLayoutWithNone(items: List<ListItem>, ttsIdx: Int): CharSequence {
        var all: CharSequence = ""
        var idex = 0
        for (listItem in items) {
            val styledText = listItem.styledText
            val spannable = SpannableString(styledText)
            spannable.setSpan(
                LeadingMarginSpan.Standard(
                    REFLECTOR_TEXT_SPACE
                ),
                0,
                styledText.length,
                0
            )
            val endSpaceSpannable = SpannableString(TextUtils.concat(spannable, " \n"))
            endSpaceSpannable.setSpan(
                TextAppearanceSpan(itemView.context, R.style.ListMoleculeTextStyle),
                0,
                endSpaceSpannable.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            if (idex <= ttsIdx || ttsIdx == -2147483647) {
                endSpaceSpannable.setSpan(
                    BoundedForegroundColorSpan(getColorForHighlight(), 0, endSpaceSpannable.length),
                    0,
                    endSpaceSpannable.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }

            all = TextUtils.concat(all, endSpaceSpannable)
            idex++
        }

        return all
    }

    /**
     * Resolved from resources on each call, once per highlighted item.
     */
    override fun getColorForHighlight(): Int {
        return ContextCompat.getColor(itemView.context, R.color.tts_highlight)
    }

    /**
     * Open getter returning 0, so subclasses can shift every marker and indent by a fixed amount.
     */
    open val MARGIN_LEFT: Int
        get() = 0


    /**
     * Bijective base-N lettering with no zero digit: 1 gives a, 26 gives z, 27 gives aa. For 28
     * the loop takes 27 % 26 = 1 for b, then 0 % 26 for a, and reverses to ab. Index 0 or below
     * returns an empty string.
     */
    fun intToAlpha(index: Int, startIndex: Int, endIndex: Int): String {
        val alphabetLength = endIndex - startIndex
        var number = index
        val result = StringBuilder()
        var nextSymbol: Char?

        while (number > 0) {
            number--   // shift to zero-based so the alphabet repeats correctly
            nextSymbol = Char(number % alphabetLength + startIndex)
            result.append(nextSymbol)
            number /= alphabetLength
        }
        return result.reverse().toString()
    }

    /**
     * Greedy conversion from the largest value down; subtractive pairs like IV and XC are entries
     * of their own. For 14: one X leaves 4, then IV, giving XIV. Zero or negatives return an empty
     * string.
     */
    fun intToRoman(number: Int): String {
        var num = number
        val sb = StringBuilder()
        val s = arrayOf("I", "IV", "V", "IX", "X", "XL", "L", "XC", "C", "CD", "D", "CM", "M")
        val n = intArrayOf(1, 4, 5, 9, 10, 40, 50, 90, 100, 400, 500, 900, 1000)
        for (i in s.indices.reversed()) {
            val c = num / n[i] //finds quotient
            num %= n[i] //finds remainder
            for (j in 0 until c) sb.append(s[i]) //appends string s[i] to string sb c number of times
        }

        return sb.toString()
    }
}
