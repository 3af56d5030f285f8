package cz.obrirel.exo2.widget

import android.app.Dialog
import android.content.Context
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.media3.common.C.TRACK_TYPE_AUDIO
import androidx.media3.common.C.TRACK_TYPE_TEXT
import androidx.media3.common.C.TRACK_TYPE_VIDEO

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

import cz.obrirel.exo2.R
import cz.obrirel.exo2.SznExo2.Consts
import cz.obrirel.exo2.SznExo2.Consts.DEFAULT_PLAYBACK_SPEED
import cz.obrirel.exo2.SznExo2.Consts.DEFAULT_PLAYBACK_SPEEDS
import cz.obrirel.exo2.SznExo2.Consts.LIVE_PLAYBACK_MAXIMUM_SPEED
import cz.obrirel.exo2.SznExo2.Consts.TRACK_TYPE_VIDEO_AUTO_VALUE
import cz.obrirel.exo2.iface.PlaybackStatesSnapshot
import cz.obrirel.exo2.iface.PlayerListener
import cz.obrirel.exo2.iface.PlayerWidgetListener
import cz.obrirel.exo2.iface.SznPlaybackParameters
import cz.obrirel.exo2.iface.TrackTypeFormat

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

/**
 * The Exo2SettingsDialog is a utility class responsible for displaying the settings dialog.
 * It provides logic for:
 * * displaying the current tracks, switching them if needed,
 * * showing current playback speed or switching it as well.
 *
 * The class implements the [PlayerListener] interface and reacts to player changes accordingly so that is stays up to date.
 * All communication with the player is realized through the constructuion parameters.
 *
 * @property context the context in which the dialog is presented.
 *
 * @property updateTrackTypeFormat a method used to propagate the track changes made in the dialog.
 *
 * @property updatePlaybackSpeed a method used to propagate the playback speed changes made in the dialog.
 *
 * @property getPlaybackParams a method for accessing current playback parameters.
 *
 * @property getPlaybackStates a method for accessing current playback states.
 */
