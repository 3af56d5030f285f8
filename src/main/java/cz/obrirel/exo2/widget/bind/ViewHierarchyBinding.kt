/*
 * Declares the contracts between an overlay binding and its host. The host supplies fullscreen and
 * VAST state plus a click listener through an initializer, and drives the binding through bind,
 * setMuted, skipAfter and update. The listener extends AdActionHandler, whose clickAd and skipAd
 * the overlay calls.
 */
package cz.obrirel.exo2.widget.bind

import android.view.View
import cz.obrirel.exo2.iface.AdActionHandler

object ViewHierarchyBinding {
    interface Binding {
        fun bind(view: View?, isMuted: Boolean)

        val view: View?
    }

    interface AdOverlayViewGroupInitializer {
        fun isFullscreen(): Boolean

        fun isVastHolder(): Boolean

        val listener: AdOverlayViewGroupClickListener?
    }

    interface AdOverlayViewGroupClickListener : AdActionHandler {
        fun onMuteClick(isMute: Boolean)

        fun onFullscreenClick(fullscreen: Boolean)
    }

    interface AdOverlayViewGroupBinding : Binding {
        fun setMuted(isMuted: Boolean)

        /**
         * The value is in milliseconds and is compared directly with the playback position.
         */
        fun skipAfter(skipAfterMs: Long)

        fun update(adGroupIndex: Int, adIndexInAdGroup: Int, adGroupCount: Int)
    }
}
