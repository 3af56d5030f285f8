/*
 * Drives text-to-speech playback behind the generic media-manager interface. play() takes a
 * TtsMediaModel, gets audio focus, stores its readable dataset and starts the CnsTextToSpeech
 * engine, which reports back through the ITTSCallback overrides. Those callbacks queue the
 * dataset's items, track progress, pass events to an optional TTS adapter and turn them into
 * listener events on the main thread, while audio-focus changes pause and resume the engine. The
 * initializer, screen, adapter and listener are held only through weak references, and
 * playbackModel and ttsList are the shared session state that stop() clears.
 */
package cz.obrirel.common.media.tts

import android.annotation.SuppressLint
import android.app.Activity
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.media.AudioManager
import android.media.AudioManager.AUDIOFOCUS_LOSS
import android.media.AudioManager.AUDIOFOCUS_LOSS_TRANSIENT
import android.media.AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK
import android.media.AudioManager.AUDIOFOCUS_REQUEST_DELAYED
import android.media.AudioManager.AUDIOFOCUS_REQUEST_FAILED
import android.media.AudioManager.AUDIOFOCUS_REQUEST_GRANTED
import android.os.Handler
import android.os.Looper
import android.speech.tts.TextToSpeech
import android.util.Log
import android.view.MotionEvent

import androidx.media.AudioAttributesCompat
import androidx.media.AudioFocusRequestCompat
import androidx.media.AudioManagerCompat
import androidx.media.AudioManagerCompat.AUDIOFOCUS_GAIN

import cz.obrirel.common.media.manager.IMediaManager
import cz.obrirel.common.media.manager.IMediaManagerCallback
import cz.obrirel.common.media.manager.IMediaManagerInitializer
import cz.obrirel.common.media.model.IBaseMediaModel
import cz.obrirel.common.media.model.IMediaAdModel
import cz.obrirel.common.media.service.IMediaServiceHandlingScreen
import cz.obrirel.common.media.tts.model.TtsMediaModel
import cz.obrirel.common.tts.IReadableByTTS
import cz.obrirel.common.tts.ITtsEnabledAdapter

import java.lang.ref.WeakReference

import unnamed.IntentApi29Helper
import unnamed.TaskRunnable

class TtsPlaybackManager(mediaInitializer: IMediaManagerInitializer) : IMediaManager, ITTSCallback {

    /**
     * Weak, so the manager never keeps the initializer alive; play() and requestAudioFocus() read
     * its context and expect it to still be reachable.
     */
    private val initializerRef = WeakReference(mediaInitializer)

    private var screenRef = WeakReference<IMediaServiceHandlingScreen?>(null)
    /**
     * Receives a copy of each engine callback; stop() clears it until setTtsAdapter() is called
     * again.
     */
    @JvmField internal var adapterRef = WeakReference<ITtsEnabledAdapter?>(null)

    /**
     * Holds a single listener, so addListener() replaces any previous one.
     */
    @JvmField internal var listenerRef = WeakReference<IMediaManagerCallback?>(null)

    /**
     * Resolved from the current screen on each read, and null when no screen is set or it has been
     * collected.
     */
    val activity: Activity?
        get() = screenRef.get()?.getMediaBindingActivity()

    /**
     * Guards the handling of focus-request results and the delayed-focus fields.
     */
    private val lock = Any()

    /**
     * Whole percent from 0 to 100, written by onTTSPartDone() and reset to 0 by play() and stop().
     */
    private var percentProgress: Int = 0
    override fun getPercentProgress() = percentProgress
    override fun getPercentBuffered(): Int = 0
    override fun setPercentProgress(percent: Int) {
        percentProgress = percent
    }
    override fun setPercentBuffered(percent: Int) {}

    override fun isPlayingAd(): Boolean = false

    /**
     * Each listener lambda reads this when it runs, so an event that runs after stop() has nulled
     * it reaches no listener.
     */
    internal var playbackModel: TtsMediaModel? = null
    /**
     * onTTSReady() and onTTSFinished() drop items with no TTS parts before queuing, so indexes
     * refer to the filtered list.
     */
    private var ttsList: List<IReadableByTTS>? = null

    override fun getPlaybackType(): IMediaManager.PlaybackType = IMediaManager.PlaybackType.TTS
    override fun isCasting(): Boolean = false

