/*
 * Shows the media player controls and keeps them in step with a playback manager that the hosting
 * activity provides. The view is built first, but the controls are wired only once the manager is
 * available: either at once in onViewCreated, or later when the activity calls
 * onMediaManagerReady. Both paths end in createUI, which sets button states, click handlers and
 * the speed label from the manager's current state. Playback callbacks then relink the current
 * model, rewire the play button and refresh the speed label. The listeners added when the view is
 * created are removed, and the binding cleared, when the view is destroyed.
 */
package cz.obrirel.seznamzpravy.media.player

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import cz.obrirel.common.media.controls.IMediaControl
import cz.obrirel.common.media.manager.IMediaManagerListener
import cz.obrirel.common.media.manager.IMediaPlaybackManager
import cz.obrirel.common.media.model.IBaseMediaModel
import cz.obrirel.common.media.service.IMediaServiceHandlingScreen
import cz.obrirel.common.util.kexts.setVisible
import cz.obrirel.seznamzpravy.R
import cz.obrirel.seznamzpravy.databinding.ViewMediaPlayerGroupBinding
import cz.obrirel.seznamzpravy.media.MediaActivity
import cz.obrirel.seznamzpravy.stat.ZpravyStatUtil
import cz.obrirel.seznamzpravy.widget.CustomSeekBar
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

class MediaPlayerFragment : Fragment(), IMediaControl, IMediaManagerListener {

    /**
     * Holds the binding only between onCreateView and onDestroyView, and is null outside that
     * window.
     */
    private var _binding: ViewMediaPlayerGroupBinding? = null

    /**
     * Throws if read while _binding is null, so callbacks that can arrive after the view is gone
     * must check _binding first, as createUI does.
     */
    private val binding: ViewMediaPlayerGroupBinding
        get() = _binding!!

    /**
     * Uses US symbols so the speed always shows a dot as the decimal separator, and drops trailing
     * zeros: 1.5 gives "1.5" and 1.0 gives "1".
     */
    private val df = DecimalFormat("#.##", DecimalFormatSymbols(Locale.US))

    /**
     * These control getters look the view up again on every access, and return null while the
     * fragment has no view.
     */
    override val position: TextView?
        get() = view?.findViewById<TextView>(R.id.player_current_time)

    override val progress: ProgressBar?
        get() = view?.findViewById<ProgressBar>(R.id.player_seek)

    override val duration: TextView?
        get() = view?.findViewById<TextView>(R.id.player_duration)

    override val bwdButton: ImageView?
        get() = view?.findViewById<ImageView>(R.id.player_back_10)

    override val fwdButton: ImageView?
        get() = view?.findViewById<ImageView>(R.id.player_forward_10)

    override val loading: View?
        get() = view?.findViewById<View>(R.id.player_loading)

    override val playButton: ImageView?
        get() = view?.findViewById<ImageView>(R.id.player_play)

    override val originTitleView: TextView?
        get() = view?.findViewById<TextView>(R.id.player_series_title)

    override val episodeTitleView: TextView?
        get() = view?.findViewById<TextView>(R.id.player_episodes_title)

    override val image: ImageView?
        get() = view?.findViewById<ImageView>(R.id.player_image)

    override val prevButton: ImageView?
        get() = view?.findViewById<ImageView>(R.id.player_prev)

    override val nextButton: ImageView?
        get() = view?.findViewById<ImageView>(R.id.player_next)

    /**
     * Null when the activity does not implement IMediaServiceHandlingScreen or has no manager yet.
     */
    override val mediaPlaybackManager: IMediaPlaybackManager?
        get() = (activity as? IMediaServiceHandlingScreen)?.mediaPlaybackManager

    override val pauseIconRes: Int get() {
        return R.drawable.ic_podcast_pause
    }

