/*
 * Animation listener that swaps an ImageView's picture: with a resource it sets that image on each
 * repeat and shows the view at the end; with null it clears the image and hides the view.
 */
package cz.obrirel.seznamzpravy.util

import android.view.View
import android.view.animation.Animation
import android.widget.ImageView

class ImageAnimationListener(private val view: ImageView, private val drawableRes: Int?) : Animation.AnimationListener {
    override fun onAnimationRepeat(animation: Animation?) {
        if (drawableRes != null) {
            view.setImageResource(drawableRes)
        }
    }

    override fun onAnimationEnd(animation: Animation?) {
        if (drawableRes == null) {
            view.setImageDrawable(null)
            view.visibility = View.GONE
        } else view.visibility = View.VISIBLE
    }

    override fun onAnimationStart(animation: Animation?) {
    }
}
