/*
 * Shows an `AdModel` inside the recycler item by putting one `AdvertFrame` into the item view and
 * starting `showAd` on the activity's lifecycle scope. The holder keeps that frame after the first
 * successful bind. Later binds only put it back into the container if it is detached. They do not
 * reload or re-track the ad. When the activity, context or ad is missing, or the ad width is not
 * positive, the container is hidden.
 */
package cz.obrirel.cns.recycler.holder

import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.util.UnstableApi
import cz.obrirel.ads.ui.holder.IAdvertFrameViewHolder
import cz.obrirel.ads.ui.media.AdvertPlayerManager
import cz.obrirel.ads.ui.recycler.AdvertVisibilityScrollListener
import cz.obrirel.ads.ui.recycler.IAdvertScrollListener
import cz.obrirel.ads.ui.widget.AdvertFrame
import cz.obrirel.ads.ui.widget.NativeAdvertLayoutFactory
import cz.obrirel.ads.ui.widget.ViewUtils
import cz.obrirel.cns.ads.IAdsViewHolder
import cz.obrirel.cns.model.AdModel
import cz.obrirel.common.recycler.holder.BaseViewHolder
import kotlinx.coroutines.launch

@UnstableApi
class AdViewHolder(@LayoutRes private val layoutRes: Int,
                   itemView: View,
                   factory: NativeAdvertLayoutFactory?,
                   advertVisibilityScrollListener: AdvertVisibilityScrollListener?
) : BaseViewHolder<AdModel>(itemView), IAdvertFrameViewHolder, IAdsViewHolder {
    override var advertFrame: AdvertFrame? = null
    val factory = factory
    override var advertVisibilityScrollListener: AdvertVisibilityScrollListener? = advertVisibilityScrollListener
    override var advertContainerView: View? = itemView
    override var advertPlayerManager: AdvertPlayerManager? = null
    override fun getLayout() = layoutRes
    override val advertNestedScrollListeners: MutableList<IAdvertScrollListener> = mutableListOf()
    var model: AdModel? = null

    override fun bind(item: AdModel) {
        model = item
        adsContainer?.apply {
            // Existing children are removed unless the ad is VAST, in which case they are left in
            // place.
            if (childCount > 0 && item.ad?.isVast != true) removeAllViews()
        }

        val ad = item.ad
        val activity = getAdsActivity()
        val context = activity?.let { activity.getContext() }
        // A null width counts as 0, so an ad without a width is hidden like a missing one.
        if (activity == null || context == null || ad == null || (ad.width
                ?: 0) <= 0
        ) {
            adsContainer?.visibility = View.GONE
            adsContainer?.invalidate()
            return
        }

        // an already attached frame keeps its ad: a rebind (the detail's cached, then fresh document) cleared the
        // container above, so the frame goes back into it
        this.advertFrame?.let { frame ->
            if (frame.parent == null) adsContainer?.addView(frame)
            // Returning here skips building a new frame, served tracking and `showAd`, so the
            // frame keeps the ad it first loaded even if `item` now holds another one.
            return
        }

        val advertFrame = AdvertFrame(context)
        this.advertFrame = advertFrame

        advertFrame.linkParentAdvertScrollListener(this)
        factory?.let {
            advertFrame.setNativeAdLayoutFactory(it)
        }

        // The served event is sent only when the ad is not already flagged as served.
        if (!ad.isAlreadyTrackServed) {
            ad.trackServed(null)
        }

        // `requireWidth` is in pixels and is converted to dp before it is passed to `showAd`.
        val width = ViewUtils.convertPxToDp(context, item.requireWidth.toFloat())
        (activity as LifecycleOwner).lifecycleScope.launch {
            advertFrame.showAd(ad, width)
        }

        // A newly built frame normally has no parent, so it is added and the container is made
        // visible again after an earlier hidden bind.
        val view = if (advertFrame.parent == null) advertFrame else null
        view?.let {
            adsContainer?.addView(it)
            adsContainer?.visibility = View.VISIBLE
        }

        adsContainer?.invalidate()
    }

    /**
     * This is null when the item view is not a `ViewGroup`, and then every container step in
     * `bind` is skipped.
     */
    val adsContainer: ViewGroup?
        get() = itemView as? ViewGroup
}
