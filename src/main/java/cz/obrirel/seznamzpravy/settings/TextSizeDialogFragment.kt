/*
 * Builds a dialog with a seek bar over FontManager's scales and a label with the chosen scale. The
 * shown listeners change only the label as the bar moves. OK goes to a ClickHandler given the seek
 * bar, this fragment and the dialog, and cancel only dismisses.
 */
package cz.obrirel.seznamzpravy.settings

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.widget.SeekBar
import androidx.fragment.app.DialogFragment
import cz.obrirel.cns.util.FontManager
import cz.obrirel.seznamzpravy.R
import cz.obrirel.seznamzpravy.databinding.DialogTextSizeBinding
import unnamed.ClickHandler

/**
 * Picks the app's text scale on a seek bar (one step per FontManager.FontScaleEnum); OK applies
 * it (ClickHandler kind 15), cancel leaves it.
 */
class TextSizeDialogFragment : DialogFragment() {

    /** The scale in use, as the settings label shows it. */
    val currentTextScale: String
        get() = FontManager.getInstance(requireContext()).obsarvable.value?.scale.toString()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val binding = DialogTextSizeBinding.inflate(layoutInflater)
        val scales = FontManager.FontScaleEnum.values()
        // When FontManager holds no value yet, the scale counts as NORMAL.
        val current = FontManager.getInstance(requireContext()).obsarvable.value?.fontscale
            ?: FontManager.FontScaleEnum.NORMAL
        // Progress runs from 0 to size-1 and is used as the enum ordinal, e.g. four scales give 0
        // to 3, and progress 2 is values()[2].
        binding.fontSize.max = scales.size - 1
        binding.fontSize.progress = current.ordinal
        binding.textSize.text = getString(R.string.settings_text_size_label, current.scale.toString())
        binding.fontSize.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                binding.textSize.text = getString(R.string.settings_text_size_label, scales[progress].scale.toString())
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
        // The dialog has no builder buttons; the layout's own OK and cancel views carry the
        // actions.
        val dialog = AlertDialog.Builder(requireContext()).setView(binding.root).create()
        binding.okAction.setOnClickListener(ClickHandler(binding.fontSize, this, 15, dialog))
        binding.cancelAction.setOnClickListener { dialog.dismiss() }
        return dialog
    }
}