class Exo2SettingsDialog(
    val context: Context,
    private val updateTrackTypeFormat: (TrackTypeFormat) -> Unit,
    private val updatePlaybackSpeed: (Float) -> Unit,
    private val getPlaybackParams: () -> SznPlaybackParameters?,
    private val getPlaybackStates: () -> PlaybackStatesSnapshot?,
) : PlayerListener, PlayerWidgetListener {

    private var video: Exo2SettingsItemView? = null
    private var audio: Exo2SettingsItemView? = null
    private var subtitles: Exo2SettingsItemView? = null
    private var playbackScale: Exo2SettingsItemView? = null
    private var availableFormatsContainer: ViewGroup? = null
    private var currentFormat: Exo2SettingsItemView? = null

    private val action: () -> Unit = {
        currentFormat?.setChecked(true)
    }

    //region Private methods
    /**
     * Resets the item dialog state and shows the previous dialog again.
     */
    private fun dismissItemDialog(previous: Dialog?) {
        // Clearing these stops later track callbacks from checking rows in a sheet that is no
        // longer shown.
        availableFormatsContainer = null
        currentFormat = null
        previous?.show()
    }
    /**
     * Shows the [Dialog] with [Exo2SettingsItemView]. Each item represents one available format from formats Collection.
     * Formats are represented as [Float] being PlaybackSpeeds or [TrackTypeFormat] being SubtitleTracks, AudioTracks and VideoQualityTracks.
     *
     * @param context [Context]
     * @param formats [Collection] of [Float] or [TrackTypeFormat]
     */
    @JvmOverloads
    fun showItemDialog(
        context: Context,
        @DrawableRes titleIcon: Int,
        @StringRes titleText: Int,
        formats: Collection<Any>,
        current: Any?,
        previous: Dialog? = null
    ) {
        val dialog = BottomSheetDialog(context)

        dialog.setContentView(R.layout.exo2_settings_formats_dialog_layout)
        dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED

        dialog.findViewById<Exo2SettingsHeaderView?>(R.id.exo2_settings_title)?.apply {
            setIcon(titleIcon)
            setText(titleText)
        }

        availableFormatsContainer = dialog.findViewById(R.id.exo2_settings_formats)

        availableFormatsContainer?.let { container ->
            formats.forEach {
                val view = LayoutInflater.from(context).inflate(
                    R.layout.exo2_setting_format_row_layout, availableFormatsContainer, false
                )
                // If the inflated root is not an Exo2SettingsItemView, viewItem is null and
                // addView receives null, so the row layout must have that view as its root.
                val viewItem = view as? Exo2SettingsItemView
                // Rows whose value type disagrees with current, for example a TrackTypeFormat list
                // with a Float current, fall through here and are added with no text and no
                // checked match.
                when {
                    it is TrackTypeFormat
                            && (current == null || current is TrackTypeFormat) -> {
                        // Rows match by id, not equality. A null current never matches a non-null
                        // id, so no audio or subtitle row starts checked when nothing is selected.
                        if (it.id == (current as TrackTypeFormat?)?.id) {
                            currentFormat = viewItem
                        }
                        viewItem?.setText(it.getFormattedOutput(context))
                    }

                    // A Float row only gets its text when current is also a Float; with a null
                    // current the speed row is still added, tagged and clickable, but shows no
                    // label.
                    it is Float
                            && current is Float -> {
                        if (it == current) {
                            currentFormat = viewItem
                        }
                        viewItem?.setText(getSpeedLabel(it))
                    }
                }

                viewItem?.setOnClickListener(::formatClick)
                viewItem?.tag = it
                container.addView(viewItem)
            }
            // The check is deferred by POST_DELAY_MS rather than applied inline, and only the row
            // matched while inflating is marked; if no row matched current, currentFormat stays
            // null and nothing is checked.
            container.postDelayed(action, Consts.POST_DELAY_MS)
        }

        dialog.findViewById<View?>(R.id.exo2_settings_close)?.setOnClickListener {
            dialog.dismiss()
        }

        // Both dismiss and cancel route through dismissItemDialog so the item state is cleared and
        // the hidden settings sheet is shown again however the sheet closes.
        dialog.setOnDismissListener {
            dismissItemDialog(previous)
        }

        dialog.setOnCancelListener {
            dismissItemDialog(previous)
        }

        dialog.show()
    }

    /**
     * OnCLick method for format items. Needed to unpack the value and call proper callbacks.
     * @param view item on which the click is invoked.
     */
    private fun formatClick(view: View?) {
        view?.tag?.let {
            when (it) {
                is TrackTypeFormat -> {
                    updateTrackTypeFormat(it)
                }

                is Float -> {
                    updatePlaybackSpeed(it)
                }
            }
        }
        // The row is checked locally straight away; the later track callback selects it again by
        // equality in setTrackTypeFormat.
        formatSelect(view)
    }

    /**
     * Selects the view and deselects previous one.
     * @param view view to be selected.
     */
    private fun formatSelect(view: View?) {
        // Only one row holds the checked state: the previous one is unchecked before the new one
        // is stored and checked.
        currentFormat?.setChecked(false)
        currentFormat = view as? Exo2SettingsItemView
        currentFormat?.setChecked(true)
    }

    /**
     * Returns the label for formatting options used as labels in the main dialog.
     * @param format the format for which the label is generated.
     * @return the label
     */
    private fun getFormatLabel(format: TrackTypeFormat): CharSequence {
        return when (format.trackType) {
            TRACK_TYPE_AUDIO -> {
                // With zero or one audio track, the default label is shown instead of the track
                // name because there is nothing to choose between.
                val audioTracks = trackTypeFormatsAudio()?.size ?: 0
                if (audioTracks > 1) {
                    format.getFormattedOutput(context)
                } else context.getString(R.string.exo2_track_selection_default)
            }

            // A non-overridden video format is the adaptive choice, so it reads as auto followed
            // by the playing quality in brackets, joined by a non-breaking space so the pair does
            // not wrap apart.
            TRACK_TYPE_VIDEO -> if (format.isOverriddenFormat)
                format.getFormattedOutput(context) else SpannableStringBuilder()
                .apply {
                    append(context.getString(R.string.exo2_track_selection_auto))
                    append("\u00A0(")
                    append(format.getFormattedOutput(context))
                    append(")")
                }

            TRACK_TYPE_TEXT -> {
                // With zero or one text track, the unavailable label is shown in place of the
                // track name.
                val textTracks = trackTypeFormatsText()?.size ?: 0
                if (textTracks > 1) {
                    format.getFormattedOutput(context)
                } else context.getString(R.string.exo2_track_selection_unavailable)
            }

            else -> format.getFormattedOutput(context)
        }
    }

    /**
     * Returns the label for playback speed value.
     * @param playbackSpeed the playback speed value to format.
     * @return the label
     */
    private fun getSpeedLabel(playbackSpeed: Float): CharSequence {
        // Locale.US fixes the decimal point whatever the device locale, and "#.##" drops trailing
        // zeros, so 1.0f gives "1x", 1.5f gives "1.5x" and 1.25f gives "1.25x".
        return PLAYBACK_SPEED_FORMAT.format(
            DecimalFormat("#.##", DecimalFormatSymbols(Locale.US)).format(playbackSpeed)
        )
    }

    /**
     * Current playback speed for label display and checking.
     * @return playback speed
     */
    private fun playbackSpeed(): Float {
        // Falls back to DEFAULT_PLAYBACK_SPEED when no playback parameters are available, so the
        // speed row always has a value to show and match.
        return getPlaybackParams()?.getPlaybackSpeed() ?: DEFAULT_PLAYBACK_SPEED
    }

    /**
     * Label update for playback speed track.
     * @param playbackSpeed the playback speed
     */
    private fun setPlaybackSpeed(playbackSpeed: Float) {
        playbackScale?.updateValueText(getSpeedLabel(playbackSpeed))
    }

    /**
     * Changes the track on which the [trackTypeFormat] belongs.
     * @param trackTypeFormat new [TrackTypeFormat]
     */
    private fun setTrackTypeFormat(trackTypeFormat: TrackTypeFormat) {
        // If no item sheet is open the container is null, the loop runs zero times, and only the
        // main sheet label is updated below.
        val childCount = availableFormatsContainer?.childCount ?: 0
        for (i in 0 until childCount) {
            val child = availableFormatsContainer?.getChildAt(i)
            val format = child?.tag as? TrackTypeFormat
            // This compares by equality, unlike the id match used when the rows are built.
            if (trackTypeFormat == format) {
                formatSelect(child)
            }
        }
        when (trackTypeFormat.trackType) {
            TRACK_TYPE_AUDIO -> {
                audio?.updateValueText(getFormatLabel(trackTypeFormat))
            }

            TRACK_TYPE_VIDEO -> {
                video?.updateValueText(getFormatLabel(trackTypeFormat))
            }

            TRACK_TYPE_TEXT -> {
                subtitles?.updateValueText(getFormatLabel(trackTypeFormat))
            }
        }
    }
    //endregion

    /**
     * Currently selected audio format.
     * @return [TrackTypeFormat] or null
     */
    private fun trackTypeFormatAudio(): TrackTypeFormat? {
        return getPlaybackParams()?.getPlaybackAudioFormat()
    }

    /**
     * Currently selected subtitles format.
     * @return [TrackTypeFormat] or null
     */
    private fun trackTypeFormatText(): TrackTypeFormat? {
        return getPlaybackParams()?.getPlaybackTextFormat()
    }

    /**
     * Currently selected video quality format or auto.
     * @return [TrackTypeFormat] or null for auto
     */
    private fun trackTypeFormatVideo(): TrackTypeFormat? {
        return getPlaybackParams()?.getPlaybackVideoFormat()
    }

    /**
     * Available audio format.
     * @return [Collection] of [TrackTypeFormat]
     */
    private fun trackTypeFormatsAudio(): Collection<TrackTypeFormat>? {
        return getPlaybackParams()?.getPlaybackAudioFormats()
    }

    /**
     * Available subtitles formats.
     * @return [Collection] of [TrackTypeFormat]
     */
    private fun trackTypeFormatsText(): Collection<TrackTypeFormat>? {
        return getPlaybackParams()?.getPlaybackTextFormats()
    }

    /**
     * Available video format.
     * @return [Collection] of [TrackTypeFormat]
     */
    private fun trackTypeFormatsVideo(): Collection<TrackTypeFormat>? {
        return getPlaybackParams()?.getPlaybackVideoFormats()
    }

    /**
     * Opens the playback speed selection on top of the settings [dialog].
     * @param dialog [BottomSheetDialog]
     * @param context [Context]
     */
    private fun showPlaybackSpeedDialog(dialog: BottomSheetDialog, context: Context) {
        val playbackSpeeds: Collection<Float> = getPlaybackParams()?.getPlaybackSpeeds()
            ?: DEFAULT_PLAYBACK_SPEEDS
        var filtered = playbackSpeeds
        // At the live edge, speeds above LIVE_PLAYBACK_MAXIMUM_SPEED are left out; the current
        // speed is still passed in, so if it was filtered out no row is checked.
        val isOnLiveEdge = getPlaybackStates()?.isOnLiveEdge == true
        if (isOnLiveEdge) {
            filtered = playbackSpeeds.filter { it <= LIVE_PLAYBACK_MAXIMUM_SPEED }
        }
        // The settings sheet is hidden, not dismissed, so it can be shown again as the previous
        // dialog when the item sheet closes.
        dialog.hide()
        showItemDialog(
            context,
            R.drawable.exo2_icon_playback_speed,
            R.string.exo2_controls_playback_speed,
            filtered,
            playbackSpeed(),
            dialog
        )
    }

    /**
     * Opens the video quality selection on top of the settings [dialog].
     * @param dialog [BottomSheetDialog]
     * @param context [Context]
     */
    private fun showVideoQualityDialog(dialog: BottomSheetDialog, context: Context) {
        // The settings sheet is hidden before the null check; if no video formats exist, no item
        // sheet opens and the settings sheet stays hidden.
        dialog.hide()
        val videoTracks = trackTypeFormatsVideo()
        //AUTO value is always listed first
        val displayFormats = videoTracks
            ?.sortedByDescending {
                // Mapping the auto value to Int.MAX_VALUE keeps it above every real height, so the
                // list reads auto, then qualities from highest to lowest.
                if (TRACK_TYPE_VIDEO_AUTO_VALUE == it) {
                    Int.MAX_VALUE
                } else {
                    it.height
                }
            }
        // Only an overridden format counts as the user's choice; otherwise the auto row is the
        // current one.
        val current = trackTypeFormatVideo()?.takeIf {
            it.isOverriddenFormat
        } ?: TRACK_TYPE_VIDEO_AUTO_VALUE
        displayFormats?.let {
            showItemDialog(
                context,
                R.drawable.exo2_icon_video_quality,
                R.string.exo2_track_selection_title_video,
                it,
                current,
                dialog
            )
        }
    }

    /**
     * Opens the audio track selection on top of the settings [dialog].
     * @param dialog [BottomSheetDialog]
     * @param context [Context]
     */
    private fun showAudioTrackDialog(dialog: BottomSheetDialog, context: Context) {
        // As with video, the settings sheet is hidden even when no audio tracks exist and no item
        // sheet follows.
        dialog.hide()
        val audioTracks = trackTypeFormatsAudio()
        // The current audio row is found by language, so with several tracks of the same language
        // the first one listed is treated as current.
        val current = audioTracks?.firstOrNull {
            it.language == trackTypeFormatAudio()?.language
        }
        audioTracks?.let {
            showItemDialog(
                context,
                R.drawable.exo2_icon_volume_on,
                R.string.exo2_track_selection_title_audio,
                it,
                current,
                dialog
            )
        }
    }

    /**
     * Opens the subtitles selection on top of the settings [dialog].
     * @param dialog [BottomSheetDialog]
     * @param context [Context]
     */
    private fun showSubtitlesDialog(dialog: BottomSheetDialog, context: Context) {
        val textTracks = trackTypeFormatsText()
        val current = trackTypeFormatText()
        // Unlike video and audio, the settings sheet is hidden only when a subtitle list exists,
        // so it stays visible otherwise.
        textTracks?.let {
            dialog.hide()
            showItemDialog(
                context,
                R.drawable.exo2_selector_subtitles,
                R.string.exo2_track_selection_title_text,
                it,
                current,
                dialog
            )
        }
    }

    //region Setting dialog init properties.
    override fun onCastActivated(
        playbackStatesSnapshot: PlaybackStatesSnapshot
    ) {
        super<PlayerListener>.onCastActivated(playbackStatesSnapshot)
        // While casting, video and audio rows are disabled and show fixed auto and default labels
        // instead of the local track selection.
        video?.isEnabled = false
        video?.updateValueText(context.getString(R.string.exo2_track_selection_auto))
        audio?.isEnabled = false
        audio?.updateValueText(context.getString(R.string.exo2_track_selection_default))
    }

    override fun onCastDeactivated(playbackStatesSnapshot: PlaybackStatesSnapshot) {
        super<PlayerListener>.onCastDeactivated(playbackStatesSnapshot)
        // After casting ends, each row is enabled only when more than one option exists, matching
        // the rule in showSettingsDialog.
        video?.isEnabled = (trackTypeFormatsVideo()?.size ?: 0) > 1
        video?.updateValueText(trackTypeFormatVideo()?.let { getFormatLabel(it) })
        audio?.isEnabled = (trackTypeFormatsAudio()?.size ?: 0) > 1
        audio?.updateValueText(trackTypeFormatAudio()?.let { getFormatLabel(it) })
    }

    override fun onPlaybackSpeedChange(speed: Float) {
        super<PlayerListener>.onPlaybackSpeedChange(speed)
        setPlaybackSpeed(speed)
    }

    override fun onPlaybackSpeedSettingsChanged(playbackAttached: Boolean, speed: Float) {
        super<PlayerWidgetListener>.onPlaybackSpeedSettingsChanged(playbackAttached, speed)
        //update the label here only when no playback is attached.
        if (!playbackAttached) {
            setPlaybackSpeed(speed)
        }
    }

    override fun onTrackFormatSettingsChanged(playbackAttached: Boolean, trackTypeFormat: TrackTypeFormat) {
        super<PlayerWidgetListener>.onTrackFormatSettingsChanged(playbackAttached, trackTypeFormat)
        //update the track here only when no playback is attached.
        if (!playbackAttached) {
            setTrackTypeFormat(trackTypeFormat)
        }
    }

    override fun onTrackTypeFormatChange(
        trackTypeFormat: TrackTypeFormat,
        playbackStatesSnapshot: PlaybackStatesSnapshot
    ) {
        super<PlayerListener>.onTrackTypeFormatChange(trackTypeFormat, playbackStatesSnapshot)
        setTrackTypeFormat(trackTypeFormat)
    }

    override fun onTracksChanged(
        trackType: Int,
        formats: Collection<TrackTypeFormat>,
        playbackStatesSnapshot: PlaybackStatesSnapshot
    ) {
        super<PlayerListener>.onTracksChanged(trackType, formats, playbackStatesSnapshot)
        //Re-applies the checked state of the current format item.
        formatSelect(currentFormat)
    }
    //endregion

    override val logTag
        get() = TAG

    /**
     * Main entry point for unified settings dialog opening.
     * @param context [Context]
     */
    fun showSettingsDialog(context: Context) {
        val dialog = BottomSheetDialog(context)

        dialog.setContentView(R.layout.exo2_settings_dialog_layout)
        dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED

        video = dialog.findViewById(R.id.exo2_settings_video)
        video?.also { view ->
            val isCasting = getPlaybackStates()?.isCasting() == true
            // While casting, the video label is fixed to auto and the row is disabled regardless
            // of the local track list.
            val currentVideoTrack: CharSequence? = if (isCasting) {
                this.context.getString(R.string.exo2_track_selection_auto)
            } else {
                 trackTypeFormatVideo()?.let(::getFormatLabel)
            }
            // A row with fewer than two choices is disabled, since opening it would offer nothing
            // to switch to.
            video?.isEnabled = !isCasting && (trackTypeFormatsVideo()?.size ?: 0) > 1
            video?.updateValueText(currentVideoTrack)
            // The sheet being built is passed so the item sheet can hide it and show it again on
            // close.
            view.setOnClickListener { showVideoQualityDialog(dialog, context) }
        }

        audio = dialog.findViewById<Exo2SettingsItemView?>(R.id.exo2_settings_audio)
        audio?.also { view ->
            val isCasting = getPlaybackStates()?.isCasting() == true
            val currentAudioTrack: CharSequence? = if (isCasting) {
                this.context.getString(R.string.exo2_track_selection_default)
            } else {
                trackTypeFormatAudio()?.let(::getFormatLabel)
            }
            audio?.isEnabled = !isCasting && (trackTypeFormatsAudio()?.size ?: 0) > 1
            audio?.updateValueText(currentAudioTrack)
            view.setOnClickListener { showAudioTrackDialog(dialog, context) }
        }

        subtitles = dialog.findViewById<Exo2SettingsItemView?>(R.id.exo2_settings_subtitles)
        subtitles?.also { view ->
                subtitles?.isEnabled = (trackTypeFormatsText()?.size ?: 0) > 1
                subtitles?.updateValueText(trackTypeFormatText()?.let(::getFormatLabel))
                view.setOnClickListener { showSubtitlesDialog(dialog, context) }
            }

        playbackScale =
            dialog.findViewById<Exo2SettingsItemView?>(R.id.exo2_settings_playback_scale)
        playbackScale?.also { view ->
                    val speedLabel = getSpeedLabel(playbackSpeed())
                    playbackScale?.updateValueText(speedLabel)
                    view.setOnClickListener { showPlaybackSpeedDialog(dialog, context) }
                }

        dialog.findViewById<View?>(R.id.exo2_settings_close)?.setOnClickListener {
            dialog.dismiss()
        }

        dialog.show()
    }

    companion object {
        private const val PLAYBACK_SPEED_FORMAT = "%sx"
        private const val TAG = "Exo2SettingsDialog"
    }
}
