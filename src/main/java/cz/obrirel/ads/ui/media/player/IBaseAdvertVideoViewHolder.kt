/*
 * Shared contract for advert video holders: the player manager that caches playback parameters per
 * media, the bound media, and the Exo2 view that plays it.
 */
package cz.obrirel.ads.ui.media.player

import androidx.media3.common.util.UnstableApi
import cz.obrirel.ads.ui.holder.IBaseAdvertViewHolder
import cz.obrirel.ads.ui.media.AdvertPlayerManager
import cz.obrirel.ads.ui.recycler.IAdvertReusableViewHolder
import cz.obrirel.exo2.iface.Media
import cz.obrirel.exo2.widget.Exo2PlayerView

@UnstableApi
interface IBaseAdvertVideoViewHolder : IBaseAdvertViewHolder, IAdvertReusableViewHolder {

    var advertPlayerManager: AdvertPlayerManager?
    var media: Media?
    var exoAdvertPlayerView: Exo2PlayerView?
}
