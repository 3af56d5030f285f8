/*
 * Shows text centered on a circular image view while text is set and no image is present. Each
 * change of text, image or size recomputes showText, remeasures the text and redraws, and onDraw
 * paints the text over whatever the parent drew.
 */
package cz.obrirel.cns.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.text.TextPaint
import android.util.AttributeSet

import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat

import cz.obrirel.cns.R

public class UserAvatarImageView : CircleImageView {

    var text: String? = null
        set(value) {
            field = value
            showText = !(text.isNullOrEmpty()) && drawable == null
            updateTextMetrics()
            invalidate()
        }

    var showText = false
    var posX = 0
    var posY = 0
    var textWidth = 0
    var textHeight = 0
    val textPaint = TextPaint()
    /**
     * The color is read only in updateTextMetrics, so a new color takes effect on the next text,
     * image or size change.
     */
    @ColorInt
    var textColor: Int = ContextCompat.getColor(context, R.color.user_avatar_text_color)

    @JvmOverloads constructor(
            context: Context,
            attrs: AttributeSet? = null,
            defStyleAttr: Int = 0
    ) : super(context, attrs, defStyleAttr) {
    }


    fun updateTextMetrics() {
        if (showText) {
            textPaint.isAntiAlias = true
            // Text size is the width divided by 2.2, so a view 110 px wide gets 50 px text; a
            // width of 0 before layout is corrected when onSizeChanged remeasures.
            textPaint.textSize = width / 2.2f
            textPaint.color = textColor
            val bounds = Rect()
            textPaint.getTextBounds(text, 0, text!!.length, bounds)
            textHeight = bounds.height()
            textWidth = bounds.width()
        }
    }


    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (!showText) {
            return
        }

        canvas.apply {
            save()
            // The start is half the text width left of center and the baseline half the text
            // height below it: a 100×100 view with 40×30 bounds draws at x 30, y 65.
            drawText(this@UserAvatarImageView.text!!, posX - (textWidth / 2).toFloat(), posY + (textHeight / 2).toFloat()
                    , textPaint)
            restore()
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        posX = width / 2
        posY = height / 2
        updateTextMetrics()
    }

    override fun setImageBitmap(bm: Bitmap?) {
        super.setImageBitmap(bm)
        showText = bm == null && !text.isNullOrEmpty()
        updateTextMetrics()
        invalidate()
    }

    override fun setImageDrawable(drawable: Drawable?) {
        super.setImageDrawable(drawable)
        showText = drawable == null && !text.isNullOrEmpty()
        updateTextMetrics()
        invalidate()
    }
}
