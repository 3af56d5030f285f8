package cz.obrirel.cns.video

import cz.obrirel.common.model.IBaseContent
import cz.obrirel.common.recycler.holder.BaseViewHolder

import java.lang.ref.WeakReference

/**
 * Contract for Android recycler adapters that provide [cz.obrirel.common.recycler.holder.BaseViewHolder]
 * for content that play video
 */
interface IVideoAdapter<T: BaseViewHolder<*>> {

    /**
     * Data used to bind content to any view in recycler adapter
     */
    val data: List<IBaseContent>

    /**
     * Holders that play video, keyed by their content
     */
    var playerHolders: HashMap<IBaseContent, T>

    /**
     * [cz.obrirel.common.recycler.holder.BaseViewHolder] that cannot be recycled and should stay in memory
     */
    var nonRecyclableHolders: HashMap<IBaseContent, T>

    var playerManager: WeakReference<PlayerManager>?

    var videoHandlingScreen: WeakReference<IVideoHandlingScreen<*>>?

    val playersHolders: Map<Any, List<IVideoPlayerViewHolder>>
        get() = playerHolders.mapValues { (_, holder) ->
            when (holder) {
                is IVideoPlayerViewHolder -> listOf(holder)
                is IMultiVideoViewHolder -> holder.playersHolders
                else -> listOf()
            }
        }

    /**
     * Same as playersHolders, but built from nonRecyclableHolders and filtered to external
     * players.
     */
    val externalPlayersHolders: Map<Any, List<IExternalPlayerViewHolder>>
        get() = nonRecyclableHolders.mapValues { (_, holder) ->
            when (holder) {
                is IExternalPlayerViewHolder -> listOf(holder)
                is IMultiVideoViewHolder -> holder.externalPLayersHolders
                else -> listOf()
            }
        }

    /**
     * Adapter binding, registers non-recyclable holders and hands the player manager
     * to holders implementing [IVideoViewHolder]
     */
    fun onBindViewHolder(holder: T, position: Int) {
        val content = data[position]
        // Only non-recyclable holders are tracked. Recyclable holders are never put into either
        // map.
        if (holder is INonRecyclableHolder) {
            if (holder is IVideoPlayerViewHolder) {
                // playerHolders is keyed by content, so a rebind of the same content replaces the
                // previous holder.
                playerHolders[content] = holder
            }
            if (holder is IVideoViewHolder) {
                holder.playerManager = playerManager?.get()
            }
            if (holder is IMultiVideoViewHolder) {
                playerHolders[content] = holder
            }
            nonRecyclableHolders[content] = holder
            videoHandlingScreen?.get()?.onBindNonRecyclableViewType(holder.getLayout())
        }
    }

    /**
     * Registers the holder under its content without the INonRecyclableHolder check or the player
     * manager handoff done in onBindViewHolder.
     */
    fun addMultiVideoViewHolder(holder: T, position: Int) {
        val content = data[position]
        playerHolders[content] = holder
        nonRecyclableHolders[content] = holder
        videoHandlingScreen?.get()?.onBindNonRecyclableViewType(holder.getLayout())
    }

    /**
     * Called when a holder of a non-recyclable view is reused
     */
    fun onNonRecyclableViewReused(
        holder: BaseViewHolder<*>?,
        position: Int
    )

    fun setPlayerManager(manager: PlayerManager?) {
        // A null manager still produces a non-null reference whose get() returns null.
        this.playerManager = WeakReference(manager)
    }

    fun setVideoHandlingScreen(handlingScreen: IVideoHandlingScreen<*>) {
        this.videoHandlingScreen = WeakReference(handlingScreen)
    }

    /**
     * The maps are keyed by content, so they must be cleared when the data changes, or stale
     * holders would stay referenced.
     */
    fun onNewDataSet() {
        playerHolders.clear()
        nonRecyclableHolders.clear()
    }
}
