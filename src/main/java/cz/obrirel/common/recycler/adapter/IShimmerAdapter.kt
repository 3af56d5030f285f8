/*
 * Adds placeholder rows to an adapter's backing list and removes them again, notifying the adapter
 * of each change. showShimmer appends count WrapContent entries at the end and reports one
 * inserted range. hideShimmer removes every entry it recognises as a placeholder, one notification
 * per removal. Both return silently off the main thread.
 */
package cz.obrirel.common.recycler.adapter

import androidx.annotation.LayoutRes
import androidx.annotation.MainThread
import androidx.recyclerview.widget.RecyclerView
import cz.obrirel.common.model.ShimmerLayoutModel
import cz.obrirel.common.util.CommonUtil
import cz.obrirel.common.viewmodel.WrapContent

interface IShimmerAdapter {

    fun shimmerLayout(): Int
    fun shimmerContainer(): Int

    fun getDataSetForShimmer(): List<*>?
    fun getAdapterForShimmer(): RecyclerView.Adapter<*>


    @MainThread
    fun showShimmer(count: Int = 1) {
        showShimmer(shimmerLayout(), count)
    }

    @MainThread
    fun showShimmer(@LayoutRes layout: Int, count: Int) {
        if (!CommonUtil.isOnMainThread()) return
        (getDataSetForShimmer() as? MutableList<Any>)?.let { dataSet ->
            val size = dataSet.size
            for (i in 0 until count) {
                // The third argument is the entry's index; with size 3 and count 2 it is 3, then
                // 4.
                dataSet.add(WrapContent(ShimmerLayoutModel(layout), shimmerContainer(), (size + i)))
            }
            getAdapterForShimmer().notifyItemRangeInserted(size, count)
        }
    }

    @MainThread
    fun hideShimmer() {
        getDataSetForShimmer()?.let {
            hideShimmer(it)
        }
    }

    @MainThread
    fun hideShimmer(dataSet: List<*>) {
        if (!CommonUtil.isOnMainThread()) return
        val iterator = dataSet.iterator() as MutableIterator<*>
        while (iterator.hasNext()) {
            val model = iterator.next()
            val wrapContent = model as? WrapContent<*>
            val shimmer = wrapContent?.content as? ShimmerLayoutModel
            // A row counts as a placeholder if its wrapped layout matches, its container matches,
            // or it is a bare ShimmerLayoutModel.
            if ((shimmer?.layout == shimmerLayout()) || (wrapContent?.layout == shimmerContainer()) || (model is ShimmerLayoutModel)) {
                // The position is read before removal so the notification matches the row being
                // taken out.
                val pos = dataSet.indexOf(model)
                iterator.remove()
                getAdapterForShimmer().notifyItemRemoved(pos)
            }
        }
    }

}
