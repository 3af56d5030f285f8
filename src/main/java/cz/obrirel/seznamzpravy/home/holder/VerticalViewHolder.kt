package cz.obrirel.seznamzpravy.home.holder

import android.annotation.SuppressLint
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cz.obrirel.ads.ui.recycler.AdvertVisibilityScrollListener
import cz.obrirel.cns.viewmodel.ITimelineViewmodel
import cz.obrirel.common.viewmodel.WrapContent
import cz.obrirel.seznamzpravy.R
import cz.obrirel.seznamzpravy.home.HomepageItemDivider

/**
 * ViewHolder showing its items in a vertical list
 *
 * @param itemView
 * @property advertVisibilityScrollListener
 */
class VerticalViewHolder<V : Any>(itemView: View,
                                  lifecycle: LifecycleOwner?,
                                  private val advertVisibilityScrollListener: AdvertVisibilityScrollListener?) :
    BaseOrientationViewHolder<List<WrapContent<V>>>(itemView, lifecycle) {

    lateinit var itemDevider: HomepageItemDivider

    override fun getLayout(): Int {
        return R.layout.vertical_rv_layout
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun bind(items: List<WrapContent<V>>, vm: ITimelineViewmodel?) {
        super.bind(items, vm)

        // The divider added by the previous bind is removed before a new one is created and added.
        if (::itemDevider.isInitialized) {
            recycler?.removeItemDecoration(itemDevider)
        }
        itemDevider = HomepageItemDivider(
        )

        recycler?.addItemDecoration(itemDevider)

        recycler?.layoutManager = LinearLayoutManager(itemView.context, LinearLayoutManager.VERTICAL, false)
        // The adapter is rebuilt on each bind; the cast throws if the weak lifecycle owner
        // reference was cleared.
        recycler?.adapter = FinalCountAdapter(items,
            lifecycleOwner.get() as LifecycleOwner,
            vm,
            HomepageViewHolderFactory(
                lifecycleOwner.get() as LifecycleOwner,
                advertVisibilityScrollListener
            ))

        // Keeps the parent from intercepting touches on the inner list
        recycler?.setOnTouchListener { view, _ ->
            view.parent?.requestDisallowInterceptTouchEvent(true)
            // Returning false leaves the event unconsumed, so the inner list still scrolls and
            // handles clicks itself.
            false
        }
    }
}
