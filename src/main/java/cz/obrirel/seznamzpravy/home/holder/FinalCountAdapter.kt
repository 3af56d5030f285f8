/*
 * Adapts a fixed list of wrapped items for a nested list. The factory picks a view type for each
 * item and builds the holder, and binding passes the unwrapped content to that holder. The
 * lifecycle owner and timeline viewmodel are held weakly, so holders may receive null once either
 * has been collected.
 */
package cz.obrirel.seznamzpravy.home.holder

import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import cz.obrirel.cns.model.Document
import cz.obrirel.cns.recycler.holder.BaseDocumentViewHolder
import cz.obrirel.cns.recycler.holder.IFontScalableViewHolder
import cz.obrirel.cns.viewmodel.ITimelineViewmodel
import cz.obrirel.common.recycler.holder.BaseViewHolder
import cz.obrirel.common.recycler.holder.IViewHolderFactory
import cz.obrirel.common.viewmodel.WrapContent
import java.lang.ref.WeakReference

/**
 * A simple adapter over a fixed list of items.
 * @param V object of the item the holder will consume
 * @param T type of the holder
 */
class FinalCountAdapter<V,T : BaseViewHolder<V>>(
    private val items : List<WrapContent<V>>,
    lifecycle: LifecycleOwner?,
    vm: ITimelineViewmodel?,
    val viewHolderFactory: IViewHolderFactory
) : RecyclerView.Adapter<T>() {

    /**
     * Handed at creation to font-scalable holders as their owner.
     */
    private val lifecycleReference = WeakReference(lifecycle)
    val vm = WeakReference(vm)

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder : T, position : Int) {
        // Document holders also get the timeline viewmodel
        if(holder is BaseDocumentViewHolder){

            (holder as BaseDocumentViewHolder).bind(items[position].content as Document, vm.get())
        }else{
            holder.bind(items[position].content as V)
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun onCreateViewHolder(parent : ViewGroup, viewType : Int) : T {
        // The cast to T is unchecked and, because of erasure, is not verified at this point.
        val vh = viewHolderFactory.createViewHolderByType<BaseViewHolder<*>>(parent, viewType)
        when(vh){
            is IFontScalableViewHolder -> vh.owner = lifecycleReference
        }
        return vh as T
    }

    override fun getItemCount() = items.size

    /**
     * The factory supplies the view type; the homepage factory returns the layout resource carried
     * by the item.
     */
    override fun getItemViewType(position : Int) : Int {
        val item = items[position]

        return viewHolderFactory.getItemViewtype(item, position)
    }
}
