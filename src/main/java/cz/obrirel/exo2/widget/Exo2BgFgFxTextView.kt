/*
 * A text view that paints two optional drawables, bgRef and fgRef from its styled attributes,
 * centred behind its text, each sized by its own edge length. handleState copies the activated,
 * enabled and pressed flags into both drawables whenever one of those setters runs.
 * updateEdgesDimens replaces the edges from dimension resources and redraws.
 */
package cz.obrirel.exo2.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.annotation.DimenRes
import androidx.appcompat.widget.AppCompatTextView
import cz.obrirel.exo2.R
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.max
import kotlin.math.min

class Exo2BgFgFxTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    companion object {
        private const val TAG = "Exo2BgFgFxTextView"
    }

    val bgDrawable: Drawable?
    val fgDrawable: Drawable?

    val bgEdge = AtomicInteger()

    val fgEdge = AtomicInteger()

    init {
        val array = context.theme.obtainStyledAttributes(
            attrs, R.styleable.Exo2BgFgFxTextView, defStyleAttr, defStyleRes
        )
        try {
            bgDrawable = array.getDrawable(R.styleable.Exo2BgFgFxTextView_bgRef)
            fgDrawable = array.getDrawable(R.styleable.Exo2BgFgFxTextView_fgRef)
            bgEdge.set(array.getDimensionPixelSize(R.styleable.Exo2BgFgFxTextView_bgEdge, 0))
            fgEdge.set(array.getDimensionPixelSize(R.styleable.Exo2BgFgFxTextView_fgEdge, 0))

            handleState()
        } finally {
            array.recycle()
        }
    }

    private fun handleState() {
        // Builds the state set from the three flags; for example, a view that is enabled but
        // neither pressed nor activated gets only state_enabled.
        val states =
            listOfNotNull(
                if (isActivated) android.R.attr.state_activated else null,
                if (isEnabled) android.R.attr.state_enabled else null,
                if (isPressed) android.R.attr.state_pressed else null
            ).toIntArray()

        fgDrawable?.state = states
        bgDrawable?.state = states
    }

    private fun setBgEdge(edge: Int) {
        bgEdge.set(edge)
    }

    private fun setBgEdgeDimen(@DimenRes dimen: Int) {
        if (dimen != 0) {
            setBgEdge(resources.getDimensionPixelSize(dimen))
        }
    }

    private fun setFgEdge(edge: Int) {
        fgEdge.set(edge)
    }

    private fun setFgEdgeDimen(@DimenRes dimen: Int) {
        if (dimen != 0) {
            setFgEdge(resources.getDimensionPixelSize(dimen))
        }
    }

    override fun onDraw(canvas: Canvas) {
        val width = getWidth()
        val height = getHeight()
        // The inset comes from the width alone and is applied on all four sides. Width 100, height
        // 100 and edge 40 give inset 30 and bounds 30,30,70,70, a centred 40-pixel square. Edge
        // 140 gives inset -20, clamped to the full view, and edge 0 gives empty bounds.
        val bgInset = (width - bgEdge.get()) / 2
        bgDrawable?.setBounds(
            max(0, bgInset),
            max(0, bgInset),
            min(width, width - bgInset),
            min(height, height - bgInset)
        )
        val fgInset = (width - fgEdge.get()) / 2
        fgDrawable?.setBounds(
            max(0, fgInset),
            max(0, fgInset),
            min(width, width - fgInset),
            min(height, height - fgInset)
        )

        canvas.save()

        // The order sets the stacking: bg first, then fg, then the view background above both, and
        // super.onDraw draws the text last.
        bgDrawable?.draw(canvas)
        fgDrawable?.draw(canvas)
        background?.draw(canvas)

        canvas.restore()

        super.onDraw(canvas)
    }

    /**
     * These setters re-sync the drawable states after the view updates its flag; if one runs
     * before the drawables are assigned, the null-safe calls skip them.
     */
    override fun setActivated(activated: Boolean) {
        super.setActivated(activated)

        handleState()
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)

        handleState()
    }

    override fun setPressed(pressed: Boolean) {
        super.setPressed(pressed)

        handleState()
    }

    fun updateEdgesDimens(@DimenRes bgEdge: Int, @DimenRes fgEdge: Int) {
        if (bgEdge != 0) {
            setBgEdgeDimen(bgEdge)
        }

        if (fgEdge != 0) {
            setFgEdgeDimen(fgEdge)
        }

        // Redraws so that onDraw recomputes the bounds from the new edges; a zero id for either
        // argument keeps that edge unchanged.
        invalidate()
    }

}
