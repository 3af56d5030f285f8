package cz.obrirel.cns.video

import cz.obrirel.exo2.iface.Media
import cz.obrirel.exo2.iface.PlayerWidget
import cz.obrirel.exo2.iface.PlayerWidgetListener

interface IVideoPlayer {
    val playerMedia: Media?
    val widget: PlayerWidget?

    /**
     * Registers the listener only if the widget exists and does not contain it yet
     */
    fun registerWidgetListener(listener: PlayerWidgetListener?) {
        // Null widget or listeners makes the check fail, so nothing is registered then; a listener
        // already present is not added twice.
        if (widget?.getListeners()?.asSequence()?.contains(listener) == false) {
            widget?.registerListener(listener)
        }
    }

    fun unregisterWidgetListener(listener: PlayerWidgetListener?) {
        widget?.unregisterListener(listener)
    }
}
