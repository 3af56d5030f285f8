package unnamed

import androidx.lifecycle.Observer
import cz.obrirel.cns.recycler.holder.IFontScalableView
import cz.obrirel.cns.util.FontManager

/**
 * Observer of the app font scale for a font scalable view (kind 1): rescales the view's texts and
 * remembers the scale applied.
 */
class DividerVisibilityObserver(private val view: IFontScalableView, private val kind: Int) : Observer<FontManager.FontScale> {
    override fun onChanged(value: FontManager.FontScale) {
        // Any kind other than 1 does nothing.
        when (kind) {
            1 -> {
                view.fontChange(view.getRootView(), value)
                // Recorded only after fontChange returns, so if it throws, the previous scale
                // stays recorded.
                view.lastScale = value
            }
        }
    }
}
