/*
 * Lets the user pick a playback speed with a seek bar whose progress is an index into the
 * manager's list of available speeds. The manager is held weakly, so each step reads it again and
 * falls back to the default speed, a max of 1 or index 0 once it is gone. onCreate must inflate
 * dialogView first, because onCreateDialog wires the seek bar, labels and buttons only through it,
 * and onResume then moves the bar to the current speed. OK applies the chosen speed and dismisses
 * the dialog; Cancel only dismisses it.
 */
package cz.obrirel.seznamzpravy.media.player

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import cz.obrirel.common.media.manager.IMediaPlaybackManager
import cz.obrirel.common.media.util.MediaPlaybackSpeed
import cz.obrirel.common.util.kexts.leftMargin
import cz.obrirel.seznamzpravy.R
import cz.obrirel.seznamzpravy.widget.CustomSeekBar

import java.lang.ref.WeakReference
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

class MediaPlaybackSpeedDialog(): DialogFragment() {

    private var dialogView: View? = null
    /**
     * US symbols keep a dot separator whatever the locale; for example 1.25 prints as "1.25", 1.5
     * as "1.5" and 1.0 as "1".
     */
    private val df = DecimalFormat("#.##", DecimalFormatSymbols(Locale.US))
    /**
     * Only the secondary constructor sets this. It stays null when the fragment is created through
     * the no-arg constructor, which the framework uses when it recreates fragments.
     */
    internal var mediaManagerRef: WeakReference<IMediaPlaybackManager>? = null

    /**
     * A null manager is still wrapped, so the reference is non-null and get() returns null.
     */
    constructor(mediaManager: IMediaPlaybackManager?) : this() {
        mediaManagerRef = WeakReference(mediaManager)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Dismisses only when no manager was ever given. A collected manager instead falls back to
        // the default speed below.
        if (mediaManagerRef == null) dismiss()
        else activity?.also { activity ->

            dialogView = View.inflate(activity, R.layout.dialog_media_playback_speed, null)

            // If the manager was collected, the label shows the default playback speed.
            val playbackSpeed = mediaManagerRef?.get()
                ?.playbackSpeed
                ?: MediaPlaybackSpeed.getDefaultPlaybackSpeed()

            dialogView?.findViewById<TextView>(R.id.playback_speed_label)?.also { label ->
                label.text = String.format(
                    resources.getString(R.string.playback_speed_label),
                    df.format(playbackSpeed))
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        val builder = AlertDialog.Builder(activity)
        builder.setView(dialogView)

        val dialog = builder.create()

        // Max is the last index, so progress 0 to size-1 maps straight onto the list; with 5
        // speeds, max is 4. Without a manager, max is 1.
        dialogView?.findViewById<CustomSeekBar>(R.id.playback_speed)?.also { playbackSpeed ->

            playbackSpeed.max = mediaManagerRef?.get()
                ?.availablePlaybackSpeeds
                ?.let { it.size - 1 } ?: 1

            playbackSpeed.setOnSeekBarChangeListener(object: CustomSeekBar.OnSeekBarChangeListener {
                // The label is read from seekBar.progress on every change, whether or not the user
                // made it.
                override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {

                    mediaManagerRef?.get()
                        ?.availablePlaybackSpeeds
                        ?.also { availableSpeeds ->

                            val selectedSpeed = availableSpeeds[seekBar.progress]

                            dialogView?.findViewById<TextView>(R.id.playback_speed_label)?.also { label ->
                                label.text = String.format(
                                    playbackSpeed.resources.getString(R.string.playback_speed_label),
                                    df.format(selectedSpeed))
                            }
                        }
                }

                override fun onStartTrackingTouch(seekBar: SeekBar) {}

                override fun onStopTrackingTouch(seekBar: SeekBar) {}

                // Centers the label group over the thumb: for example, bar x 10 + margin 16 +
                // padding 8 + offset 100 - half of width 80 gives x 94.
                override fun onProgressLabelPositionChanged(newOffset: Int) {

                    val labelGroup = dialogView?.findViewById<ViewGroup>(R.id.speed_label_group)
                    val parentGroup = dialogView?.findViewById<ViewGroup>(R.id.speed_control_group)

                    val labelWidth = labelGroup?.width ?: 0
                    val parentLeftEdge = parentGroup?.leftMargin ?: 0

                    labelGroup?.also { it.x =
                        playbackSpeed.x + parentLeftEdge + playbackSpeed.paddingLeft + newOffset - labelWidth / 2
                    }
                }
            })
        }

        // Shows the first and last speeds at the ends of the bar. The text becomes null when the
        // manager is gone or the list is empty.
        dialogView?.findViewById<TextView>(R.id.min_speed)?.also { label ->
            label.text = mediaManagerRef?.get()
                ?.availablePlaybackSpeeds?.firstOrNull()
                ?.let {
                    String.format(
                        resources.getString(R.string.playback_speed_label),
                        df.format(it))
                }
        }

        dialogView?.findViewById<TextView>(R.id.max_speed)?.also { label ->
            label.text = mediaManagerRef?.get()
                ?.availablePlaybackSpeeds?.lastOrNull()
                ?.let {
                    String.format(
                        resources.getString(R.string.playback_speed_label),
                        df.format(it))
                }
        }

        val cancelButton = dialogView?.findViewById<TextView>(R.id.cancel_action)
        val okButton = dialogView?.findViewById<TextView>(R.id.ok_action)

        cancelButton?.setOnClickListener { dialog.dismiss() }

        // The progress is null only when the seek bar is missing, and then nothing is applied.
        okButton?.setOnClickListener {

            val selectedIndex = dialogView?.findViewById<CustomSeekBar>(R.id.playback_speed)
                ?.progress

            if (selectedIndex != null) {
                // If the manager was collected, the default speed is chosen, but the call below is
                // skipped because the manager is gone.
                val selectedSpeed = mediaManagerRef?.get()
                    ?.availablePlaybackSpeeds
                    ?.let { it[selectedIndex] }
                    ?: MediaPlaybackSpeed.getDefaultPlaybackSpeed()

                mediaManagerRef?.get()
                    ?.setPlaybackSpeed(selectedSpeed)
            }

            dialog.dismiss()
        }

        return dialog
    }

    /**
     * Runs after the dialog is built, so the thumb starts at the index of the current speed, or at
     * 0 without a manager.
     */
    override fun onResume() {
        super.onResume()

        dialogView?.findViewById<CustomSeekBar>(R.id.playback_speed)?.also { playbackSpeed ->
            playbackSpeed.progress = mediaManagerRef?.get()
                ?.let { it.availablePlaybackSpeeds.indexOf(it.playbackSpeed) } ?: 0
        }
    }

}
