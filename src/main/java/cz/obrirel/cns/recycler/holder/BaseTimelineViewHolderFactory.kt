/*
 * Returns each timeline item's layout resource id as its view type and leaves creating holders to
 * subclasses.
 */
package cz.obrirel.cns.recycler.holder

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import cz.obrirel.common.recycler.holder.IViewHolderFactory
import cz.obrirel.common.viewmodel.WrapContent

abstract class BaseTimelineViewHolderFactory : IViewHolderFactory {

    override fun <T : RecyclerView.ViewHolder> createViewHolderByType(parent: ViewGroup, viewType: Int): T {
        // The base always throws, so subclasses must override this for every type they return.
        throw IllegalArgumentException("Invalid view type")
    }

    override fun <T : Any?> getItemViewtype(item: T?, position: Int): Int {
        // Null and any non-WrapContent item are rejected.
        if (item !is WrapContent<*>) {
            throw IllegalArgumentException("Wrong argument!!!")
        }
        return item.layout
    }
}
