/*
 * Supplies default state for IFontScalableViewHolder on top of BaseViewHolder: no lifecycle owner,
 * observer or last scale, text-scale limits from 0 to Float.MAX_VALUE, and itemView as the root
 * view.
 */
package cz.obrirel.cns.recycler.holder

import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import cz.obrirel.cns.util.FontManager
import cz.obrirel.common.recycler.holder.BaseViewHolder
import java.lang.ref.WeakReference

abstract class FontScalableViewHolder<T>(view: View) : BaseViewHolder<T>(view), IFontScalableViewHolder {

    /**
     * Held weakly so the holder does not keep its lifecycle owner reachable.
     */
    override var owner: WeakReference<LifecycleOwner?> = WeakReference(null)
    override var observer: Observer<FontManager.FontScale>? = null
    override var lastScale: FontManager.FontScale? = null
    override var limitMinimumTextScale: Float = 0f
    override var limitMaximumTextScale: Float = Float.MAX_VALUE

    override fun getRootView(): View {
        return itemView
    }
}
