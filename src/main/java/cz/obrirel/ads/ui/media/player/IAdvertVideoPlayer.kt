package cz.obrirel.ads.ui.media.player

import androidx.media3.common.util.UnstableApi
import cz.obrirel.exo2.iface.Media
import cz.obrirel.exo2.iface.PlayerWidget
import cz.obrirel.exo2.iface.PlayerWidgetListener
import kotlin.sequences.asSequence

@UnstableApi
interface IAdvertVideoPlayer {

    val playerMedia: Media?
    val playerWidget: PlayerWidget?
    fun registerWidgetListener(listener: PlayerWidgetListener?) {
        playerWidget?.let {
            // registers only when the listener list is known and does not hold the listener yet
            if (it.getListeners()?.asSequence()?.contains(listener) == false)
                playerWidget?.registerListener(listener)
        }
    }
    fun unregisterWidgetListener(listener: PlayerWidgetListener?) {
        playerWidget?.unregisterListener(listener)
    }
}
