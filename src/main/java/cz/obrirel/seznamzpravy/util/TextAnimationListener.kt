/*
 * Sets the given text on the TextView whenever the animation repeats; start and end do nothing, so
 * without a repeat the text never changes.
 */
package cz.obrirel.seznamzpravy.util

import android.view.animation.Animation
import android.widget.TextView

class TextAnimationListener(private val textView: TextView, private val text: String) : Animation.AnimationListener {
    override fun onAnimationRepeat(animation: Animation?) {
        textView.text = text
    }

    override fun onAnimationEnd(animation: Animation?) {
    }

    override fun onAnimationStart(animation: Animation?) {
    }
}
