/*
 * Lets a wrapping holder present its inner holder's player view and media as its own; the setters
 * ignore their values, so assignments must go to the inner holder.
 */
package cz.obrirel.ads.ui.media.player

import androidx.media3.common.util.UnstableApi
import cz.obrirel.exo2.iface.Media
import cz.obrirel.exo2.widget.Exo2PlayerView

@UnstableApi
interface IAdvertVideoPlayerWrapperViewHolder : IBaseAdvertVideoViewHolder,
    IAdvertVideoPlayerWrapper {

    override var exoAdvertPlayerView: Exo2PlayerView?
        get() = videoPlayerViewHolder?.exoAdvertPlayerView
        set(_) {}

    override var media: Media?
        get() = videoPlayerViewHolder?.media
        set(_) {}
}
