/*
 * An abstract activity base that joins the media service, opens ad links, shows media toasts and
 * error toasts, and reacts to launches from the media notification. A notification launch is read
 * from intent extras and handled at once if mediaPlaybackManager is available. If it is not, the
 * extras are stored in the pending fields and replayed from onMediaManagerReady. Handling is
 * skipped when the intent's unique id equals the last one saved in CnsPrefs. After a handled
 * intent with an id, the id is saved and the notification is recreated.
 */
package cz.obrirel.common.media.service

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.BadParcelableException
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.Toast

import androidx.annotation.CallSuper
import androidx.appcompat.app.AppCompatActivity

import cz.obrirel.common.media.manager.IMediaManagerListener
import cz.obrirel.common.media.manager.IMediaPlaybackManager
import cz.obrirel.common.media.model.IMediaAdModel
import cz.obrirel.common.util.CnsPrefs

import java.util.WeakHashMap
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Screen which displays media.
 * It manages binding to the service and service operations.
 */
abstract class MediaServiceHandlingScreen: AppCompatActivity(), IMediaServiceHandlingScreen {

    /**
     * Media service connection
     */
    override val serviceConnection: MediaServiceConnection by lazy { MediaServiceConnection(this) }

    /**
     * Mapa všech listenerů ([IMediaManagerListener]), které jsou zregistrované proti této activity. Využíváme [WeakHashMap] jelikož nechceme
     * držet reference na listenery (nechceme aby v případě garbage collectoru k nějakému memory leaku docházelo)
     */
    override var mediaManagerListeners = WeakHashMap<IMediaManagerListener, Any?>()

    /**
     * These four fields form one snapshot written by storePendingHandleFromNotificationIntent; the
     * flag is cleared, and the values nulled, only in onMediaManagerReady after replay.
     */
    private var pendingHandleFromNotificationIntent = AtomicBoolean(false)
    private var pendingHandleFromNotificationIntentOrigin: String? = null
    private var pendingHandleFromNotificationIntentOnlineId: Long? = null
    private var pendingHandleFromNotificationIntentUniqueId: String? = null

    @CallSuper
    override fun onCreate(savedInstanceState: Bundle?) {
        // init runs before the launch intent is checked; if mediaPlaybackManager is still null at
        // that point, the intent data is stored and replayed later.
        super.onCreate(savedInstanceState)

        //Init media handling for this screen
        init(this)

        //Process intent of the notification
        checkForMediaNotificationIntent(intent)
    }