    private var focusPending = false
    /**
     * Set together with pendingModel when the system answers a focus request with a delay.
     */
    private var focusDelayed = false
    private var pendingModel: IBaseMediaModel? = null

    /**
     * Audio focus request used for TTS playback.
     */
    private val focusRequest =
        AudioFocusRequestCompat.Builder(AUDIOFOCUS_GAIN)
            .setAudioAttributes(
                AudioAttributesCompat.Builder()
                    .setUsage(AudioAttributesCompat.USAGE_MEDIA)
                    .setContentType(AudioAttributesCompat.CONTENT_TYPE_SPEECH)
                    .build()
            )
            .setOnAudioFocusChangeListener(::onAudioFocusChange)
            .setWillPauseWhenDucked(true)
            .build()

    /**
     * The engine gets this manager as its callback, so every engine event lands in the
     * ITTSCallback overrides below.
     */
    private val mTTS = CnsTextToSpeech(this)

    /**
     * Returns true only for an immediate grant; delayed, failed and unknown results return false,
     * and callers then abort.
     */
    fun requestAudioFocus(model: IBaseMediaModel?): Boolean {
        val context = initializerRef.get()?.context!!
        val am = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager

        val result = AudioManagerCompat.requestAudioFocus(am, focusRequest)
        synchronized(lock) {
            when (result) {
                AUDIOFOCUS_REQUEST_DELAYED -> {
                    // remember the model until focus is granted
                    focusDelayed = true
                    pendingModel = model
                    return false
                }
                AUDIOFOCUS_REQUEST_FAILED -> {
                    // The caller still gets false at once; a TaskRunnable built from this manager
                    // and the model is posted to the main looper.
                    Handler(Looper.getMainLooper()).post(TaskRunnable(this, model, 20))
                    return false
                }
                AUDIOFOCUS_REQUEST_GRANTED -> return true
                else -> return false
            }
        }
    }

    override fun addListener(listener: IMediaManagerCallback) {
        listenerRef = WeakReference(listener)
    }

    override fun removeListener(listener: IMediaManagerCallback) {
        // Clears only when the same listener is passed, so removing a stale listener cannot drop a
        // newer one.
        if (listenerRef.get() == listener) {
            listenerRef = WeakReference<IMediaManagerCallback?>(null)
        }
    }

    /**
     * A gain resumes only a paused session (active but not started), and only after a fresh focus
     * request succeeds. Every loss kind, ducking included, pauses a running session, which matches
     * setWillPauseWhenDucked(true) on the request.
     */
    private fun onAudioFocusChange(focusChange: Int) {
        when (focusChange) {
            AUDIOFOCUS_GAIN -> {
                if (!requestAudioFocus(null))
                    return
                if (mTTS.active && !mTTS.started) {
                    mTTS.resumeSpeak()
                }
            }
            AUDIOFOCUS_LOSS, AUDIOFOCUS_LOSS_TRANSIENT, AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> {
                if (mTTS.active && mTTS.started) {
                    mTTS.pause()
                }
            }
        }
    }

    // ------------------- ITtsCallback ------------------- //
    override fun onTTSReady(tts: CnsTextToSpeech) {
        super.onTTSReady(tts)
        Log.d(tag, "onTTSReady() called")
        // Drops texts left from an earlier session, then queues the items in order with QUEUE_ADD;
        // a null ttsList queues nothing.
        tts.textsForTts.clear()
        ttsList?.let { list ->
            list.filter { it.getTTSParts().isNotEmpty() }
                .forEach {
                    tts.speak(it, TextToSpeech.QUEUE_ADD)
                }
        }
        adapterRef.get()?.onTTSReady(tts)
    }

    override fun onTTSFailed(statusCode: Int) {
        super.onTTSFailed(statusCode)
        Log.e(tag, "onTTSFailed() called with statusCode=$statusCode")
        adapterRef.get()?.onTTSFailed(statusCode)
        // The listener hears the error only while a model is set.
        runOnMainThread {
            playbackModel?.let { listenerRef.get()?.onError(this, it, statusCode) }
        }
    }

    override fun onTTSPartStart(
        tts: CnsTextToSpeech,
        text: String,
        initiator: String?,
        part: Int,
    ) {
        super.onTTSPartStart(tts, text, initiator, part)
        Log.d(tag, "onTTSPartStart() called with text=$text")

        adapterRef.get()?.onTTSPartStart(tts, text, initiator, part)

        // Only part index 0 triggers onStarted, so later parts don't repeat it.
        if (part == 0) {
            runOnMainThread {
                playbackModel?.let { listenerRef.get()?.onStarted(this, it) }
            }
        }
    }

