/*
 * Returns a resource drawable tinted with a colour resource.
 */
package cz.obrirel.auth.utils

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat

object TintUtils {

    /**
     * The drawable [drawableRes] tinted with the colour [colorRes]; null without a context.
     */
    @JvmStatic
    fun getTintedDrawable(context: Context?, @DrawableRes drawableRes: Int, @ColorRes colorRes: Int): Drawable? {
        if (context == null) return null
        val drawable = ContextCompat.getDrawable(context, drawableRes) ?: return null
        // mutate() gives this drawable its own state, so the tint does not reach other drawables
        // loaded from the same resource.
        val wrapped = DrawableCompat.wrap(drawable.mutate())
        DrawableCompat.setTint(wrapped, ContextCompat.getColor(context, colorRes))
        // The returned drawable is the wrapped one, which carries the tint.
        return wrapped
    }
}