    @CallSuper
    override fun onMediaAdClickPerformed(ad: IMediaAdModel) {
        // Playback is paused even when the ad has no URL; a null adURL then returns on the next
        // line without opening anything.
        mediaPlaybackManager?.pause()

        //Try to open the activity using an intent
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(ad.adURL?.trim() ?: return))
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addCategory(Intent.CATEGORY_BROWSABLE)
        // If no installed app can handle the URL, nothing is started, so startActivity cannot
        // throw ActivityNotFoundException here.
        if (intent.resolveActivity(packageManager) != null) {
            startActivity(intent)
        }
    }

    @CallSuper
    override fun onMediaManagerReady(mediaManager: IMediaPlaybackManager?) {
        // The stored snapshot is replayed once and then reset, so later readiness callbacks do not
        // handle the same notification again.
        if (pendingHandleFromNotificationIntent.get()) {
            handleMediaNotificationIntentData(
                pendingHandleFromNotificationIntentOrigin,
                pendingHandleFromNotificationIntentOnlineId,
                pendingHandleFromNotificationIntentUniqueId
            )
            pendingHandleFromNotificationIntent.set(false)
            pendingHandleFromNotificationIntentOrigin = null
            pendingHandleFromNotificationIntentOnlineId = null
            pendingHandleFromNotificationIntentUniqueId = null
        }
    }

    override fun onShowMediaToast(text: String) {
        // The toast is posted to the main looper, so this callback may be invoked from any thread.
        Handler(Looper.getMainLooper()).post {
            Toast.makeText(this, text, Toast.LENGTH_SHORT).show()
        }
    }

    override fun onMediaPlaybackError(errorCode: Int) {
        Handler(Looper.getMainLooper()).post {
            // errorCode goes to the Int overload of makeText, so it is used as a string resource
            // id, not printed as a number.
            Toast.makeText(this, errorCode, Toast.LENGTH_SHORT).show()
        }
    }

    override fun onMediaDownloadError(errorCode: Int) {
        Handler(Looper.getMainLooper()).post {
            Toast.makeText(this, errorCode, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Metoda plní pouze roli zvědavosti - pokud o ni posouvající activity projevil zájem, můžeme dle
     * ní předpřipravit nějaká data (stylování, atd...)
     */
    open fun handleMediaNotificationIntent(origin: String?, onlineId: Long? = null) {}

    /**
     * IntentId - pokud se shoduje s naposledy zpracovaným (uloženým v [CnsPrefs])
     * tak reinvokace tohoto intentu nezpůsobí žádnou akci.
     */
    fun handleMediaNotificationIntentData(origin: String?, onlineId: Long? = null, uniqueId: String? = null) {
        val prefs = CnsPrefs.getInstance(this)
        // A null or empty uniqueId never skips. Example: prefs hold "a1" and the intent id is
        // "a1", so nothing happens; with a null id the subclass hook still runs, but nothing is
        // saved and the notification is not recreated.
        if (!uniqueId.isNullOrEmpty() && prefs.get("last_handled_media_notification_intent", "") == uniqueId) {
            return
        }
        handleMediaNotificationIntent(origin, onlineId)
        uniqueId?.let {
            CnsPrefs.getInstance(this).put("last_handled_media_notification_intent", it)
            //Must recreate the mediaNotification to update it
            mediaPlaybackManager?.recreateNotification(this)
        }
    }

    fun storePendingHandleFromNotificationIntent(intent: Intent?) {
        pendingHandleFromNotificationIntent.set(true)
        pendingHandleFromNotificationIntentOrigin = intent?.getStringExtra("cz.obrirel.common.media.action.ACTIVITY_LAUNCH")
        // -1 marks a missing ONLINE_ID extra and becomes null; a null intent also yields null.
        val possibleOnlineId = intent?.getLongExtra("cz.obrirel.common.media.action.ONLINE_ID", -1L)
        pendingHandleFromNotificationIntentOnlineId = if (possibleOnlineId == -1L) null else possibleOnlineId
        pendingHandleFromNotificationIntentUniqueId = intent?.getStringExtra("cz.obrirel.common.media.action.INTENT_ID")
    }

    fun checkForMediaNotificationIntent(intent: Intent?) {
        try {
            val origin = intent?.getStringExtra("cz.obrirel.common.media.action.ACTIVITY_LAUNCH")
            val uniqueId = intent?.getStringExtra("cz.obrirel.common.media.action.INTENT_ID")
            // Only these three origins are acted on; a null or any other origin leaves the intent
            // unhandled and nothing is stored.
            when (origin) {
                "TTS_ACTIVITY" -> {
                    // also returns the manager itself, so the elvis branch runs only when
                    // mediaPlaybackManager is null. TTS and podcast launches pass no onlineId.
                    mediaPlaybackManager?.also {
                        handleMediaNotificationIntentData(origin, uniqueId = uniqueId)
                    } ?: storePendingHandleFromNotificationIntent(intent)
                }
                "ONLINE_TTS_ACTIVITY" -> {
                    mediaPlaybackManager?.also {
                        // Same -1 to null mapping as in storePendingHandleFromNotificationIntent.
                        val possibleOnlineId = intent?.getLongExtra("cz.obrirel.common.media.action.ONLINE_ID", -1L)
                        val onlineId = if (possibleOnlineId == -1L) null else possibleOnlineId
                        handleMediaNotificationIntentData(origin, onlineId, uniqueId)
                    } ?: storePendingHandleFromNotificationIntent(intent)
                }
                "PODCAST_ACTIVITY" -> {
                    mediaPlaybackManager?.also {
                        handleMediaNotificationIntentData(origin, uniqueId = uniqueId)
                    } ?: storePendingHandleFromNotificationIntent(intent)
                }
            }
        } catch (e: BadParcelableException) {
            // A BadParcelableException thrown while reading extras is only printed, so that launch
            // intent is dropped without handling or storing.
            e.printStackTrace()
        }
    }

    /**
     * Activity used for binding to the media service.
     */
    override fun getMediaBindingActivity(): Activity? = this

}
