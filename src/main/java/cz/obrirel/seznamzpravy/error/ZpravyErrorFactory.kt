/*
 * Shows errors inside a given container, either as a small dialog with retry and close buttons or
 * as a full screen with a retry button. Both methods inflate their layout only into an empty
 * container and then bind the existing views. An error type of 0 selects the no-connection icon or
 * layout, and any other type selects the general one. Each method returns the container it was
 * given, or null when none was given.
 */
package cz.obrirel.seznamzpravy.error

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cz.obrirel.common.error.ErrorModel
import cz.obrirel.common.error.IErrorFactory
import cz.obrirel.common.util.kexts.inflate
import cz.obrirel.seznamzpravy.R

object ZpravyErrorFactory : IErrorFactory {
    override fun createDialog(
        layout: ViewGroup?,
        error: ErrorModel,
        action: () -> Unit
    ): ViewGroup? {
        // A null layout builds nothing and comes back as null.
        layout?.let {
            // Builds the dialog into an empty layout, or refreshes the one built earlier, so
            // repeated errors do not stack dialogs; listeners are rebound on every call.
            if (it.childCount < 1 || it.findViewById<View>(R.id.error_dialog) != null) {

                // Reached only for an empty container or one that already holds the dialog. A
                // container with other children is left untouched.
                val title: Int = error.warningTextId
                val icon = if (error.type == 0) {
                    R.drawable.ic_wifi_disconnected_white
                } else R.drawable.ic_error_general


                if (it.childCount < 1) it.inflate(R.layout.cns_error_dialog, true)
                val error_dialog =
                    it.findViewById<LinearLayout>(R.id.error_dialog).apply {
                        // Set visible on every call, so a dialog hidden by its close button
                        // reappears for the next error.
                        visibility = View.VISIBLE
                    }

                it.findViewById<TextView>(R.id.error_dialog_title).setText(title)
                it.findViewById<ImageView>(R.id.error_dialog_info).setImageResource(icon)

                it.findViewById<ImageView>(R.id.error_dialog_retry).apply {
                    setOnClickListener {
                        action()
                    }
                    setImageResource(R.drawable.ic_refresh_white)

                }

                it.findViewById<ImageView>(R.id.error_dialog_close).apply {
                    setOnClickListener {
                        // Only hides the dialog. The views stay in the container, so the next call
                        // reuses them.
                        error_dialog.visibility = View.GONE
                    }
                    setImageResource(R.drawable.ic_close_white)
                }
            }
        }

        return layout
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun createScreen(
        layout: ViewGroup?,
        error: ErrorModel,
        action: () -> Unit
    ): ViewGroup? {
        layout?.run {
            // Consumes every touch and stops parents from intercepting it, so the error screen
            // keeps touches from reaching content behind it.
            setOnTouchListener { view, _ ->
                view.parent?.requestDisallowInterceptTouchEvent(true)
                true
            }
            // Inflated only into an empty container. The layout chosen for the first error
            // therefore stays even if a later error has a different type.
            if (childCount == 0) {
                val layoutId = if (error.type == 0) {
                    R.layout.error_no_connection_layout
                } else R.layout.error_something_wrong_layout

                inflate(layoutId, true)
            }

            // Looked up optionally, so a layout without this view gets no retry action. When
            // present, the listener is replaced on each call and runs the latest action.
            findViewById<View>(R.id.error_screen_retry)?.apply {
                setOnClickListener {
                    action()
                }
            }
        }
        return layout
    }
}
