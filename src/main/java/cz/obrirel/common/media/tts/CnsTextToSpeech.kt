/*
 * Wraps an Android TextToSpeech engine for one playback manager: start creates the engine and asks
 * once for a data check, onInit sets Czech, pitch, rate and an utterance listener, and speak
 * queues each part of a readable item. Each queued part is recorded twice: as (item id, text) in
 * textsForTts for progress and resume, and as (item id, index) in pendingParts. The listener peeks
 * at the head of pendingParts on start and pops it on done or error. Listener work is posted to
 * the main thread, and the manager is held weakly, so callbacks are dropped once it is collected.
 */
package cz.obrirel.common.media.tts

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.speech.tts.TextToSpeech
import android.speech.tts.UtteranceProgressListener
import android.util.Log

import androidx.core.content.ContextCompat

import cz.obrirel.common.tts.IReadableByTTS

import java.lang.ref.WeakReference
import java.util.ArrayDeque
import java.util.Locale

import kotlin.jvm.internal.Ref

import unnamed.TaskRunnable
import unnamed.TtsInitListener

/**
 * Abstraction layer to ease up client's Text-To-Speech settings and inner logic.
 */
class CnsTextToSpeech(ttsManager: TtsPlaybackManager):
    TextToSpeech.OnInitListener {
    private val logTag = "CnsTextToSpeech"

    /** Handler of the main thread, on which the utterance callbacks update the shared state. */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Instance of TTS itself, in which everything important happens.
     */
    @JvmField internal var tts: TextToSpeech? = null

    /**
     * Weak reference to the playback manager which receives the TTS callbacks.
     */
    private val managerRef: WeakReference<TtsPlaybackManager> = WeakReference(ttsManager)

    /**
     * Collection of text parts identifiers. Used to tell which part was spoken (or failed) right now and
     * which one will be spoken next (or failed).
     */
    private val pendingParts = ArrayDeque<Pair<String, Int>>()

    /**
     * Has user been shown the TTS data installation activity yet ?
     */
    private var installPromptShown: Boolean = false

    /**
     * Have we requested the TTS data check yet ?
     */
    private var checkDataRequested: Boolean = false

    /**
     * List of all texts to speak along with their ReadableByTTS identifiers.
     */
    var textsForTts: MutableList<Pair<String, String>> = mutableListOf()

    /**
     * Is TTS actively reading anything?
     */
    var active: Boolean = false

    /**
     * Did user press audio button intending to read some text to him?
     */
    var started: Boolean = false

    /**
     * Index of last text part read / being read. Used to continue reading for paused text.
     */
    var lastReadPartPos: Int = 0

    /**
     * Percentage of text read. Float ranging from 0 to 1.
     */
    var ttsPercentage: Float = 0f

    /** Last requested speech rate. */
    var requestedSpeed: Float = 1f

    /**
     * Stores the rate for later onInit calls. If the engine is speaking, it stops, applies the
     * rate and queues the parts again from lastReadPartPos, which also fires onTTSPaused and
     * onTTSResumed. Returns the engine status, or ERROR when no engine exists.
     */
    fun changeSpeed(speed: Float): Int {
        requestedSpeed = speed

        return if (tts?.isSpeaking == true) {
            pause()
            val result = tts?.setSpeechRate(speed) ?: TextToSpeech.ERROR
            resumeSpeak()
            result
        } else {
            tts?.setSpeechRate(speed) ?: TextToSpeech.ERROR
        }
    }

    /**
     * Runs after the engine built in start finishes binding. On success, an engine that is already
     * speaking only gets onTTSBusy, and nothing is configured. Otherwise the availability of the
     * chosen locale picks the branch.
     */
    override fun onInit(status: Int) {
        var initOk = false
        if (status == TextToSpeech.SUCCESS) {
            if (tts != null) {
                if (tts?.isSpeaking == true) {
                    managerRef.get()?.onTTSBusy()
                    return
                }
                // loc is the first installed locale whose language code is cs, or null when none
                // matches.
                val loc = Locale.getAvailableLocales().find {
                    it.language == "cs"
                }
                when (tts?.isLanguageAvailable(loc)) {
                    TextToSpeech.LANG_AVAILABLE,
                    TextToSpeech.LANG_COUNTRY_AVAILABLE,
                    TextToSpeech.LANG_COUNTRY_VAR_AVAILABLE -> {
                        setPitch(1.0f)
                        tts?.setSpeechRate(requestedSpeed)
                        tts?.language = loc
                        Log.i(logTag, "TTS is ready")
                        tts?.setOnUtteranceProgressListener(
                            object : UtteranceProgressListener() {
                                override fun onStart(utteranceId: String?) {
                                    // Peeks without removing, so the same head is later popped by
                                    // onDone or onError. Int.MIN_VALUE is passed as the index when
                                    // the queue is empty.
                                    mainHandler.post {
                                    if (utteranceId != null) {
                                        val currPart = pendingParts.peekFirst()
                                        managerRef.get()?.onTTSPartStart(
                                            this@CnsTextToSpeech,
                                            utteranceId,
                                            currPart?.first,
                                            currPart?.second ?: Int.MIN_VALUE
                                        )
                                    }
                                    }
                                }

                                override fun onDone(utteranceId: String?) {
                                    mainHandler.post {
                                    // Pops the head even when utteranceId is null, which keeps
                                    // pendingParts in step only while the engine finishes parts in
                                    // the order speak queued them.
                                    val currPart = pendingParts.pollFirst()
                                    if (utteranceId != null) {
                                        ttsPercentage = updateProgress(
                                            currPart?.first,
                                            utteranceId,
                                            textsForTts
                                        )
                                        managerRef.get()?.onTTSPartDone(
                                            this@CnsTextToSpeech,
                                            utteranceId,
                                            currPart?.first,
                                            currPart?.second ?: Int.MIN_VALUE,
                                            textsForTts
                                        )
                                    }
                                    if (pendingParts.isEmpty()) {
                                        // When all TTS parts are read we should dismiss TTS activity.
                                        active = false
                                        // Cleared only after updateProgress and onTTSPartDone
                                        // above have read it.
                                        textsForTts.clear()
                                        managerRef.get()?.onTTSFinished(
                                            this@CnsTextToSpeech,
                                            currPart?.first
                                        )
                                    }
                                    }
                                }

                                override fun onError(utteranceId: String?) {
                                    mainHandler.post {
                                    // Pops the head like onDone so later parts stay matched. The
                                    // manager is told even for a null id, but an emptied queue
                                    // sends no onTTSFinished here.
                                    val currPart = pendingParts.pollFirst()
                                    managerRef.get()?.onTTSPartError(
                                        this@CnsTextToSpeech,
                                        utteranceId,
                                        currPart?.first,
                                        currPart?.second ?: Int.MIN_VALUE
                                    )
                                    if (pendingParts.isEmpty()) {
                                        active = false
                                        textsForTts.clear()
                                    }
                                    }
                                }
                            }
                        )

                        // Only this branch sets initOk, so every other path except the busy early
                        // return reaches the failure report below.
                        managerRef.get()?.onTTSReady(this)
                        initOk = true
                    }
                    TextToSpeech.LANG_MISSING_DATA -> {
                        if (!installPromptShown) {
                            val installIntent = Intent()
                            installIntent.action = TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA
                            managerRef.get()?.activity?.apply {
                                try {
                                    ContextCompat.startActivity(this, installIntent, Bundle())
                                } catch (runtimeException: RuntimeException) {
                                    runtimeException.printStackTrace()
                                    managerRef.get()?.onTTSFailed(4)
                                }
                                // Set whenever an activity was available, even if launching
                                // failed, so the install prompt is tried at most once per
                                // instance.
                                installPromptShown = true
                            }
                        }
                    }
                    TextToSpeech.LANG_NOT_SUPPORTED -> {
                        managerRef.get()?.onTTSFailed(5)
                    }
                }
            }
        } else {
            managerRef.get()?.onTTSFailed(4)
        }

        if (!initOk) {
            managerRef.get()?.onTTSFailed(4)
        }
    }

    /**
     * Stops playback but keeps textsForTts and lastReadPartPos, so resumeSpeak can queue the
     * remaining parts again.
     */
    fun pause() {
        started = false
        tts?.stop()
        managerRef.get()?.onTTSPaused()
    }

    fun quickSpeak(context: Context, text: String) {
        // stop shuts down any current engine first, so start always builds a fresh one whose
        // onInit has not run yet.
        stop()

        start(context)

        // Speak after a short delay so that TTS can initialize
        Handler(Looper.getMainLooper()).postDelayed(
            TaskRunnable(this, text, 19), 200
        )
    }

    fun resumeSpeak() {
        started = true
        // lastReadPartPos must lie between 0 and textsForTts.size, or subList throws. Every
        // remaining part is added with QUEUE_ADD, using its text as the utterance id.
        textsForTts.subList(lastReadPartPos, textsForTts.size).forEach {
            val bundle = Bundle()
            bundle.putString("utteranceId", it.second)
            tts?.speak(it.second, TextToSpeech.QUEUE_ADD, bundle, it.second)
        }
        managerRef.get()?.onTTSResumed()
    }

    fun setPitch(pitch: Float) {
        tts?.setPitch(pitch)
    }

    fun speak(initiator: IReadableByTTS, qmode: Int) {
        // qmode 1 appends, and any other value flushes. Only the first part uses this mode; later
        // parts always append, so the item is read in order. Example: three parts with qmode 0
        // flush on part 0, add parts 1 and 2, and record indices 0, 1, 2 in pendingParts. Nothing
        // happens when no engine exists.
        val queueMode = if (qmode == 1) TextToSpeech.QUEUE_ADD else TextToSpeech.QUEUE_FLUSH

        tts?.let {
            val parts = initiator.getTTSParts()
            parts.forEachIndexed { index, part ->
                val bundle = Bundle()
                bundle.putString("utteranceId", part)

                // A null string id is stored as empty. The part text is also the utterance id, so
                // identical parts share an id.
                textsForTts.add(Pair(initiator.getStringId().orEmpty(), part))
                pendingParts.addLast(Pair(initiator.getStringId().orEmpty(), index))
                it.speak(part, if (index == 0) queueMode else TextToSpeech.QUEUE_ADD, bundle, part)
            }
            if (parts.isNotEmpty()) {
                active = true
            }
        }
    }

    fun start(context: Context) {
        // Sets started before anything else. The data check is requested with code 1000 until one
        // request succeeds; its result goes to the activity, not here. An engine for a fixed
        // package is then always created with this object as init listener, so onInit follows
        // asynchronously.
        started = true

        if (!checkDataRequested) {
            val checkIntent = Intent()
            checkIntent.action = TextToSpeech.Engine.ACTION_CHECK_TTS_DATA
            managerRef.get()?.activity?.apply {
                try {
                    startActivityForResult(checkIntent, 1000 )
                    checkDataRequested = true
                } catch (aex: RuntimeException) {
                    checkDataRequested = false
                    aex.printStackTrace()
                    managerRef.get()?.onTTSFailed(6)
                }
            }
        }

        tts = TextToSpeech(context, this, "com.google.android.tts")
    }

    fun stop() {
        started = false

        // Clears both queues and the resume position before shutting the engine down. The
        // shut-down instance stays in tts, so start must run again before speaking.
        pendingParts.clear()
        textsForTts.clear()
        lastReadPartPos = 0

        try {
            tts?.let {
                it.stop()
                it.shutdown()
            }
        } catch (iae: IllegalArgumentException) {
            iae.printStackTrace()
        } catch (re: RuntimeException) {
            re.printStackTrace()
        }
        active = false

        managerRef.get()?.onTTSStopped(this)
    }

    /**
     * Compute percentage of text read by TTS.
     */
    fun updateProgress(
        initiatorUid: String?,
        ttsPart: String?,
        allText: List<Pair<String, String>>)
    : Float {
        // Matches on both item id and text and takes the first such entry.
        val index = allText.indexOfFirst {
            val first = it.first == initiatorUid
            first && it.second == ttsPart
        }
        var readNow = 0
        // Sums lengths up to and including the match, then divides by the total. Example: parts of
        // length 10, 30 and 60 with the second done give 40/100 = 0.4. No match gives index -1,
        // take(0) sums nothing and the result is 0. An empty list gives 0/0, which is NaN.
        for(i in allText.map { it.second }.take(index+1))
            readNow += i.length
        val allTtsText = allText.map { it.second }.sumOf { it.length }
        return (readNow.toFloat() / allTtsText.toFloat())
    }

    companion object {
        /**
         * Stays null until code in this module sets it.
         */
        var canUseCsTts: Boolean? = null
            internal set

        /**
         * Creates a standalone TTS instance whose init listener evaluates the TTS availability.
         */
        internal fun initTTSInfo(context: Context) {
            // The listener receives the ObjectRef before the engine exists. element is filled
            // right after construction, so the listener can reach the engine through it once the
            // constructor returns.
            val ttsRef = Ref.ObjectRef<TextToSpeech?>()
            val initListener = TtsInitListener(ttsRef)
            ttsRef.element = TextToSpeech(
                context,
                initListener,
                "com.google.android.tts"
            )
        }
    }
}