    override fun onTTSPartDone(
        tts: CnsTextToSpeech,
        text: String,
        initiator: String?,
        part: Int,
        allTexts: List<Pair<String, String>>,
    ) {
        super.onTTSPartDone(tts, text, initiator, part, allTexts)
        Log.d(tag, "onTTSPartDone() called with text=$text")

        adapterRef.get()?.onTTSPartDone(tts, text, initiator, part, allTexts)
        // The value is truncated, for example 0.456 becomes 45.
        percentProgress = (mTTS.ttsPercentage * 100).toInt()

        runOnMainThread {
            playbackModel?.let { listenerRef.get()?.onResumed(this, it) }
        }
        // Advanced after the adapter has seen the part, so the adapter still reads the position of
        // the part just finished.
        tts.lastReadPartPos += 1
    }

    override fun onTTSStopped(tts: CnsTextToSpeech) {
        super.onTTSStopped(tts)
        Log.d(tag, "onTTSStopped() called")
        adapterRef.get()?.onTTSStopped(tts)

        // Resets the engine's progress and position so the next session starts from zero; the
        // manager's own percentProgress is reset by stop() and play().
        tts.ttsPercentage = 0f
        tts.lastReadPartPos = 0

        runOnMainThread {
            playbackModel?.let { listenerRef.get()?.onStopped(this, it) }
        }
    }

    override fun onTTSPartError(
        tts: CnsTextToSpeech,
        text: String?,
        initiator: String?,
        part: Int,
    ) {
        super.onTTSPartError(tts, text, initiator, part)
        Log.e(tag, "onTTSPartError() called with text=$text")
        adapterRef.get()?.onTTSPartError(tts, text, initiator, part)
    }

    override fun onTTSFinished(tts: CnsTextToSpeech, initiator: String?) {
        super.onTTSFinished(tts, initiator)
        Log.d(tag, "onTTSFinished() called")

        // Marks the engine complete before deciding whether more items follow.
        tts.ttsPercentage = 1F
        tts.lastReadPartPos = 0

        ttsList?.let { list ->
            val realList: List<IReadableByTTS> = list.filter { it.getTTSParts().isNotEmpty() }

            // Gives -1 when the initiator is null, empty or not in the list, so queuing then
            // starts from index 0. For a list of 4 with the initiator at index 1, items from index
            // 2 up to and including index 3 are queued.
            val initIndex = realList.indexOfFirst {
                initiator?.isNotEmpty() == true && it.getStringId() == initiator
            }

            // For an empty filtered list, lastIndex is -1, which equals the not-found -1, so
            // onFinished is reported at once. For a list of 3 with the initiator at index 2,
            // initIndex equals lastIndex and playback also finishes.
            val lastIndex = realList.size - 1

            if (initIndex != lastIndex) {
                val startIndex = initIndex + 1 // next
                realList.subList(startIndex, realList.size).forEach {
                    tts.speak(it, TextToSpeech.QUEUE_ADD)
                }
            } else {
                runOnMainThread {
                    playbackModel?.let { listenerRef.get()?.onFinished(this, it) }
                }
            }
        }
    }

    override fun onTTSBusy() {
        Log.d(tag, "onTTSBusy() called")
        adapterRef.get()?.onTTSBusy()
        runOnMainThread {
            playbackModel?.let { listenerRef.get()?.onPlaybackWaiting(this, it) }
        }

        // A busy engine ends the session; stop() clears the model, the dataset and the adapter.
        stop()
    }

    override fun onTTSPaused() {
        super.onTTSPaused()
        Log.d(tag, "onTTSPaused() called")
        runOnMainThread {
            playbackModel?.let { listenerRef.get()?.onPaused(this, it) }
        }
    }

