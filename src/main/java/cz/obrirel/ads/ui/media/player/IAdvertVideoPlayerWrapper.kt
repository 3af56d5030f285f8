/*
 * Exposes the inner video player view holder that a wrapper delegates to.
 */
package cz.obrirel.ads.ui.media.player

import androidx.media3.common.util.UnstableApi

@UnstableApi
interface IAdvertVideoPlayerWrapper {

    val videoPlayerViewHolder: IAdvertVideoPlayerViewHolder?
}
