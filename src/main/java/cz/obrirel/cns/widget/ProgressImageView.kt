/*
 * Uses the frames of an AnimationDrawable background as a progress indicator, selecting the frame
 * that matches a percentage. refreshProgressView stores the percentage and selects its frame, and
 * onDraw and onSizeChanged reapply the stored value without animation. The isReady flag is set on
 * construction and on attach and cleared after each frame change, and it decides whether a change
 * fades.
 */
package cz.obrirel.cns.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.AnimationDrawable
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView

import cz.obrirel.cns.R
import cz.obrirel.common.media.widget.IProgressView

import kotlin.math.round

class ProgressImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    AppCompatImageView(context, attrs, defStyleAttr), IProgressView {
    private var isReady = false

    private var progressPercent: Int = 0
    /**
     * Holds only positive values of the exitFadeDuration attribute. A missing attribute or a value
     * below 1 yields null, and a fade then lasts 1000 ms.
     */
    private val exitFadeDuration: Int?

    init {
        val attributes = context.theme.obtainStyledAttributes(
            attrs, R.styleable.ProgressImageView, 0, 0
        )
        exitFadeDuration = try {
            attributes.getInteger(R.styleable.ProgressImageView_exitFadeDuration, -1)
                .takeIf { it >= 1 }
        } finally {
            attributes.recycle()
        }

        isReady = true
    }

    override fun refreshProgressView(progressPercent: Int, visible: Boolean, animate: Boolean) {
        this.progressPercent = progressPercent
        setProgressFrame(progressPercent, animate)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        isReady = true
    }

    fun setProgressFrame(progressPercent: Int, animate: Boolean) {
        val drawable = background
                as? AnimationDrawable ?: return

        // With 11 frames and 50 percent, round(0.5 * 10) picks frame 5. The values 0 and 100
        // select the first and last frames, so the index stays in range only for percentages from
        // 0 to 100.
        val ratio = progressPercent.toFloat() / 100
        val frameCount: Int = drawable.numberOfFrames
        val index = round(ratio * (frameCount - 1)).toInt()
        val frame = drawable.getFrame(index)

        drawable.run {
            if (frame != current) {
                // Fades only when animating and isReady is false, that is, after an earlier frame
                // change since construction or attach. Otherwise the switch takes 1 ms.
                val defaultExitFadeDuration = if (animate && !isReady) exitFadeDuration ?: 1000 else 1
                setExitFadeDuration(defaultExitFadeDuration)
                selectDrawable(index)
                // Requests another draw, whose onDraw call finds the frame already current and
                // changes nothing.
                postInvalidate()
                isReady = false
            }
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        setProgressFrame(progressPercent, false)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        setProgressFrame(progressPercent, false)
    }

}
