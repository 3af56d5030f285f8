package cz.obrirel.common.tts

import android.content.ComponentName
import android.os.Handler
import android.os.Looper
import android.text.Spanned
import android.view.View
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.widget.TextView

import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cz.obrirel.common.media.tts.CnsTextToSpeech
import cz.obrirel.common.media.service.IMediaServiceHandlingScreen
import cz.obrirel.common.media.service.MediaService
import cz.obrirel.common.media.tts.ITTSCallback
import cz.obrirel.common.media.tts.model.TtsMediaModel
import cz.obrirel.common.util.BoundedForegroundColorSpan

import java.lang.ref.WeakReference

interface ITtsEnabledAdapter : ITTSCallback {

    /**
     * Dataset of items reflecting data set of adapter
     * Items will be notified and highlighted if implementing [IReadableByTTS]
     * */
    val ttsDataset: List<Any>?

    var overrideTtsDataset: List<Any>?

    var ttsIndexOverride: Int?

    var lifecycleOwner: WeakReference<LifecycleOwner>

    /**
     * This listener is used to scroll tts recycler to the [ITTSScrollListener.onTTSScroll] position.
     */
    var ttsScrollListener: ITTSScrollListener?

    /** The connection to the app's media service that [onTtsPressed] opened; null before. */
    var mediaBrowser: MediaBrowserCompat?

    /**
     * Reads the adapter's items aloud: connects to the app's media service and, once connected,
     * pauses the reading if the service is playing, else plays the readable items as one
     * text-to-speech item through the screen's playback manager.
     */
    fun onTtsPressed() {
        val context = ttsScrollListener?.getTTSRecycler()?.context ?: return
        val readable = ttsDataset?.filterIsInstance<IReadableByTTS>()?.takeIf { it.isNotEmpty() } ?: return
        mediaBrowser?.disconnect()
        val browser = MediaBrowserCompat(context, ComponentName(context, MediaService::class.java), object : MediaBrowserCompat.ConnectionCallback() {
            override fun onConnected() {
                val connected = mediaBrowser ?: return
                val controller = MediaControllerCompat(context, connected.sessionToken)
                connected.disconnect()
                if (controller.playbackState?.state == PlaybackStateCompat.STATE_PLAYING) {
                    controller.transportControls.pause()
                } else {
                    val id = readable.first().getStringId() ?: return
                    (context as? IMediaServiceHandlingScreen)?.mediaPlaybackManager?.play(TtsMediaModel(id, null, null, null, null, readable))
                }
            }
        }, null)
        mediaBrowser = browser
        browser.connect()
    }

    /*
    * Marks the finished part on the item that started reading and refreshes its row
    * */
    fun highlightAfterTTS(
        finishedText: String, initiatorId: String?, partIndex: Int, allText: List<Pair<String, String>>,
    ) {
        // Only items whose stringId matches the initiator and whose parts contain the finished
        // text get marked; every matching item is updated.
        ttsDataset?.let { dataset ->
            dataset.forEachIndexed { index, item ->
                if (item is IReadableByTTS && initiatorId == item.getStringId() && item.getTTSParts().contains(finishedText)) {
                    item.onTTSPartFinished(partIndex)
                    if (this is RecyclerView.Adapter<*>) {
                        // Row refresh is posted to the main looper because RecyclerView
                        // notifications must run on the UI thread.
                        Handler(Looper.getMainLooper()).post {
                            notifyItemChanged(index)
                        }
                    }
                }
            }
        }
    }

    override fun onTTSPartDone(
        ttsInstance: CnsTextToSpeech, text: String, initiatorUid: String?, partIndex: Int, ttsAllText: List<Pair<String, String>>
    ) {
        // TTS callbacks may arrive off the main thread, so item state changes are moved onto it.
        Handler(Looper.getMainLooper()).post {
            highlightAfterTTS(text, initiatorUid, partIndex, ttsAllText)
        }
    }

    override fun onTTSPartStart(
        ttsInstance: CnsTextToSpeech, text: String, initiatorUid: String?, partIndex: Int
    ) {
        Handler(Looper.getMainLooper()).post {
            ttsDataset?.forEachIndexed { index, item ->
                if (item is IReadableByTTS && initiatorUid == item.getStringId() && item.getTTSParts().contains(text)) {
                    // Scrolls to each matching item in turn; with duplicates the last match wins.
                    ttsScrollListener?.onTTSScroll(index, item, partIndex)
                }
            }
        }
    }

