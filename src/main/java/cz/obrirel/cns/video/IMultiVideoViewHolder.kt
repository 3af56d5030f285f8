/*
 * Exposes the several video and external player holders held by one view holder, with a lookup of
 * each by content.
 */
package cz.obrirel.cns.video

import cz.obrirel.common.model.IBaseContent

interface IMultiVideoViewHolder {
    val playersHolders: List<IVideoPlayerViewHolder>
    val externalPLayersHolders: List<IExternalPlayerViewHolder>

    fun getPlayerHolder(key: IBaseContent): IVideoPlayerViewHolder?
    fun getExternalPLayerHolder(key: IBaseContent): IExternalPlayerViewHolder?
}
