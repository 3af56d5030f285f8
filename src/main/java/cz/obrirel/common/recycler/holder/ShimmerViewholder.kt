/*
 * Holder for placeholder rows: its item view is a FrameLayout whose content bind replaces with the
 * model's inflated layout.
 */
package cz.obrirel.common.recycler.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import cz.obrirel.common.R
import cz.obrirel.common.model.ShimmerLayoutModel

class ShimmerViewholder(view: View) : BaseViewHolder<ShimmerLayoutModel>(view) {

    override fun getLayout(): Int = R.layout.shimmer_layout_holder

    override fun bind(item: ShimmerLayoutModel) {
        // A layout id of 0 keeps whatever the recycled container already shows.
        if (item.layout == 0) return
        val container = itemView as FrameLayout
        val inflater = LayoutInflater.from(container.context)
        // Clearing first stops a reused holder from stacking placeholders.
        container.removeAllViews()
        container.addView(inflater.inflate(item.layout, container, false))
    }
}
