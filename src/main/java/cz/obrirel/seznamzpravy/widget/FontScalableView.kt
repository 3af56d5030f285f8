/*
 * Resizes a plain view's layout height when the font scale changes, by implementing
 * IFontScalableView. The interface supplies the observer and last-scale state. Window attach and
 * detach are forwarded to its attached() and detached() hooks. fontChange rescales the current
 * height by the ratio between the new scale and the previously applied one.
 */
package cz.obrirel.seznamzpravy.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import cz.obrirel.cns.recycler.holder.IFontScalableView
import cz.obrirel.cns.util.FontManager.FontScale
import cz.obrirel.common.util.kexts.activity
import cz.obrirel.common.util.kexts.lpheight
import java.lang.ref.WeakReference

/**
 * View that adjusts its layout height to the font scale factor.
 */
class FontScalableView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr), IFontScalableView {

    override var observer: Observer<FontScale>? = null

    override var lastScale: FontScale? = null

    /**
     * Maximum scale to which the [FontScalableView] is scaled
     */
    override var limitMaximumTextScale = Float.MAX_VALUE

    /**
     * Minimum scale to which the [FontScalableView] is scaled
     */
    override var limitMinimumTextScale = 0f

    /**
     * Both scales are divided by the configuration font scale, which cancels out. The factor is
     * therefore the new scale over the last scale, or the new scale alone when there is no last
     * scale. Example: last 1.2 and new 1.5 give 1.25, so a 200 px height becomes 250. toInt
     * truncates, so repeated changes can lose a pixel. Views that are not a FontScalableView are
     * left unchanged.
     */
    override fun fontChange(v: View, scale: FontScale) {
        if (v is FontScalableView) {
            val originalFontScale = v.context.resources.configuration.fontScale
            val scaleToApply = (scale.fontscale.scale / originalFontScale).let {
                it / (v.lastScale?.let { last -> last.fontscale.scale / originalFontScale } ?: 1f)
            }

            // only the layout height is scaled
            v.lpheight = (v.lpheight * scaleToApply).toInt()
        }
    }

    /**
     * A new WeakReference is built on every read, and the cast throws if the hosting activity is
     * not an AppCompatActivity.
     */
    override val owner: WeakReference<LifecycleOwner>
        get() = WeakReference(activity as AppCompatActivity)
    override fun getRootView(): View
        = this

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        attached()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        detached()
    }
}
