/*
 * Draws a skip button as two layers under an inflated text label. The first layer is the shape
 * drawable tinted black; the second is a white rectangle as wide as the reported progress,
 * combined with the shape bitmap through applyMask. onLayout sizes the shape to the view,
 * setProgress sets the rectangle width and requests a redraw, and onDraw paints both layers with
 * paint alphas taken from relativeColor.
 */
package cz.obrirel.exo2.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import cz.obrirel.exo2.R
import cz.obrirel.exo2.widget.WidgetUtils.applyMask
import cz.obrirel.exo2.widget.WidgetUtils.drawableOrEx
import cz.obrirel.exo2.widget.WidgetUtils.drawableToBitmap
import cz.obrirel.exo2.widget.WidgetUtils.findViewOrEx
import cz.obrirel.exo2.widget.WidgetUtils.relativeColor
import kotlin.math.min
import kotlin.math.roundToInt

class Exo2AdButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes), WidgetUtils.WithText, WidgetUtils.WithProgress {

    companion object {
        private const val TAG = "Exo2AdButton"

        private val ALPHA_30_PERCENT = relativeColor(30)
        private val ALPHA_80_PERCENT = relativeColor(80)
    }

    /**
     * Pixel width of the progress layer; it stays zero until setProgress first runs.
     */
    private var progressWidth: Int
    private val text: TextView
    private val shape: Drawable
    private val rectangleDrawable: Drawable
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val paintMatrix = Matrix()

    init {
        // A FrameLayout skips its own onDraw unless told otherwise.
        setWillNotDraw(false)
        progressWidth = 0

        LayoutInflater.from(context).inflate(R.layout.exo2_ad_skip_button_layout, this, true)

        text = findViewOrEx(this, R.id.exo2_ad_skip_button_layout_text)

        shape = drawableOrEx(context, R.drawable.exo2_shape_ad_skip_button)
        shape.setTint(Color.BLACK)

        rectangleDrawable = drawableOrEx(context, R.drawable.exo2_shape_rectangle)
        rectangleDrawable.setTint(Color.WHITE)
    }

    /**
     * The label child is invalidated too, so a redraw requested by setProgress also reaches the
     * text.
     */
    override fun invalidate() {
        super.invalidate()

        text.invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val saveCount = canvas.save()

        paint.alpha = ALPHA_80_PERCENT

        // The bitmap is rebuilt on every draw from the bounds set in onLayout, and it serves as
        // both the first layer and the input to applyMask.
        val shapeBitmap = drawableToBitmap(shape)

        canvas.drawBitmap(
            shapeBitmap,
            paintMatrix,
            paint
        )

        // The rectangle runs from the left edge to progressWidth at full height; at zero progress
        // its bounds are empty.
        rectangleDrawable.setBounds(
            0, 0,
            progressWidth, height
        )

        paint.alpha = ALPHA_30_PERCENT

        canvas.drawBitmap(
            applyMask(shapeBitmap, drawableToBitmap(rectangleDrawable)),
            paintMatrix,
            paint
        )

        canvas.restoreToCount(saveCount)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)

        if (!changed) {
            return
        }

        shape.setBounds(0, 0, right - left, bottom - top)
    }

    override fun setProgress(current: Long, max: Long) {
        // The view width is scaled by the clamped ratio: width 200, current 30 and max 120 give
        // 200 * 30 / 120 = 50 pixels, and a current above max is capped, which gives the full
        // width.
        progressWidth = (width.toFloat() * min(current, max) / max).roundToInt()

        invalidate()
    }

    override fun setText(text: CharSequence?) = this.text.setText(text)

    override fun setTextSize(unit: Int, textSize: Float) = text.setTextSize(unit, textSize)

}
