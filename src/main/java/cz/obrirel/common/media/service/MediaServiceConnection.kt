/*
 * Links a screen to MediaService. On connect it keeps the binder and a weak reference to the
 * playback manager, calls afterBind, and attaches the mini player unless the screen links it
 * itself.
 */
package cz.obrirel.common.media.service

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder

import cz.obrirel.common.media.manager.IMediaPlaybackManager

import java.lang.ref.WeakReference

open class MediaServiceConnection(handlingScreen: IMediaServiceHandlingScreen) : ServiceConnection {

    var mediaBinder: MediaService.MediaBinder? =
        null
    var mediaManager: WeakReference<IMediaPlaybackManager?> =
        WeakReference(null)
    val handlingScreen = WeakReference(handlingScreen)

    var bound = false

    override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
        // Assumes a non-browser bind intent, which onBind answers with a MediaBinder. The cast
        // throws on any other binder.
        mediaBinder = service as MediaService.MediaBinder
        mediaManager =
            WeakReference(mediaBinder?.getMediaService()?.mediaManager)

        handlingScreen.get()?.let { handlingScreen ->
            handlingScreen.afterBind()
            if (!handlingScreen.linkMiniPlayerControlManually()) {
                handlingScreen.getMiniPlayerControl()?.let { miniPlayerControl ->
                    mediaManager.get()?.addListener(miniPlayerControl)
                    handlingScreen.onMediaMiniPlayerToggle()
                }
            }
        }
        // Set after the screen callbacks, so afterBind still sees bound as false.
        bound = true
    }

    override fun onServiceDisconnected(name: ComponentName?) {
        // Called only when the service connection is lost, not on unbind; all references are
        // cleared.
        bound = false
        mediaBinder = null
        mediaManager =
            WeakReference(null)
    }

}
