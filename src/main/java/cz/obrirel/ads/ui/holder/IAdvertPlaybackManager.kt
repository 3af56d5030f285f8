/*
 * Declares how advert video for a VAST model is started or paused in a player widget, and how to
 * decide whether a VastAdvertViewHolder needs playback.
 */
package cz.obrirel.ads.ui.holder

import android.annotation.SuppressLint

import cz.obrirel.ads.model.NativeVastModel
import cz.obrirel.exo2.iface.PlayerWidget

@SuppressLint("UnsafeOptInUsageError")
interface IAdvertPlaybackManager {
    fun requestAdvertPlayback(vast: NativeVastModel, playerWidget: PlayerWidget)
    fun pauseAdvertPlayback(vast: NativeVastModel, playerWidget: PlayerWidget)
    fun isAdvertPlaybackRequired(vastAdvertViewHolder: VastAdvertViewHolder): Boolean
}
