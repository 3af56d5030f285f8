/*
 * Header row for the settings dialog. It inflates its layout into itself and shows an icon, drawn
 * as a view background, next to a title. Both can be given as XML attributes and changed later by
 * resource id.
 */
package cz.obrirel.exo2.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import cz.obrirel.exo2.R

internal class Exo2SettingsHeaderView
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttrs: Int = 0,
    defStyleRes: Int = 0
) : LinearLayout(context, attrs, defStyleAttrs, defStyleRes) {
    companion object {
        private const val TAG = "Exo2SettingsHeaderView"
    }

    private val icon: View
    private val text: TextView

    init {
        LayoutInflater.from(context).inflate(R.layout.exo2_settings_header_layout, this, true)
        orientation = HORIZONTAL

        // Construction fails right away if the inflated layout lacks either view, because both
        // fields are non-null.
        icon = findViewById<View>(R.id.exo2_settings_header_icon) ?: throw IllegalStateException("Not found view.")
        text = findViewById<TextView>(R.id.exo2_settings_header_text) ?: throw IllegalStateException("Not found view.")

        context.obtainStyledAttributes(attrs, R.styleable.Exo2SettingsHeaderView, defStyleAttrs, defStyleRes).apply {
            try {
                // icon background
                icon.background = this.getDrawable(R.styleable.Exo2SettingsHeaderView_settingsHeaderViewIcon)
                // text
                text.text = this.getText(R.styleable.Exo2SettingsHeaderView_settingsHeaderViewText)
            }
            finally {
                // Recycling in finally returns the typed array even when reading an attribute
                // throws.
                this.recycle()
            }
        }
    }

    // Sets the icon as a background, the same way init applies the XML attribute.
    fun setIcon(@DrawableRes icon: Int) {
        this.icon.setBackgroundResource(icon)
    }
    fun setText(@StringRes text: Int) {
        this.text.setText(text)
    }
}
