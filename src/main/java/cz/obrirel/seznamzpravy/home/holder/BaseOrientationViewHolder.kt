/*
 * Base for rows that host a nested RecyclerView. It keeps the timeline viewmodel and its title
 * from the last bind, and subclasses fill the recycler, which is null when the layout has no
 * recyclerView id.
 */
package cz.obrirel.seznamzpravy.home.holder

import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import cz.obrirel.cns.viewmodel.ITimelineViewmodel
import cz.obrirel.common.recycler.holder.BaseViewHolder
import cz.obrirel.common.viewmodel.WrapContent
import cz.obrirel.seznamzpravy.R
import java.lang.ref.WeakReference

abstract class BaseOrientationViewHolder<T : List<WrapContent<*>>>(itemView : View, lifecycle: LifecycleOwner?)  : BaseViewHolder<T>(itemView) {
    var sectionTitle: String? = null

    var timelineViewmodel : ITimelineViewmodel?= null

    val recycler : RecyclerView? = itemView.findViewById(R.id.recyclerView)
    val lifecycleOwner = WeakReference(lifecycle)

    /**
     * The one-argument bind passes a null viewmodel, so sectionTitle and timelineViewmodel are
     * reset to null.
     */
    override fun bind(item: T) {
        bind(item, null)
    }

    open fun bind(items : T, vm: ITimelineViewmodel?){
        timelineViewmodel = vm
        sectionTitle = vm?.title
    }
}
