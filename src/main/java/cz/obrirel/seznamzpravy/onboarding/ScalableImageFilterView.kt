/*
 * Image view whose matrix scales and shifts its drawable according to the progress of its parent
 * MotionLayout. It interpolates between start and end scale and translation values read from XML
 * attributes. The matrix is recomputed in both setFrame and onLayout.
 */
package cz.obrirel.seznamzpravy.onboarding

import android.content.Context
import android.graphics.Matrix
import android.util.AttributeSet
import android.widget.ImageView
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.constraintlayout.utils.widget.ImageFilterView
import cz.obrirel.seznamzpravy.R

class ScalableImageFilterView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ImageFilterView(context, attrs, defStyleAttr) {

    private var startScale: Float = 1F
    private var endScale: Float = 1F

    /**
     * Translations are fractions of the content size; 0.1 on a 500 px wide content area shifts the
     * image 50 px left.
     */
    private var startTranslationX: Float = 0F
    private var startTranslationY: Float = 0F

    private var endTranslationX: Float = 0F
    private var endTranslationY: Float = 0F

    init {
        scaleType = ImageView.ScaleType.MATRIX

        attrs?.let {
            context.obtainStyledAttributes(it, R.styleable.ScalableImageFilterView).apply {
                // Values are read by index from the styleable array; the defaults give the fitted
                // scale with no shift.
                startScale = getFloat(3, 1F)
                startTranslationX = getFloat(4, 0F)
                startTranslationY = getFloat(5, 0F)

                endScale = getFloat(0, 1F)
                endTranslationX = getFloat(1, 0F)
                endTranslationY = getFloat(2, 0F)

                recycle()
            }
        }
    }

    private fun updateMatrix() {
        // Throws unless the direct parent is a MotionLayout.
        val parent = parent as? MotionLayout ?: throw Exception("Parent musi byt MotionLayout!!")
        val progress = parent.progress

        // With progress 0.5, startScale 1 and endScale 2, the delta is 0.5 and the zoom factor is
        // 1.5.
        val scaleDelta = progress * (endScale - startScale)
        val translationXDelta = progress * (endTranslationX - startTranslationX)
        val translationYDelta = progress * (endTranslationY - startTranslationY)

        // fit the drawable into the view's content area without padding
        val dwidth = width - paddingLeft - paddingRight
        val dheight = height - paddingTop - paddingBottom
        // A drawable must be set, because its intrinsic size is read here.
        val intrinsicWidth = drawable.intrinsicWidth
        val intrinsicHeight = drawable.intrinsicHeight
        // Picks the larger of the two fit ratios so the image covers the content area. For a
        // 100×100 drawable in a 200×100 area, 10000 is not greater than 20000, so the scale is
        // 200/100 = 2.
        val scale = if (intrinsicWidth * dheight > dwidth * intrinsicHeight) {
            dheight / intrinsicHeight.toFloat()
        } else {
            dwidth / intrinsicWidth.toFloat()
        }

        val imageMatrix = imageMatrix
        imageMatrix.setScale(scale * (startScale + scaleDelta), scale * (startScale + scaleDelta))
        // Negative offsets move the image left and up as the translation fractions grow.
        imageMatrix.postTranslate(
            dwidth * -(startTranslationX + translationXDelta),
            dheight * -(startTranslationY + translationYDelta)
        )
        setImageMatrix(imageMatrix)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        updateMatrix()
    }

    override fun setFrame(l: Int, t: Int, r: Int, b: Int): Boolean {
        // This runs before the frame changes and so uses the previous size; onLayout recomputes
        // the matrix with the new size.
        updateMatrix()
        return super.setFrame(l, t, r, b)
    }
}
