/*
 * Base holder whose subclasses bind one item of type T and name their layout through Layoutable;
 * exposes the item view's context, activity and an optional lifecycle.
 */
package cz.obrirel.common.recycler.holder

import android.app.Activity
import android.content.Context
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import cz.obrirel.common.util.kexts.getActivity

abstract class BaseViewHolder<T> (itemView: View) : RecyclerView.ViewHolder(itemView), Layoutable {
    var lifecycle: Lifecycle? = null
    abstract fun bind(item: T)

    fun getActivity(): Activity? = itemView.getActivity()
    fun getContext(): Context = itemView.context
}
