/*
 * Runs media playback as a service that clients can both bind to and start. onCreate builds the
 * media session, the playback manager and the browsing loader. Browse, search and change
 * notifications go to the loader, and loading runs on an IO coroutine scope. Notification taps and
 * media buttons arrive through onStartCommand and are routed to the session callback or the
 * playback manager. Four atomic flags track whether the service is started, in the foreground,
 * allowed to stop itself, and owes a deferred stop; the foreground and stop methods read and set
 * them so that a stop requested before the first startForeground runs only after it.
 */
package cz.obrirel.common.media.service

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationChannel
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.media.AudioManager
import android.os.Binder
import android.os.Bundle
import android.os.IBinder
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.util.Log
import android.view.KeyEvent

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ServiceLifecycleDispatcher
import androidx.media.MediaBrowserServiceCompat
import androidx.media.MediaSessionManager

import cz.obrirel.common.R
import cz.obrirel.common.media.MediaConstants
import cz.obrirel.common.media.browsing.IMediaBrowsingDataLoaderInitializer
import cz.obrirel.common.media.browsing.IMediaBrowsingHandler
import cz.obrirel.common.media.browsing.MediaBrowsingDataLoader
import cz.obrirel.common.media.browsing.MediaBrowsingDataProvider
import cz.obrirel.common.media.manager.IMediaPlaybackManagerInitializer
import cz.obrirel.common.media.manager.IMediaSessionToken
import cz.obrirel.common.media.manager.MediaPlaybackManager
import cz.obrirel.common.media.model.IBaseMediaModel
import cz.obrirel.common.user.SznUserProvider

import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

import unnamed.BecomingNoisyReceiver
import unnamed.MediaSessionCallback

