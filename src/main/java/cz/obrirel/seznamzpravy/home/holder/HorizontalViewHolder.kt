/*
 * Binds a list of wrapped items into the row's nested recycler as a horizontal scroller. Each bind
 * creates a new adapter and factory, using the row's weakly held lifecycle owner and the ad
 * listener.
 */
package cz.obrirel.seznamzpravy.home.holder

import android.annotation.SuppressLint
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import cz.obrirel.ads.ui.recycler.AdvertVisibilityScrollListener
import cz.obrirel.cns.viewmodel.ITimelineViewmodel
import cz.obrirel.common.recycler.holder.BaseViewHolder
import cz.obrirel.common.viewmodel.WrapContent
import cz.obrirel.seznamzpravy.R
import cz.obrirel.seznamzpravy.media.podcast.all.SeriesHorizontalPaddingDecoration

class HorizontalViewHolder<V>(itemView: View, lifecycle: LifecycleOwner?, private val advertListener: AdvertVisibilityScrollListener?)  : BaseOrientationViewHolder<List<WrapContent<V>>>(itemView, lifecycle) {

    val paddingDecoration = SeriesHorizontalPaddingDecoration(itemView.context)

    @SuppressLint("ClickableViewAccessibility")
    override fun bind(items: List<WrapContent<V>>, vm: ITimelineViewmodel?){
        super.bind(items, vm)
        // When the recycler is null, bind only stores the viewmodel and title.
        recycler?.apply {
            // Removing before adding keeps a rebound row at a single padding decoration instead of
            // stacking one per bind.
            removeItemDecoration(paddingDecoration)
            addItemDecoration(paddingDecoration)
            layoutManager = LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)

            adapter = FinalCountAdapter<V, BaseViewHolder<V>>(items, lifecycleOwner.get(), vm, HomepageViewHolderFactory(lifecycleOwner.get(), advertListener))
        }
    }

    override fun getLayout() = R.layout.horizontal_rv_layout
}
