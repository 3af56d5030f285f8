/*
 * Contract that maps an item and its position to a view type, then builds the holder for that
 * type.
 */
package cz.obrirel.common.recycler.holder

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

interface IViewHolderFactory{
    fun <T> getItemViewtype(item: T?, position: Int): Int

    fun <T: RecyclerView.ViewHolder> createViewHolderByType(parent: ViewGroup, viewType: Int): T
}
