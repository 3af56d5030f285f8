/*
 * Lets a screen bind to MediaService for its lifecycle, pass the media manager on to weakly held
 * listeners, and keep the mini player's visibility and the screen's bottom margin in step with
 * playback. `init` registers the screen as a lifecycle observer, and `onStateChanged` then sends
 * each lifecycle event to a handler that implementers can override. ON_START binds, ON_RESUME
 * refreshes the binder context and the mini player, and ON_DESTROY unbinds and detaches the mini
 * player. `serviceConnection` holds the shared binding state that almost every method reads.
 */
package cz.obrirel.common.media.service

import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import cz.obrirel.common.media.controls.IMediaMiniPlayerControl
import cz.obrirel.common.media.controls.MediaMiniPlayer
import cz.obrirel.common.media.manager.IMediaEnabledContext
import cz.obrirel.common.media.manager.IMediaManagerListener
import cz.obrirel.common.media.manager.IMediaPlaybackManager
import cz.obrirel.common.media.model.IMediaAdModel
import cz.obrirel.common.tts.ITtsEnabledAdapter
import cz.obrirel.common.util.CommonUtil
import java.util.WeakHashMap

/**
 * Common interface for all screens that handles communication with MediaService
 */
interface IMediaServiceHandlingScreen :
    IMediaMiniPlayerControl,
    MediaMiniPlayer.IMediaMiniPlayerVisibilityListener,
    IMediaEnabledContext,
    IMediaManagerListener,
    LifecycleEventObserver {

    val serviceConnection: MediaServiceConnection

    /**
     * Read again from the connection on every access, so it is null whenever the connection holds
     * no manager.
     */
    override val mediaPlaybackManager: IMediaPlaybackManager?
        get() = serviceConnection.mediaManager.get() as IMediaPlaybackManager?

    val activeTtsAdapter: ITtsEnabledAdapter?
        get() = null

    /**
     * Used as a weak set: listeners are the keys, every value is null, and entries for listeners
     * no longer referenced elsewhere drop out without an explicit remove.
     */
    var mediaManagerListeners: WeakHashMap<IMediaManagerListener, Any?>

    fun getMediaBindingActivity(): Activity?

    fun addMediaManagerListener(listener: IMediaManagerListener) {
        // Adding the same listener twice keeps a single entry.
        mediaManagerListeners[listener] = null
    }

    fun removeMediaManagerListener(listener: IMediaManagerListener) {
        mediaManagerListeners.remove(listener)
    }

    // Notifies registered listeners and this screen that the media manager is available
    fun afterBind() {
        // Registered listeners are notified first, then this screen, and only then is the screen
        // handed to the binder.
        mediaManagerListeners.keys.forEach { listener ->
            listener?.onMediaManagerReady(mediaPlaybackManager)
        }
        onMediaManagerReady(mediaPlaybackManager)
        // Skipped without error when the connection has no binder.
        serviceConnection.mediaBinder?.updateContext(this)
    }

    /**
     * Returns true only when a mini player control exists. It hides the control and stops it from
     * receiving manager callbacks, then lets `onMediaMiniPlayerToggle` apply visibility and margin
     * again from the linked mini player and the playback state.
     */
    fun hideMiniPlayerIfPossible(): Boolean {
        getMiniPlayerControl()?.let { miniPlayer ->
            getMiniPlayerControl()?.visibility = View.GONE
            mediaPlaybackManager?.removeListener(miniPlayer)
            onMediaMiniPlayerToggle()
            return true
        }
        return false
    }

    fun showMiniplayerIfPossible(): Boolean {
        getMiniPlayerControl()?.let { miniPlayer ->
            getMiniPlayerControl()?.visibility = View.VISIBLE
            mediaPlaybackManager?.addListener(miniPlayer)
            onMediaMiniPlayerToggle()
            return true
        }
        return false
    }

    /**
     * The default reports that nothing was linked, and implementers may override it.
     */
    fun linkMiniPlayerControlManually(): Boolean {
        return false
    }

    /**
     * Must be called with the owning lifecycle, or none of the lifecycle handlers below will ever
     * run.
     */
    fun init(lifecycleOwner: LifecycleOwner) {
        lifecycleOwner.lifecycle.addObserver(this)
    }

    fun onMediaAdClickPerformed(ad: IMediaAdModel)

    fun onMediaDownloadError(errorCode: Int)

    fun onMediaPlaybackError(errorCode: Int)

    fun onShowMediaToast(text: String)

    fun bind(context: Context) {
        val intent = Intent(context, MediaService::class.java)
        // BIND_AUTO_CREATE starts the service if it is not running, and the result of the bind
        // call is ignored.
        context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)
    }

    fun unbind(context: Context) {
        // Android throws if the connection is not bound, so the lifecycle handler checks `bound`
        // before calling this.
        context.unbindService(serviceConnection)
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // Pause and stop are ignored, so a binding made at the first start lasts until destroy.
        when (event) {
            Lifecycle.Event.ON_CREATE -> {
                onCreateHandlingScreenLifecycle(source)
            }
            Lifecycle.Event.ON_START -> {
                onStartHandlingScreenLifecycle(source)
            }
            Lifecycle.Event.ON_RESUME -> {
                onResumeHandlingScreenLifecycle(source)
            }
            Lifecycle.Event.ON_DESTROY -> {
                onDestroyHandlingScreenLifecycle(source)
            }
            else -> {}
        }
    }

    // Use this override if you want to handle lifecycle differently (e.g. in case of inheritance)
    fun onCreateHandlingScreenLifecycle(owner: LifecycleOwner) {
        getMiniPlayerControl()?.addListener(this)
    }

    // Use this override if you want to handle lifecycle differently (e.g. in case of inheritance)
    fun onStartHandlingScreenLifecycle(owner: LifecycleOwner) {
        // The guard prevents a second bind when ON_START fires again after a stop.
        if (!serviceConnection.bound) {
            getMediaBindingActivity()?.let { mediaBindingActivity ->
                bind(mediaBindingActivity)
            }
        }
    }

    // Use this override if you want to handle lifecycle differently (e.g. in case of inheritance)
    fun onResumeHandlingScreenLifecycle(owner: LifecycleOwner) {
        // Does nothing before the connection reports it is bound.
        if (serviceConnection.bound) {
            serviceConnection.mediaBinder?.updateContext(this)
            onMediaMiniPlayerToggle()
        }
    }

    // Use this override if you want to handle lifecycle differently (e.g. in case of inheritance)
    fun onDestroyHandlingScreenLifecycle(owner: LifecycleOwner) {
        if (serviceConnection.bound) {
            getMediaBindingActivity()?.let { mediaBindingActivity ->
                unbind(mediaBindingActivity)
            }
        }
        // Runs whether or not the connection was bound, so the mini player is always detached from
        // the manager on destroy.
        getMiniPlayerControl()?.let { it ->
            mediaPlaybackManager?.removeListener(it)
            onMediaMiniPlayerToggle()
        }
    }

    /**
     * Visibility follows playback. For example, active playback with a mini player measured at 120
     * px sets it VISIBLE with a margin of 120, while inactive playback sets it GONE with a margin
     * of 0. Nothing changes when there is no activity or no linked mini player.
     */
    override fun onMediaMiniPlayerToggle() {
        val mediaBindingActivity = getMediaBindingActivity() ?: return
        val miniplayer = mediaPlaybackManager?.getLinkedMini(mediaBindingActivity)
        if (miniplayer != null) {
            if (mediaPlaybackManager?.isPlaybackActive == true) {
                miniplayer.visibility = View.VISIBLE
                // measuredHeight is 0 until the view has been measured once, so the margin can be
                // 0 even while the mini player is visible.
                val miniPlayerHeight = mediaPlaybackManager
                    ?.getLinkedMini(mediaBindingActivity)
                    ?.measuredHeight
                    ?: 0
                applyMediaMiniPlayerMargin(miniPlayerHeight)
            } else {
                miniplayer.visibility = View.GONE
                applyMediaMiniPlayerMargin(0)
            }
        }
    }

    override fun onMediaMiniVisibilityChanged(visibility: Int) {
        val mediaBindingActivity = getMediaBindingActivity() ?: return
        // For example, a visibility of GONE or INVISIBLE gives a margin of 0.
        val miniPlayerHeight = if (visibility == View.VISIBLE) {
            mediaPlaybackManager
                ?.getLinkedMini(mediaBindingActivity)
                ?.measuredHeight
                ?: 0
        } else {
            0
        }
        applyMediaMiniPlayerMargin(miniPlayerHeight)
    }

    fun isOnlineMediaNotificationsEnabled(context: Context) : Boolean {
        // Returns true only when this check passes and the online channel exists with an
        // importance other than NONE.
        if (CommonUtil.isPermissionAndNotificationsEnabled(context)) {
            val notificationManager = context?.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
            val mediumImportance = if (notificationManager != null) {
                var notificationsChannel = notificationManager.getNotificationChannel("cz.obrirel.common.media.MEDIA_ONLINE_NOTIFICATION_CHANNEL_ID")
                // A missing channel gets exactly one creation attempt through the manager,
                // followed by a single re-read.
                if (notificationsChannel == null) {
                    mediaPlaybackManager?.createOnlineNotificationChannelIfNeeded(context)
                    notificationsChannel = notificationManager.getNotificationChannel("cz.obrirel.common.media.MEDIA_ONLINE_NOTIFICATION_CHANNEL_ID")
                }
                (notificationsChannel?.importance ?: NotificationManager.IMPORTANCE_NONE) != NotificationManager.IMPORTANCE_NONE
            } else {
                false
            }
            return mediumImportance
        }
        return false
    }

}
