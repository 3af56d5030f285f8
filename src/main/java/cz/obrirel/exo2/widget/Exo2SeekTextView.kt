/*
 * Places a seek-time label so it overflows its parent on the start or end side. After each layout
 * that changes its bounds, it sets negative margins sized from the parent and pads the text back
 * inward. Sizes come from the larger parent dimension, and the view's horizontal gravity picks the
 * side. Any other gravity leaves the layout params untouched. The changes go through layoutParams,
 * so they show on a following layout pass.
 */
package cz.obrirel.exo2.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import cz.obrirel.exo2.R
import kotlin.math.max

/**
 *  TextView shown while seeking
 */
@SuppressLint("AppCompatCustomView")
internal class Exo2SeekTextView
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttrs: Int = 0,
    defStyleRes: Int = 0
) : TextView(context, attrs, defStyleAttrs, defStyleRes) {
    companion object {
        private const val TAG = "Exo2SeekTextView"
    }

    private val bound: Rect = Rect()

    init {
        context.obtainStyledAttributes(attrs, R.styleable.Exo2SeekTextView, defStyleAttrs, defStyleRes).recycle()
    }

    // Pulls the view past the parent's end edge by horizontal and past its top and bottom by
    // vertical. It then pads the end by horizontal plus padding so the text sits back inside the
    // visible area.
    private fun layoutGravityEnd(view: Exo2SeekTextView, horizontal: Int, padding: Int, vertical: Int, params: ViewGroup.MarginLayoutParams) {
        params.marginEnd = horizontal * -1
        params.bottomMargin = vertical * -1
        params.topMargin = vertical * -1

        view.layoutParams = params
        view.setPadding(0, 0, horizontal + padding, 0)
    }

    // Mirror of layoutGravityEnd for the start side.
    private fun layoutGravityStart(view: Exo2SeekTextView, horizontal: Int, padding: Int, vertical: Int, params: ViewGroup.MarginLayoutParams) {
        params.marginStart = horizontal * -1
        params.bottomMargin = vertical * -1
        params.topMargin = vertical * -1

        view.layoutParams = params
        view.setPadding(horizontal + padding, 0, 0, 0)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Does nothing on layouts where position and size stayed the same.
        if (!changed) {
            return
        }

        // Used only to compare this view's own width and height when choosing the padding.
        bound.set(left, top, right, bottom)

        (parent as View).apply {
            val width = this.width
            // Example: a 1080×600 parent gives h = 1080, then w = 540 (horizontal overflow) and w4
            // = 270 (vertical overflow).
            val h = max(width, this.height)

            val w = h / 2
            val w4 = w / 2

            // The base is the 32dp dimension in pixels, doubled when the view is at least as wide
            // as tall. In the example, a wide view with START gravity gets marginStart -540, top
            // and bottom margins -270, and start padding 540 + 2 × that base.
            val pad = this@Exo2SeekTextView.resources.getDimensionPixelSize(R.dimen.exo2_32dp).let {
                when {
                    bound.width() >= bound.height() -> it * 2
                    else -> it
                }
            }

            when (with(WidgetUtils) { this@Exo2SeekTextView.gravityHorizontal }) {
                Gravity.START -> {
                    this@Exo2SeekTextView.layoutParams.apply{
                        // Margins can only be set on MarginLayoutParams, so other params types are
                        // left as they are.
                        if (this is ViewGroup.MarginLayoutParams) {
                            layoutGravityStart(this@Exo2SeekTextView, w, pad, w4, this)
                        }
                    }
                }
                Gravity.END -> {
                    this@Exo2SeekTextView.layoutParams.apply{
                        if (this is ViewGroup.MarginLayoutParams) {
                            layoutGravityEnd(this@Exo2SeekTextView, w, pad, w4, this)
                        }
                    }
                }
            }
        }
    }
}
