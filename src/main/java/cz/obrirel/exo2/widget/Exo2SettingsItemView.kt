/*
 * A checkable settings row with an icon, a title and a value text, whose colors follow its enabled
 * and checked state. Every change of enabled, pressed or checked goes through handleState. That
 * method pushes the state set onto the drawables and picks the text and icon colors. Any of the
 * three child views may be missing from the layout, and each use is null-safe.
 */
package cz.obrirel.exo2.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Checkable
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import cz.obrirel.exo2.R

internal class Exo2SettingsItemView
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttrs: Int = 0,
    defStyleRes: Int = 0
) : LinearLayout(context, attrs, defStyleAttrs, defStyleRes), Checkable {
    companion object {
        private const val TAG = "Exo2SettingsItemView"
    }

    private val icon: View?
    private val text: TextView?
    private val value: TextView?
    private val iconColor: Int
    // Kept here, not in a drawable state; handleState reads it through isChecked.
    private var checked: Boolean = false

    init {
        LayoutInflater.from(context).inflate(R.layout.exo2_settings_dialog_item_layout, this, true)
        orientation = HORIZONTAL

        icon = findViewById(R.id.exo2_settings_item_icon)
        text = findViewById(R.id.exo2_settings_item_text)
        value = findViewById(R.id.exo2_settings_item_value)

        val attributes = context.obtainStyledAttributes(attrs, R.styleable.Exo2SettingsItemView, defStyleAttrs, defStyleRes)
        try {
            iconColor = attributes.getColor(R.styleable.Exo2SettingsItemView_settingsItemViewIconTint, ContextCompat.getColor(context, R.color.exo2_color_5))
            // mutate() gives this row its own copy of the drawable, so tinting it here and in
            // handleState leaves other users of the same resource unchanged.
            val icon = attributes.getDrawable(R.styleable.Exo2SettingsItemView_settingsItemViewIcon)?.mutate()
            this@Exo2SettingsItemView.icon?.background = icon
            icon?.setTint(iconColor)
            text?.text = attributes.getText(R.styleable.Exo2SettingsItemView_settingsItemViewText)
            value?.text = attributes.getText(R.styleable.Exo2SettingsItemView_settingsItemViewValue)
        }
        finally {
            attributes.recycle()
        }
    }

    // Example: enabled and checked gives [state_enabled, state_checked] and exo2_color_1 on the
    // text and icon. Disabled gives an empty state set and exo2_color_7, whatever the checked flag
    // is.
    private fun handleState() {
        val states = ArrayList<Int>().also {
            if (isEnabled) {
                it.add(android.R.attr.state_enabled)
            }

            if (isChecked) {
                it.add(android.R.attr.state_checked)
            }
        }.toIntArray()

        icon?.background?.setState(states)
        background?.setState(states)

        when {
            isEnabled -> when {
                isChecked -> {
                    val color = ContextCompat.getColor(context, R.color.exo2_color_1)
                    text?.setTextColor(color)
                    icon?.background?.setTint(color)
                }
                else -> {
                    text?.setTextColor(ContextCompat.getColor(context, R.color.exo2_color_5))
                    icon?.background?.setTint(iconColor)
                }
            }
            else -> {
                val color = ContextCompat.getColor(context, R.color.exo2_color_7)
                text?.setTextColor(color)
                icon?.background?.setTint(color)
            }
        }
    }

    override fun isChecked(): Boolean {
        return this.checked
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        handleState()
    }

    // Reapplies the colors after a press. The pressed flag itself is not part of the state set
    // that handleState builds.
    override fun setPressed(pressed: Boolean) {
        super.setPressed(pressed)
        handleState()
    }

    override fun setChecked(checked: Boolean) {
        // Stored first so that handleState sees the new value.
        this.checked = checked

        handleState()
    }

    override fun toggle() {
        setChecked(!checked)
    }

    // Returns Unit when the title view exists and null when it doesn't, so a caller can tell
    // whether the text was set.
    fun setText(text: CharSequence?): Unit? {
        return this.text?.run {
            this.text = text
        }
    }

    // Does nothing when the layout has no value view.
    fun updateValueText(text: CharSequence?) {
        this.value?.apply {
            this.text = text
        }
    }
}