    override fun onTTSStopped(ttsInstance: CnsTextToSpeech) {
        resetTTSState()
    }

    fun resetTTSState() {
        // Int.MIN_VALUE marks an item as not being read, which bindTTSState treats as
        // non-highlighted.
        ttsDataset?.filterIsInstance<IReadableByTTS>()?.forEach {
            // clear old highlight
            it.lastIndexByTTS = Int.MIN_VALUE
            if (this is RecyclerView.Adapter<*>) {
                Handler(Looper.getMainLooper()).post {
                    // Position is looked up again when the post runs, since the dataset may have
                    // changed; items no longer present are skipped.
                    val position = ttsDataset?.indexOf(it) ?: -1
                    if (position >= 0) notifyItemChanged(position)
                }
            }
        }
    }

    /**
     * Interface purpose is to perform scrolling of TTS recycler to the item being read.
     */
    interface ITTSScrollListener {

        /**
         * TTS recycler view.
         */
        fun getTTSRecycler(): RecyclerView?

        var lastRecyclerTouchTime: Long

        /**
         * A finger is down on the recycler: no scroll to the read item until [enableScrollToRead].
         */
        fun disableScrollToRead() {
            lastRecyclerTouchTime = Long.MAX_VALUE
        }

        /**
         * The touch ended: scrolling to the read item goes on [MOVE_THRESHOLD] ms from now.
         */
        fun enableScrollToRead() {
            lastRecyclerTouchTime = System.currentTimeMillis()
        }

        /**
         * Scroll TTS recycler to the [position] of the [item] and optionally move the offset
         * according to the highlighted part of the [item]'s text.
         *
         * @param position Adapter position of the item.
         * @param item Item that is currently read.
         * @param partIndex Index of the TTS part being read.
         * @param ignoreParts Scroll only to the top of the item, ignoring the reading progress inside it.
         */
        fun onTTSScroll(
            position: Int, item: IReadableByTTS, partIndex: Int, ignoreParts: Boolean = false,
        ) {
            // A user touch within the last MOVE_THRESHOLD ms suppresses the automatic scroll, so
            // reading never fights a manual scroll in progress.
            if (System.currentTimeMillis() - lastRecyclerTouchTime < MOVE_THRESHOLD) return
            val foundChildren = ArrayList<View>()
            // Null when the row is not laid out; the scroll then only brings the item's top into
            // view.
            val childAtPosition =
                (getTTSRecycler()?.layoutManager as? LinearLayoutManager)?.findViewByPosition(position)
            if (childAtPosition != null && !ignoreParts) {
                item.getTTSParts().getOrNull(partIndex)?.let { text ->
                    // find view to highlight
                    childAtPosition.findViewsWithText(
                        foundChildren,
                        text,
                        View.FIND_VIEWS_WITH_TEXT
                    )

                    // calculate distance to the text
                    val textView = foundChildren.getOrNull(0) as? TextView ?: return
                    val childViewPos = IntArray(2)
                    textView.getLocationOnScreen(childViewPos)
                    val vhPos = IntArray(2)
                    childAtPosition.getLocationOnScreen(vhPos)
                    // Vertical distance of the matched text view from the top of the row, both
                    // measured in screen coordinates.
                    val top = childViewPos[1] - vhPos[1]

                    // multiply text view height by percentage of text for tts read and add to top
                    val highlightSpans = (textView.text as? Spanned)
                        ?.getSpans(0, textView.text.length, BoundedForegroundColorSpan::class.java)
                    // Sums the end offsets of all highlight spans; with the single span built from
                    // index 0 this is simply the highlighted length.
                    val highlightedSpan = highlightSpans?.sumOf { it.end } ?: 0

                    // Example: 120 highlighted chars of a 400-char text give 0.3, so the offset
                    // lands 30% down the text view. An empty text divides by zero and yields NaN.
                    val percentage = highlightedSpan.toFloat() / textView.text.length
                    // Offset is negated below so the row scrolls up until the currently read line
                    // sits at the top of the list.
                    val pos = top + (textView.height * percentage)
                    (getTTSRecycler()?.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(position,
                        -pos.toInt()
                    )
                } ?: (getTTSRecycler()?.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(
                    position,
                    0
                )
            } else {
                (getTTSRecycler()?.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(
                    position,
                    0
                )
            }
        }

        companion object {

            /**
             * Time in millis after the last user touch before the automatic scroll is performed.
             */
            const val MOVE_THRESHOLD = 1000
        }

    }
}
