/*
 * A frame whose own onTouchEvent always returns false, so any touch that no child consumes is not
 * consumed here and goes back to the parent.
 */
package cz.obrirel.exo2.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout

internal class Exo2AdFrame @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?) = false
}
