/*
 * Base RecyclerView adapter over holders of Any whose own onCreateViewHolder always throws, so
 * subclasses must override it to build holders.
 */
package cz.obrirel.common.recycler.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import cz.obrirel.common.recycler.holder.BaseViewHolder

@Suppress("UNCHECKED_CAST")
abstract class BaseAdapter: RecyclerView.Adapter<BaseViewHolder<Any>>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<Any> {
        throw IllegalArgumentException("Unknown view type!!!")
    }
}
