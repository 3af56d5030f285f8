/*
 * Sets a recycler item's alpha: the visited_item_alpha resource when the item is visited,
 * otherwise fully opaque.
 */
package unnamed

import androidx.core.content.res.ResourcesCompat

import cz.obrirel.common.recycler.holder.BaseViewHolder
import cz.obrirel.seznamzpravy.R

class VisitedItemAlphaUpdate(private val holder: BaseViewHolder<*>, private val visited: Boolean) {
    
    fun update() {
        if (visited) {
            val view = holder.itemView
            val res = view.resources
            view.setAlpha(
                ResourcesCompat.getFloat(res, R.dimen.visited_item_alpha)
            )
        } else {
            // Reused holders may still carry the dimmed alpha from an earlier item, so it is reset
            // explicitly.
            holder.itemView.setAlpha(1.0f)
        }
    }
}
