/*
 * Keeps advert container views mapped to their scroll listeners and, on every scroll of a
 * LinearLayoutManager list, tells at most one listener how visible its container is. Listeners add
 * and remove themselves through registerCB and unregisterCB as their views attach and detach.
 * Fully visible items are checked first, then items partly shown at the bottom or end, then those
 * partly shown at the top or start.
 */
package cz.obrirel.ads.ui.recycler

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

open class AdvertVisibilityScrollListener : RecyclerView.OnScrollListener() {

    /**
     * Keyed by the container view, so a second registration for the same view replaces the first.
     */
    private val listenersByContainer: HashMap<View, IAdvertScrollListener> = hashMapOf()

    /**
     * Scans from start to end and invokes only the first registered container found. It returns
     * true only when a listener was called. For example, with last visible 6 and last completely
     * visible 5, the range is 6..6. If the two are equal, 6..5 is empty and the result is false.
     */
    private fun LinearLayoutManager.invokeForVisibleListener(start: Int, end: Int, function: (IAdvertScrollListener) -> Unit): Boolean {
        val adveringPosition = (start..end).find { listenersByContainer.containsKey(findViewByPosition(it)) }
        return adveringPosition?.let { position ->
            listenersByContainer[findViewByPosition(position)]?.let {
                function.invoke(it)
                true
            }
        } ?: false
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        val lm = recyclerView.layoutManager as? LinearLayoutManager
        lm?.apply {
            // Each earlier match returns, so a completely visible advert hides any partial ones.
            if (invokeForVisibleListener(findFirstCompletelyVisibleItemPosition(), findLastCompletelyVisibleItemPosition()) { it.onAdvertCompletelyVisible() }) return
            if (invokeForVisibleListener(findLastCompletelyVisibleItemPosition() + 1, findLastVisibleItemPosition()) { it.onAdvertPartiallyVisible() }) return
            invokeForVisibleListener(findFirstVisibleItemPosition(), findFirstCompletelyVisibleItemPosition() - 1) { it.onAdvertPartiallyVisible() }
        }
    }

    fun registerCB(cb: IAdvertScrollListener) {
        // A listener must have its container view set before it registers, otherwise this throws.
        listenersByContainer[cb.advertContainerView ?: throw Exception("Advert container view is null")] = cb
    }

    fun unregisterCB(cb: IAdvertScrollListener) {
        // A listener without a container view is ignored here.
        cb.advertContainerView?.let { listenersByContainer.remove(it) }
    }

}