class MediaService : MediaBrowserServiceCompat(), LifecycleOwner,
    IMediaSessionToken, IMediaPlaybackManagerInitializer,
    IMediaBrowsingHandler, IMediaBrowsingDataLoaderInitializer {

    companion object {

        const val TAG = "MediaService"

        /**
         * Shared by every instance and read by onGetRoot. It defaults to false, so the system UI's
         * recent-media request is refused until setPlaybackResumptionEnabled(true) is called.
         */
        private var playbackResumptionEnabled = false

        fun setPlaybackResumptionEnabled(enable: Boolean) {
            playbackResumptionEnabled = enable
        }
    }

    var mediaPlaybackManager: MediaPlaybackManager? = null

    var mediaBrowsingDataLoader: MediaBrowsingDataLoader? = null
    private var browsingDataProvider: MediaBrowsingDataProvider? = null

    /**
     * Throws while browsingDataProvider is null, that is, before onCreate assigns it. Custom
     * notification actions and the ad queries below all read it, so they must run after creation.
     */
    override val mediaDataProvider: MediaBrowsingDataProvider
        get() = browsingDataProvider!!

    /**
     * Drives the Lifecycle returned at the bottom of the class. Each onServicePre… call below must
     * come before the matching super call so lifecycle observers get their events in order.
     */
    private val lifecycleDispatcher = ServiceLifecycleDispatcher(this)

    private var mediaSession: MediaSessionCompat? = null
    private val mediaSessionCallback = MediaSessionCallback(this)

    /**
     * Cancelled in onDestroy, so coroutines launched by onLoadChildren and onSearch do not outlive
     * the service.
     */
    override val scope = CoroutineScope(Dispatchers.IO + Job())

    private val noisyIntentFilter = IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY)
    private val noisyReceiver = BecomingNoisyReceiver(this)

    /**
     * Only the startService and startForegroundService overrides set this to true, and
     * onMediaNotificationUpdate ignores every update while it is false.
     */
    private val isStarted = AtomicBoolean(false)
    private val isForeground = AtomicBoolean(false)
    /**
     * Becomes true only after startForeground has returned once in doStartForeground; until then
     * onStopPlayback defers instead of stopping.
     */
    private val canStopSelf = AtomicBoolean(false)
    /**
     * Records a stop requested while canStopSelf was false. doStartForeground or
     * onMediaNotificationUpdate carries it out later.
     */
    private val stopPending = AtomicBoolean(false)


    override val lifecycleOwner: LifecycleOwner
        get() = this

    override val context: Context
        get() = this

    override val mediaManager: MediaPlaybackManager?
        get() = mediaPlaybackManager

    override val mediaSessionCompat: MediaSessionCompat?
        get() = mediaSession

    override val mediaSessionToken: MediaSessionCompat.Token?
        get() = mediaSession?.sessionToken

    override fun onBind(intent: Intent): IBinder? {
        Log.d(TAG, "onBind() called with: intent = $intent")

        lifecycleDispatcher.onServicePreSuperOnBind()

        // Media browser clients bind with SERVICE_INTERFACE and get the library binder. Any other
        // intent, such as a bind from MediaServiceConnection, receives a MediaBinder that exposes
        // this service directly.
        return if (SERVICE_INTERFACE == intent.action) {
            super.onBind(intent)
        } else {
            MediaBinder(this)
        }
    }

    override fun onCreate() {
        Log.d(TAG, "onCreate() called")

        lifecycleDispatcher.onServicePreSuperOnCreate()

        super.onCreate()

        // create a MediaSessionCompat
        val mediaSession = MediaSessionCompat(this, TAG)

        // Publish the session token
        sessionToken = mediaSession.sessionToken

        // Sets the callback
        mediaSession.setCallback(mediaSessionCallback)

        this.mediaSession = mediaSession

        // Must be assigned before anything reads mediaDataProvider, because that getter throws on
        // null.
        browsingDataProvider = MediaBrowsingDataProvider.getBrowsingDataProvider(this)

        // create a MediaPlaybackManager
        mediaPlaybackManager = MediaPlaybackManager(this)

        // create a MediaBrowsingDataLoader
        mediaBrowsingDataLoader = MediaBrowsingDataLoader(this)

        // observe user
        SznUserProvider.getInstance(this).userLD.observe(this, ::onUserHandling)

        // register receiver for headphones unplugged
        try {
            // A registration failure is swallowed and the service keeps running without the
            // headphones-unplugged receiver. onDestroy likewise ignores an unregister failure.
            registerReceiver(noisyReceiver, noisyIntentFilter)
        } catch (e: Exception) {
            // ignored
        }
    }

    override fun onDestroy() {
        Log.d(TAG, "onDestroy() called")

        lifecycleDispatcher.onServicePreSuperOnDestroy()

        // stop playback and stop media manager
        mediaPlaybackManager?.stop()
        // The manager is stopped and released before the session is deactivated and released
        // below.
        mediaPlaybackManager?.release()

        // Sets the session inactive
        mediaSession?.isActive = false

        // Release the MediaSession
        mediaSession?.release()

        // unregister receiver for headphones unplugged
        try {
            unregisterReceiver(noisyReceiver)
        } catch (e: Exception) {
            // ignored
        }

        // scope cancel
        scope.cancel()

        super.onDestroy()
    }

    override fun startService(service: Intent?): ComponentName? {
        Log.d(TAG, "startService() called")
        isStarted.set(true)
        return super.startService(service)
    }

    override fun startForegroundService(service: Intent?): ComponentName? {
        Log.d(TAG, "startForegroundService() called")
        // onStartPlayback reaches this override, or startService on older API levels, through
        // ContextCompat. Either way isStarted is set before onStartCommand runs.
        isStarted.set(true)
        return super.startForegroundService(service)
    }

    override fun stopService(name: Intent?): Boolean {
        Log.d(TAG, "stopService() called")
        // Clears all four flags, so the next start begins not foreground, not stoppable and with
        // no pending stop.
        isStarted.set(false)
        isForeground.set(false)
        canStopSelf.set(false)
        stopPending.set(false)
        return super.stopService(name)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Log.d(TAG, "onStartCommand() called with: intent = $intent, flags = $flags, startId = $startId")

        lifecycleDispatcher.onServicePreSuperOnStart()

        intent?.also {
            when {
                "cz.obrirel.common.media.action.NOTIFICATION_ACTION" == it.action -> {
                    // A missing extra yields Int.MIN_VALUE, which the >= 0 check rejects. A value
                    // such as 9 passes the check but matches no branch, so nothing happens.
                    val action = it.getIntExtra("cz.obrirel.common.media.action.NOTIFICATION_ACTION", Int.MIN_VALUE)
                    if (action >= 0) {
                        when (action) {
                            0 -> mediaPlaybackManager?.stop()
                            1 -> mediaSessionCallback.onPlay()
                            2 -> mediaSessionCallback.onPause()
                            3 -> mediaSessionCallback.onSkipToPrevious()
                            4 -> mediaSessionCallback.onSkipToNext()
                            5 -> mediaSessionCallback.onRewind()
                            6 -> mediaSessionCallback.onFastForward()
                            7 -> mediaPlaybackManager?.skipAd()
                            // bonus actions are handled by mediaDataProvider using the custom notification action
                        }
                    }
                }
                "cz.obrirel.common.media.action.NOTIFICATION_CUSTOM_ACTION" == it.action -> {
                    // A null extra is ignored. Any other string is passed to the browsing data
                    // provider, which must already be set.
                    val action = it.getStringExtra("cz.obrirel.common.media.action.NOTIFICATION_CUSTOM_ACTION")
                    action?.let {
                        mediaDataProvider.handleCustomPlaybackAction(action)
                    }
                }
                Intent.ACTION_MEDIA_BUTTON == it.action -> {
                    // The library helper hands the key event to the session for dispatch and
                    // returns it, or returns null when the intent carries no key event.
                    val ke = androidx.media.session.MediaButtonReceiver.handleIntent(
                        mediaSession,
                        it
                    )
                    // Runs only while no startForeground has happened in this start cycle. If the
                    // button cannot lead to playback, the throwaway notification still gives the
                    // started service its startForeground call.
                    if (!isForeground.get() && !canStopSelf.get()) {
                        if (ke == null) {
                            showThrowawayNotification()
                        } else {
                            val playbackState = mediaPlaybackManager?.playbackState
                            // With no manager or no state the mask is 0, so every key takes the
                            // throwaway path.
                            val validActions = playbackState?.actions ?: 0L
                            // map the key code to its playback action
                            val action = when (ke.keyCode) {
                                KeyEvent.KEYCODE_MEDIA_PLAY -> PlaybackStateCompat.ACTION_PLAY
                                KeyEvent.KEYCODE_MEDIA_PAUSE -> PlaybackStateCompat.ACTION_PAUSE
                                KeyEvent.KEYCODE_MEDIA_STOP -> PlaybackStateCompat.ACTION_STOP
                                KeyEvent.KEYCODE_MEDIA_PREVIOUS -> PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS
                                KeyEvent.KEYCODE_MEDIA_NEXT -> PlaybackStateCompat.ACTION_SKIP_TO_NEXT
                                KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE -> PlaybackStateCompat.ACTION_PLAY_PAUSE
                                KeyEvent.KEYCODE_MEDIA_FAST_FORWARD -> PlaybackStateCompat.ACTION_FAST_FORWARD
                                KeyEvent.KEYCODE_MEDIA_REWIND -> PlaybackStateCompat.ACTION_REWIND
                                // other key codes have no matching playback action
                                else -> 0L
                            }
                            // check if action is valid
                            if ((validActions and action) == 0L) {
                                // Example: PLAY_PAUSE maps to ACTION_PLAY_PAUSE; if the state's
                                // actions lack that bit, the AND is 0 and the throwaway is shown.
                                // An unmapped key gives 0, and its AND is always 0.
                                showThrowawayNotification()
                            }
                        }
                    }
                }
            }
        }

        return super.onStartCommand(intent, flags, startId)
    }

    override fun onGetRoot(
        clientPackageName: String,
        clientUid: Int,
        rootHints: Bundle?
    ): BrowserRoot? {
        // system UI asks for recent media; refuse it unless playback resumption is enabled
        if (!playbackResumptionEnabled &&
            clientPackageName == "com.android.systemui" && rootHints?.let { it.containsKey(BrowserRoot.EXTRA_RECENT) } == true) {
            // Returning null refuses the connection. Only the system UI's recent-media request is
            // refused here, and only while resumption is disabled.
            return null
        }

        // Null before the loader exists, which also refuses the client.
        return mediaBrowsingDataLoader?.getRoot(clientPackageName, clientUid, rootHints)
    }

    override fun onLoadChildren(
        parentId: String,
        result: Result<List<MediaBrowserCompat.MediaItem>>
    ) {
        //  Detach result in order to process it asynchronously.
        result.detach()
        scope.launch {
            // Because the result was detached, it must be sent from this coroutine. It receives
            // null when the loader is absent.
            result.sendResult(mediaBrowsingDataLoader?.loadChildren(parentId))
        }
    }

    override fun onSearch(query: String, extras: Bundle?, result: Result<List<MediaBrowserCompat.MediaItem>>) {
        //  Detach result in order to process it asynchronously.
        result.detach()
        scope.launch {
            // Same detached pattern as onLoadChildren, delegating the query to the loader's
            // search.
            result.sendResult(mediaBrowsingDataLoader?.search(query))
        }
    }

    override fun notifyChildrenChanged(parentId: String) {
        // The cache is cleared first so the reload fetches fresh children. Then every real id the
        // loader maps from this tag is notified, followed by the id itself; an unmapped tag
        // notifies only parentId.
        mediaBrowsingDataLoader?.clearFromCache(parentId)
        mediaBrowsingDataLoader?.getRealIdsFromTag(parentId)?.forEach {
            super.notifyChildrenChanged(it)
        }
        super.notifyChildrenChanged(parentId)
    }

    override fun notifyChildrenChanged(parentId: String, options: Bundle) {
        // Same order as the single-argument overload, with the options forwarded to each notify.
        mediaBrowsingDataLoader?.clearFromCache(parentId)
        mediaBrowsingDataLoader?.getRealIdsFromTag(parentId)?.forEach {
            super.notifyChildrenChanged(it, options)
        }
        super.notifyChildrenChanged(parentId, options)
    }

    @SuppressLint("RestrictedApi")
    override fun notifyChildrenChanged(remoteUserInfo: MediaSessionManager.RemoteUserInfo, parentId: String, options: Bundle) {
        // Same sequence, limited to one remote user.
        mediaBrowsingDataLoader?.clearFromCache(parentId)
        mediaBrowsingDataLoader?.getRealIdsFromTag(parentId)?.forEach {
            super.notifyChildrenChanged(remoteUserInfo, it, options)
        }
        super.notifyChildrenChanged(remoteUserInfo, parentId, options)
    }

    /**
     * Posts a silent, low-importance notification under the throwaway id as the foreground
     * notification, then leaves the foreground at once with the notification removed.
     */
    fun showThrowawayNotification() {
        val notificationManager: NotificationManagerCompat = NotificationManagerCompat.from(this)

        //create notification channel
        if (notificationManager.getNotificationChannel("cz.obrirel.common.media.MEDIA_THROWAWAY_NOTIFICATION_CHANNEL_ID") == null) {
            val name = context.getString(R.string.throwaway_notification_channel)
            val importance = NotificationManagerCompat.IMPORTANCE_LOW
            // channel
            val channel = NotificationChannel("cz.obrirel.common.media.MEDIA_THROWAWAY_NOTIFICATION_CHANNEL_ID", name, importance).apply {
                enableLights(false)
                enableVibration(false)
                setSound(null,null)
                lockscreenVisibility = Notification.VISIBILITY_PUBLIC
                setShowBadge(false)
            }
            // Register the channel
            notificationManager.createNotificationChannel(channel)
        }

        // get the app name
        val ai: ApplicationInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA)
        // The application label becomes the notification title.
        val appName: CharSequence = packageManager.getApplicationLabel(ai)

        val message = getString(R.string.throwaway_notification_text)

        val notification: Notification = NotificationCompat.Builder(this, "cz.obrirel.common.media.MEDIA_THROWAWAY_NOTIFICATION_CHANNEL_ID")
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .setSilent(true)
            .setSound(null)
            .setAutoCancel(true)
            .setSmallIcon(R.drawable.ic_podcast)
            .setContentTitle(appName)
            .setContentText(message)
            .setCategory(Notification.CATEGORY_SERVICE)
            .setStyle(NotificationCompat.BigTextStyle())
            .build()

        // start foreground and stop immediately
        doStartForeground(MediaConstants.MEDIA_THROWAWAY_NOTIFICATION_ID, notification)
        // If a stop was pending, doStartForeground has already stopped the service before this
        // line. In either case canStopSelf stays true, so a later onStopPlayback can call stopSelf
        // directly.
        doStopForeground(true)
    }

    override fun onMediaNotificationUpdate(notification: Notification, notificationId: Int, model: IBaseMediaModel?, keepInForeground: Boolean) {
        Log.d(TAG, "onMediaNotificationUpdate() called with: notification = $notification, model = $model, keepInForeground = $keepInForeground")
        // Updates that arrive before a start call are dropped, so no foreground start happens for
        // a service that is only bound.
        if (!isStarted.get()) {
            // the service is not started, so the notification is ignored
            Log.d(TAG, "onMediaNotificationUpdate(): isStarted == false")
            return
        }
        // update notification
        if (isForeground.get()) {
            // show/update notification
            with(NotificationManagerCompat.from(this)) {
                // Already in the foreground, so reposting under the same id updates the
                // notification in place.
                notify(notificationId, notification)
            }
        } else {
            // start foreground
            doStartForeground(notificationId, notification)
        }
        // Checked again because the notify branch above does not pass through doStartForeground.
        // If no stop is pending and keepInForeground is false, the foreground is dropped but the
        // notification stays visible.
        if (stopPending.get()) {
            onStopPlayback(true)
        } else {
            if (!keepInForeground)
                doStopForeground(false)
        }
    }

    /**
     * ContextCompat chooses startForegroundService or startService by API level. Both are
     * overridden above, so isStarted is set before onStartCommand.
     */
    override fun onStartPlayback() {
        Log.d(TAG, "onStartPlayback() called with isStarted == ${isStarted.get()}")
        // we don't need to call startService cause is triggered automatically
        ContextCompat.startForegroundService(this, Intent(this, MediaService::class.java))
    }

    override fun onStopPlayback(removeNotification: Boolean) {
        Log.d(TAG, "onStopPlayback() called with canStopSelf = ${canStopSelf.get()} removeNotification = $removeNotification")
        // A stop before the first startForeground is only recorded. Otherwise the foreground is
        // left with the chosen notification handling and stopSelf ends the service.
        if (canStopSelf.get()) {
            stopPending.set(false)
            // stop foreground
            doStopForeground(removeNotification)
            //stop self
            stopSelf()
        } else {
            stopPending.set(true)
        }
    }

    override fun doStartForeground(notificationId: Int, notification: Notification) {
        Log.d(TAG, "doStartForeground() called with: notificationId = $notificationId, notification = $notification")
        // start foreground
        isForeground.set(true)
        // canStopSelf is set only after startForeground returns, and any stop recorded earlier
        // runs immediately afterwards.
        startForeground(notificationId, notification)
        canStopSelf.set(true)
        if (stopPending.get()) {
            onStopPlayback(true)
        }
    }

    override fun doStopForeground(removeNotification: Boolean) {
        Log.d(TAG, "doStopForeground() called with: removeNotification = $removeNotification")
        // stop foreground and remove notification
        stopForeground(removeNotification)
        // isForeground is read before it is cleared. The two media notifications are cancelled
        // explicitly only if the service was not foreground on entry, since stopForeground then
        // removes nothing.
        if (!isForeground.get() && removeNotification) {
            NotificationManagerCompat.from(this).cancel(MediaConstants.MEDIA_NOTIFICATION_ID)
            NotificationManagerCompat.from(this).cancel(MediaConstants.MEDIA_ONLINE_NOTIFICATION_ID)
        }
        isForeground.set(false)
    }

    override fun refreshCustomPlaybackActions() {
        mediaPlaybackManager?.resetCustomPlaybackActions()
    }

    override fun reloadMediaBrowserRoots(vararg parentIds: String) {
        // Each id goes through the overridden notifyChildrenChanged, so caches are cleared and tag
        // mappings expanded.
        parentIds.forEach {
            notifyChildrenChanged(it)
        }
    }

    /**
     * All three ad queries delegate to the browsing data provider and throw if it is not yet set.
     */
    override fun getAdsMidRollPositions(mediaDurationMs: Long) =
        mediaDataProvider.getAdMidRollPositions(mediaDurationMs)

    override fun getAdsEnabled() =
        mediaDataProvider.adsEnabled

    override fun getAdsSiteParam() =
        mediaDataProvider.getAdsSiteParam()

    /**
     * Observed with this service as the lifecycle owner, so LiveData stops delivering once the
     * service is destroyed.
     */
    private fun onUserHandling(userProfile: Any?) {
        // user changes need no reaction here
    }

    class MediaBinder(ctx: MediaService) : Binder() {

        /**
         * A weak reference, so a client holding the binder does not keep a destroyed service
         * reachable. getMediaService returns null once the service is collected.
         */
        private val serviceRef: WeakReference<MediaService> =
            WeakReference(ctx)

        fun getMediaService(): MediaService? = serviceRef.get()

        fun updateContext(mediaHandler: IMediaServiceHandlingScreen) {
            // Does nothing when the service or its manager is gone.
            getMediaService()?.mediaManager?.setMediaHandlingScreen(mediaHandler)
        }
    }

    /**
     * Backed by the dispatcher, so it advances only through the onServicePre… calls in onCreate,
     * onBind, onStartCommand and onDestroy.
     */
    override val lifecycle: Lifecycle
        get() = lifecycleDispatcher.lifecycle


}