    override fun onTTSResumed() {
        super.onTTSResumed()
        Log.d(tag, "onTTSResumed() called")

        runOnMainThread {
            playbackModel?.let { listenerRef.get()?.onResumed(this, it) }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    fun setTtsAdapter(adapter: ITtsEnabledAdapter?) {
        // The touch listener returns false, so the recycler still scrolls; scroll-to-read is
        // switched off while a finger is down and back on when it lifts.
        adapter?.ttsScrollListener?.getTTSRecycler()?.apply {
            setOnTouchListener { _, event ->
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> adapter.ttsScrollListener?.disableScrollToRead()
                    MotionEvent.ACTION_UP -> adapter.ttsScrollListener?.enableScrollToRead()
                }
                false
            }
        }
        adapterRef = WeakReference(adapter)
    }

    /**
     * Callers act on the same engine instance this manager drives.
     */
    fun getTtsInstance(): CnsTextToSpeech = mTTS

    override fun getContentIntent(context: Context): PendingIntent {
        // target activity is read from the manifest meta-data
        var target: String = ""
        try {
            // The activity class name comes from the TTS_ACTIVITY meta-data; any lookup error,
            // including a missing meta-data bundle, is logged and the intent is still built.
            val appInfo: ApplicationInfo = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            target = appInfo.metaData.getString("TTS_ACTIVITY", "")
        } catch (e: Exception) {
            Log.e("TTS", "Don't forget to configure <meta-data android:name=TTS_ACTIVITY android:value=\"...\"/> in your AndroidManifest.xml file.")
        }
        // target serves both as the intent action and as the class name, and the extra marks where
        // the launch came from.
        val intent = Intent(target).apply {
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            setClassName(context.applicationContext.packageName, target)
            putExtra("cz.obrirel.common.media.action.ACTIVITY_LAUNCH", "TTS_ACTIVITY")
        }

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            IntentApi29Helper.prepare(intent)
        }

        // Request code 0 with FLAG_CANCEL_CURRENT replaces an earlier matching pending intent, and
        // FLAG_IMMUTABLE keeps receivers from changing it.
        return PendingIntent.getActivity(
            context,
            0,
            intent,
            PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }

    companion object {

        /**
         * Runs inline on the main thread, otherwise posts; a posted runnable sees the state as it
         * is when it runs, not when it was posted.
         */
        fun runOnMainThread(runnable: Runnable) {
            if (Thread.currentThread() != Looper.getMainLooper().thread) {
                Handler(Looper.getMainLooper()).post(runnable)
            } else {
                runnable.run()
            }
        }

        private const val tag = "TtsPlaybackManager"
    }

    /**
     * Interface methods
     */

    override fun setMediaHandlingScreen(handlingScreen: IMediaServiceHandlingScreen?) {
        screenRef = WeakReference(handlingScreen)
    }

    override fun setPlaybackSpeed(speed: Float) {
        val speedSet = mTTS.changeSpeed(speed)
        runOnMainThread {
            // The listener receives the requested speed value.
            playbackModel?.let { listenerRef.get()?.onPlaybackSpeedChange(this, it, speed) }
        }
    }

    override fun pause() {
        Log.d(tag, "pause() called")
        // Only a running session is paused; otherwise nothing happens.
        if (mTTS.active && mTTS.started) {
            mTTS.pause()
        }
    }

    override fun stop() {
        Log.d(tag, "stop() called")
        percentProgress = 0
        // The model and dataset are cleared before the engine is stopped.
        playbackModel = null
        ttsList = null
        mTTS.stop()
        // Clears the weak reference itself, so no adapter callbacks happen until setTtsAdapter()
        // runs again.
        adapterRef.clear()
    }

    override fun release() {
    }

    override fun play(model: IBaseMediaModel) {
        Log.d(tag, "play() called")
        percentProgress = 0
        focusPending = false

        // A non-TTS model or a refused focus request returns with only the progress reset.
        val ttsModel = model as? TtsMediaModel ?: return
        if (!requestAudioFocus(model))
            return

        // Stored before start() so onTTSReady() and the later callbacks can use them.
        ttsList = ttsModel.ttsDataset

        playbackModel = ttsModel

        mTTS.ttsPercentage = 0f
        // An engine that is already speaking is stopped first, so the new session starts fresh.
        if (mTTS.started) {
            mTTS.stop()
        }
        mTTS.start(initializerRef.get()?.context!!)
    }

    override fun resume() {
        Log.d(tag, "resume() called")
        // Acts only on a paused session, and asks for focus again before speaking resumes.
        if (mTTS.active && !mTTS.started) {
            if (!requestAudioFocus(null))
                return
            mTTS.resumeSpeak()
        }
    }

    override fun getPlaybackModel(): IBaseMediaModel? {
        return playbackModel
    }

    override fun getAdModel(): IMediaAdModel? {
        // ads unused
        return null
    }

}
