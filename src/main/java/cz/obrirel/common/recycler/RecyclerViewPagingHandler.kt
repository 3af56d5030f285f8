/*
 * Asks a paging view model for the next page when forward scrolling brings a list near its end. It
 * listens either to a RecyclerView's own scroll events or to a NestedScrollView that wraps the
 * given nestedRecycler. Both paths treat the end as reached when the attached child count plus a
 * first visible position reaches the item count. Both throw for layout managers other than
 * LinearLayoutManager. Only a weak reference to the lifecycle owner is held.
 */
package cz.obrirel.common.recycler

import androidx.core.widget.NestedScrollView
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cz.obrirel.common.viewmodel.IPagingViewModel
import java.lang.ref.WeakReference

open class RecyclerViewPagingHandler(own: LifecycleOwner, pvm: IPagingViewModel, val nestedRecycler: RecyclerView? = null) : RecyclerView.OnScrollListener(), IPagingHandler, NestedScrollView.OnScrollChangeListener {
    val lifecycleOwner: WeakReference<LifecycleOwner> = WeakReference(own)
    private val pagingViewModel: IPagingViewModel = pvm

    override fun onNextPage() {
        pagingViewModel.onLoadNext()
    }

    override fun onScrollChange(v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        val dy = scrollY - oldScrollY
        val dx = scrollX - oldScrollX

        // Only scrolling down or right is checked; backward or zero movement never loads.
        if (dy > 0 || dx > 0) {
            val layoutManager = nestedRecycler?.layoutManager

            when (layoutManager) {
                is LinearLayoutManager -> {
                    val lastPosition = layoutManager.findFirstCompletelyVisibleItemPosition()
                    val itemCount = layoutManager.itemCount

                    // E.g. first completely visible item 45 with 6 attached children and 50 items:
                    // 51 ≥ 50, so the next page is requested.
                    if ((nestedRecycler?.childCount ?: 0) + lastPosition >= itemCount) {
                        onNextPage()
                    }
                }

                else -> {
                    throw IllegalArgumentException("Please add new manager!!!")
                }
            }
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        if (dy > 0 || dx > 0) {
            when (val layoutManager = recyclerView.layoutManager) {
                is LinearLayoutManager -> {
                    // Uses the first partly visible position, where the nested path uses the first
                    // fully visible one, so this path can trigger a little earlier.
                    val lastPosition = layoutManager.findFirstVisibleItemPosition()
                    val itemCount = layoutManager.itemCount

                    if (recyclerView.childCount + lastPosition >= itemCount) {
                        onNextPage()
                    }
                }
                else -> {
                    throw IllegalArgumentException("Please add new manager!!!")
                }
            }
        }
    }
}
