package cz.obrirel.seznamzpravy.widget

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.StringRes
import cz.obrirel.seznamzpravy.R

/**
 * Provides Toasts with different style.
 */
object ZpravyToast{

    /**
     * Shows a toast with message.
     * @param context context for certain techniques
     * @param message text resource
     */
    fun showText(context: Context, @StringRes message: Int, duration: Int) {
        // Both resource overloads resolve the string and delegate here, so every toast gets the
        // same layout and position.
        showText(context , context.getString(message), duration)
    }

    /**
     * Shows a toast with formatted message.
     * @param context context for certain techniques
     * @param resId text resource
     * @param formatArgs args which fills placeholders in text
     */
    fun showText(context: Context, duration: Int, @StringRes resId: Int, vararg formatArgs: Any) {
        // The duration comes before the resource id so that the vararg format arguments can trail.
        showText(context, context.getString(resId, *formatArgs), duration)
    }

    /**
     * Shows a toast with message from provided [message].
     * @param context context for certain techniques
     * @param message message to show in toast
     * @param duration desired toast duration, use [Toast.LENGTH_SHORT] and [Toast.LENGTH_LONG]
     */
    fun showText(context: Context, message: String, duration: Int) {
        val offsetX = context.resources.getDimensionPixelSize(R.dimen.cns_toast_offset_x)
        val offsetY = context.resources.getDimensionPixelSize(R.dimen.cns_toast_offset_y)
        // Inflated without a parent, so layout params from the root of the layout are not applied.
        val view = LayoutInflater.from(context).inflate(R.layout.zpravy_toast, null)

        view.findViewById<TextView>(R.id.text).text = message
        Toast(context).apply {
            // Offsets come from dimension resources, so position can vary per configuration.
            setGravity(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, offsetX, offsetY)
            this.duration = duration
            // A custom toast view is set here; text and styling come from zpravy_toast.
            this.view = view
        }.show()
    }

}
