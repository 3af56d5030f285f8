/*
 * A TypefaceSpan that applies a given Typeface for both drawing and measuring. When the paint's
 * current style has bold or italic that the new typeface lacks, it fakes bold and adds a -0.25
 * skew before setting the typeface.
 */
package cz.obrirel.seznamzpravy.widget

import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.TypefaceSpan

class CustomTypeFaceSpan(family: String?, type: Typeface?) : TypefaceSpan(family) {
    private var newType: Typeface? = type

    override fun updateDrawState(ds: TextPaint) {
        applyCustomTypeFace(ds, newType)
    }

    override fun updateMeasureState(paint: TextPaint) {
        applyCustomTypeFace(paint, newType)
    }

    private fun applyCustomTypeFace(paint: Paint, tf: Typeface?) {
        val old: Int = paint.typeface?.style ?: 0

        val fake = old and tf!!.style.inv()

        if (fake and Typeface.BOLD != 0) {
            paint.isFakeBoldText = true
        }

        if (fake and Typeface.ITALIC != 0) {
            paint.textSkewX = -0.25f
        }

        paint.typeface = tf
    }
}