    override val playIconRes: Int get() {
        return R.drawable.ic_media_play
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = ViewMediaPlayerGroupBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Both listeners are removed before the binding is cleared, so manager callbacks stop
        // reaching this fragment once its views are gone.
        mediaPlaybackManager?.removeListener(this)
        (activity as? IMediaServiceHandlingScreen)?.removeMediaManagerListener(this)
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as? IMediaServiceHandlingScreen)?.addMediaManagerListener(this)
        // If the manager already exists, the UI is built now instead of waiting for
        // onMediaManagerReady.
        mediaPlaybackManager?.let {
            it.addListener(this)
            createUI()
        }
    }

    override fun onMediaManagerReady(mediaManager: IMediaPlaybackManager?) {
        mediaManager?.addListener(this)
        createUI()
    }

    private fun createUI() {
        // Guards against the ready callback arriving when the view is already destroyed.
        if (_binding == null) return
        binding.playerSeek.setOnSeekBarChangeListener(object : CustomSeekBar.OnSeekBarChangeListener {
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                seekBar ?: return
                // Seek bar progress is a percentage of the duration
                mediaPlaybackManager?.seekTo((seekBar.progress / 100.0 * getPlaybackDuration()).toLong())
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) = Unit
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) = Unit
        })
        binding.speedContainer.setOnClickListener { onSpeedClick(this, it) }

        val speed = mediaPlaybackManager?.playbackSpeed
        // Uses the same label format as onChangePlaybackSpeed.
        if (speed != null) binding.playbackSpeed.text = resources.getString(R.string.playback_speed_label).format(df.format(speed))
        // The loading indicator shows only while the manager is neither playing nor paused, and
        // the transport buttons are enabled only in those two states.
        loading?.setVisible(mediaPlaybackManager?.isPlayingOrPaused() == false)
        playButton?.isEnabled = mediaPlaybackManager?.isPlayingOrPaused() == true
        // Next and previous are enabled only when the queue has a neighbour.
        nextButton?.isEnabled = mediaPlaybackManager?.getNextInQueue() != null
        prevButton?.isEnabled = mediaPlaybackManager?.getPreviousInQueue() != null
        fwdButton?.isEnabled = mediaPlaybackManager?.isPlayingOrPaused() == true
        bwdButton?.isEnabled = mediaPlaybackManager?.isPlayingOrPaused() == true

        bwdButton?.setOnClickListener { onBackwardClick(this, it) }
        fwdButton?.setOnClickListener { onForwardClick(this, it) }
        nextButton?.setOnClickListener(nextClick)
        prevButton?.setOnClickListener(prevClick)

        // With no active playback, this block overrides the states set above: it links the last
        // played media and offers a play button that resumes it through playLast.
        if (mediaPlaybackManager?.isPlaybackActive == false) {
            mediaPlaybackManager?.lastPlayedMedia?.let { linkActivePlayback(it) }
            loading?.visibility = getInvisibilityFlagForView()
            playButton?.isEnabled = true
            playButton?.setImageResource(playIconRes)
            playButton?.setOnClickListener { onPlayLastClick(this, it) }
        }
    }

    /**
     * Called with the current model; it updates the next-episode preview and points the next and
     * previous listeners at this model.
     */
    override fun linkActivePlayback(model: IBaseMediaModel) {
        super.linkActivePlayback(model)
        val nextInQueue = mediaPlaybackManager?.getNextInQueue(model)

        if (nextInQueue != null) {
            binding.previewNextGroup.visibility = View.VISIBLE
            binding.playingEpisodeTitle.text = nextInQueue.mediaTitle
            binding.previewNextGroup.setOnClickListener { onSkipToNextClick(this, it) }
        } else {
            // INVISIBLE, rather than GONE, keeps the preview's space in the layout.
            binding.previewNextGroup.visibility = View.INVISIBLE
        }
        nextClick.linkedModel = model
        prevClick.linkedModel = model
        // The cast button is hidden for media of type 2
        val showCast = model.mediaType != 2
        (activity as MediaActivity).findViewById<View>(R.id.player_cast).setVisible(showCast)
    }

    override fun onStartPlayback(model: IBaseMediaModel) {
        super.onStartPlayback(model)
    }

    override fun onStopPlayback() {
        super.onStopPlayback()
        // After playback stops, tapping play resumes the last media through playLast.
        playButton?.setOnClickListener { onStopPlaybackClick(this, it) }
    }

    override fun onChangePlaybackSpeed(speed: Float) {
        binding.playbackSpeed.text = resources.getString(R.string.playback_speed_label).format(df.format(speed))
    }

    private fun onSpeedClick(fragment: MediaPlayerFragment, @Suppress("UNUSED_PARAMETER") v: View) {
        // The dialog gets the manager as it is when tapped, which may be null.
        MediaPlaybackSpeedDialog(fragment.mediaPlaybackManager)
            .show(fragment.childFragmentManager, "media_speed_dialog")
    }

    private fun onBackwardClick(fragment: MediaPlayerFragment, @Suppress("UNUSED_PARAMETER") v: View) {
        fragment.mediaPlaybackManager?.let {
            // The statistics hit is recorded only when a manager exists.
            ZpravyStatUtil.hitMediaBackward()
            it.rewind()
        }
    }

    private fun onForwardClick(fragment: MediaPlayerFragment, @Suppress("UNUSED_PARAMETER") v: View) {
        fragment.mediaPlaybackManager?.let {
            ZpravyStatUtil.hitMediaForward()
            it.fastForward()
        }
    }

    private fun onPlayLastClick(fragment: MediaPlayerFragment, @Suppress("UNUSED_PARAMETER") v: View) {
        fragment.mediaPlaybackManager?.playLast()
    }

    private fun onStopPlaybackClick(fragment: MediaPlayerFragment, @Suppress("UNUSED_PARAMETER") v: View) {
        fragment.mediaPlaybackManager?.playLast()
    }

    private fun onSkipToNextClick(fragment: MediaPlayerFragment, @Suppress("UNUSED_PARAMETER") v: View) {
        fragment.mediaPlaybackManager?.skipToNext()
    }

    /**
     * These listeners are created with the fragment, so they exist before createUI attaches them.
     */
    private val nextClick = ModelClickListener { model ->
        mediaPlaybackManager?.let {
            // Reports how far playback had got as a fraction, for example position 30000 of
            // duration 120000 gives 0.25.
            ZpravyStatUtil.hitMediaNext(getPlaybackPosition() / getPlaybackDuration().toFloat())
            it.skipToNext(model)
        }
    }

    private val prevClick = ModelClickListener { model ->
        mediaPlaybackManager?.let {
            ZpravyStatUtil.hitMediaPrev(getPlaybackPosition() / getPlaybackDuration().toFloat())
            it.skipToPrevious(model)
        }
    }

    /**
     * Lets one listener instance be attached once while the model it acts on is swapped through
     * linkedModel.
     */
    inner class ModelClickListener(val action: (IBaseMediaModel?) -> Unit) : View.OnClickListener {
        /**
         * Stays null until linkActivePlayback sets it, so a click before then passes null to the
         * action.
         */
        var linkedModel: IBaseMediaModel? = null
            get() = field
            set(value) {
                field = value
            }

        override fun onClick(v: View?) {
            action(linkedModel)
        }
    }
}
