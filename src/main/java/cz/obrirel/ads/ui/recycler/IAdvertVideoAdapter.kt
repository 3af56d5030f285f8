package cz.obrirel.ads.ui.recycler

import androidx.lifecycle.Lifecycle
import androidx.media3.common.util.UnstableApi
import androidx.recyclerview.widget.RecyclerView

import cz.obrirel.ads.ui.IAdvertAdapter
import cz.obrirel.ads.ui.media.AdvertPlayerManager
import cz.obrirel.ads.ui.media.player.AdvertPlayerInitializer
import cz.obrirel.ads.ui.media.player.IBaseAdvertVideoViewHolder

import java.lang.ref.WeakReference

/**
 * Adapter interface that keeps track of advert video view holders and hands them the advert player manager.
 */
@UnstableApi
interface IAdvertVideoAdapter : IAdvertAdapter {

    /**
     * Stays null until setUpAdvertVideoAdapter runs, and every method here does nothing while it
     * is null.
     */
    var advertVideoAdapterProperties: AdvertVideoAdapterConfig?

    companion object {
        fun RecyclerView.setUpAdvertVideoAdapter(
            advertAdapter: IAdvertVideoAdapter,
            advertPlayerManagerLifecycle: Lifecycle,
            initializer: AdvertPlayerInitializer = AdvertPlayerInitializer(),
            viewCacheExtension: RecyclerView.ViewCacheExtension? = null
        ) {
            // Each call replaces the whole config with fresh empty maps, so holders tracked before
            // a second setup are dropped.
            advertAdapter.advertVideoAdapterProperties = AdvertVideoAdapterConfig(
                playerManager = WeakReference(
                    AdvertPlayerManager(
                        context,
                        initializer,
                        advertPlayerManagerLifecycle
                    )
                ),
                recycledViewPool = recycledViewPool,
                playerHolders = HashMap(),
                reusableHolders = HashMap()
            )

            // The scroll listener is registered only when the adapter supplies one; otherwise
            // visibility is not tracked by scrolling.
            advertAdapter.advertVisibilityScrollListener?.let { advertVisibilityScrollListener ->
                addOnScrollListener(advertVisibilityScrollListener)
            }

            viewCacheExtension?.let { viewCacheExtension -> setViewCacheExtension(viewCacheExtension) }
        }
    }

    /**
     * Only the holder maps are emptied; the player manager and any pool limits already set stay in
     * place.
     */
    fun clear() {
        advertVideoAdapterProperties?.playerHolders?.clear()
        advertVideoAdapterProperties?.reusableHolders?.clear()
    }

    /**
     * Stores reusable and player view holders for the bound item and assigns them the advert player manager.
     */
    override fun onAdvertBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The dataset item is the map key, so binding a second holder to an equal item replaces
        // the earlier entry in both maps.
        val item = advertAdapterDataset().get(position)

        if (holder is IAdvertReusableViewHolder) {
            //  Store reusable AdvertViewHolders
            advertVideoAdapterProperties?.reusableHolders?.put(item, holder)

            if (holder is IBaseAdvertVideoViewHolder) {
                //  Store player AdvertViewHolders
                advertVideoAdapterProperties?.playerHolders?.put(item, holder)

                holder.advertPlayerManager = advertVideoAdapterProperties?.playerManager?.get()

                /**
                 * Set up [RecyclerView.RecycledViewPool] so that views of this layout are not pooled
                 */
                advertVideoAdapterProperties?.recycledViewPool?.setMaxRecycledViews(holder.getLayout(), 0)
            }
        }
    }

    fun onAdvertNonRecyclableViewReused(holder: RecyclerView.ViewHolder?, position: Int) {
        val viewHolder = holder as? IBaseAdvertVideoViewHolder

        val advertMedia = viewHolder?.media
        val manager = viewHolder?.advertPlayerManager

        // If the holder is not a video holder, or has no media or manager, nothing is restored.
        if (viewHolder != null && advertMedia != null && manager != null) {
            //  Restore the cached playback position on a holder that is not the active player.
            val currentPlaybackPosition = manager.getCachedPlaybackPositionForMedia(advertMedia)

            // The active player is skipped so its live playback is not moved back to the cached
            // position.
            if (!manager.isActivePlayer(viewHolder)) {
                viewHolder.exoAdvertPlayerView?.setViewPlaybackPosition(currentPlaybackPosition)
            }
        }
    }

    /**
     * @return [Map] of ViewHolders implementing [IBaseAdvertVideoViewHolder]
     */
    fun getAdvertPlayersHolders(): Map<Any, List<IBaseAdvertVideoViewHolder>> {
        // Each value is wrapped in a one-element list, or an empty list when the stored holder is
        // not a video holder; the result is an empty map before setup.
        return advertVideoAdapterProperties?.playerHolders?.map { data -> Pair(data.key, listOf(data.value as? IBaseAdvertVideoViewHolder).filterNotNull()) }?.toMap().orEmpty()
    }

    override fun onAdvertViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onAdvertViewAttachedToWindow(holder)
    }

    override fun onAdvertViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onAdvertViewDetachedFromWindow(holder)
    }

    fun removeHolder(holder: RecyclerView.ViewHolder) {
        advertVideoAdapterProperties?.playerHolders?.values?.removeAll { it === holder }
        advertVideoAdapterProperties?.reusableHolders?.values?.removeAll { it === holder }
    }

    /**
     * [HashMap]s to store [RecyclerView.ViewHolder]s.
     * @property playerManager [AdvertPlayerManager] to handle video player instance manipulation
     * @property recycledViewPool [RecyclerView.RecycledViewPool] for setting of the maximum recycled views
     * @property playerHolders [HashMap] of [IBaseAdvertVideoViewHolder]s that are collected from onAdvertBindViewHolder()
     * @property reusableHolders [HashMap] of [IAdvertReusableViewHolder]s that are collected from onAdvertBindViewHolder()
     */
    data class AdvertVideoAdapterConfig(
        val playerManager: WeakReference<AdvertPlayerManager>?,
        val recycledViewPool: RecyclerView.RecycledViewPool?,
        val playerHolders: HashMap<Any, RecyclerView.ViewHolder>,
        val reusableHolders: HashMap<Any, RecyclerView.ViewHolder>
    )

}
