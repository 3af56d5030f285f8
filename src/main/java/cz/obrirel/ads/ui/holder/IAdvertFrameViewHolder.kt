/*
 * Lets a holder that hosts an AdvertFrame act as a video player wrapper by exposing the frame's
 * video player holder, and lets it receive advert scroll callbacks.
 */
package cz.obrirel.ads.ui.holder

import androidx.media3.common.util.UnstableApi

import cz.obrirel.ads.ui.media.player.IAdvertVideoPlayerViewHolder
import cz.obrirel.ads.ui.media.player.IAdvertVideoPlayerWrapperViewHolder
import cz.obrirel.ads.ui.recycler.IAdvertScrollListener
import cz.obrirel.ads.ui.widget.AdvertFrame

@UnstableApi
interface IAdvertFrameViewHolder:
    IAdvertVideoPlayerWrapperViewHolder,
    IAdvertScrollListener {

    var advertFrame: AdvertFrame?

    override val videoPlayerViewHolder: IAdvertVideoPlayerViewHolder?
        get() {
        // Returns null while no frame is set.
        return advertFrame?.videoPlayerViewHolder
    }
}
