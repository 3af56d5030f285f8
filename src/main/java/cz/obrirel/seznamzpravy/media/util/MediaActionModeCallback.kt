/*
 * Base action-mode callback that recolours the activity's status bar and action bar while action
 * mode is active and notifies an optional listener of its start and end. Preparing the mode
 * animates from the background colour to the accent colour, sets the title and calls
 * onActionModeStart. Destroying it animates back and calls onActionModeFinish. The activity is
 * held weakly, so the colour and title work is skipped once the activity is gone. Subclasses
 * supply the remaining ActionMode.Callback methods and can switch the colouring off.
 */
package cz.obrirel.seznamzpravy.media.util

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.graphics.drawable.ColorDrawable
import android.view.Menu
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.ActionMode
import androidx.core.content.ContextCompat
import cz.obrirel.cns.util.CnsUtil
import cz.obrirel.seznamzpravy.R
import java.lang.ref.WeakReference

abstract class MediaActionModeCallback(
    activity: AppCompatActivity,
    private val listener: IMediaActionModeListener? = null
) : ActionMode.Callback {

    interface IMediaActionModeListener {
        fun onActionModeStart()
        fun onActionModeFinish()
    }

    /**
     * Held weakly so the callback does not keep the activity alive; each use goes through get()
     * and does nothing on null.
     */
    val act: WeakReference<AppCompatActivity> = WeakReference(activity)

    /**
     * Returning false makes tintWithStatusBar return at once, so neither colours nor icon flags
     * change.
     */
    open fun enableStatusBarAnimation() = true

    private fun tintWithStatusBar(isActionMode: Boolean) {
        if (!enableStatusBarAnimation()) {
            return
        }
        this.act.get()?.apply {
            // Falls back to 300 ms when resources is null.
            val animationDuration =
                resources?.getInteger(android.R.integer.config_mediumAnimTime)?.toLong() ?: 300L
            val defaultColor = ContextCompat.getColor(this, R.color.background)
            val selectedColor = ContextCompat.getColor(this, R.color.default_accent)

            ValueAnimator.ofFloat(0f, 1f).apply {
                addUpdateListener { animator ->
                    val fraction = animator.animatedFraction
                    // Blends by the animated fraction; at 0.5 both directions give the midpoint,
                    // and the reversed endpoints make leaving end on defaultColor.
                    val color = if (isActionMode) {
                        ArgbEvaluator().evaluate(fraction, defaultColor, selectedColor) as? Int
                            ?: selectedColor
                    } else {
                        ArgbEvaluator().evaluate(fraction, selectedColor, defaultColor) as? Int
                            ?: defaultColor
                    }
                    window.statusBarColor = color
                    supportActionBar?.setBackgroundDrawable(ColorDrawable(color))
                }
            }.setDuration(animationDuration).start()

            // In dark mode only the colours animate and the icon flags are left unchanged.
            if (CnsUtil.isDarkModeOn(this)) {
                return@apply
            }
            // Dark status bar icons on the light background, light icons on the accent color
            if (isActionMode) {
                window.decorView.systemUiVisibility =
                    window.decorView.systemUiVisibility and (View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv())
            } else {
                window.decorView.systemUiVisibility =
                    window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            }
        }
    }

    override fun onDestroyActionMode(mode: ActionMode?) {
        tintWithStatusBar(false)
        listener?.onActionModeFinish()
    }

    override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean {
        // Runs on every prepare, so each invalidate of the mode restarts the animation and calls
        // onActionModeStart again.
        tintWithStatusBar(true)
        mode?.title = act.get()?.resources?.getString(R.string.select_item)
        listener?.onActionModeStart()
        return true
    }
}
