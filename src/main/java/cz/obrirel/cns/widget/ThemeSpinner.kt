/*
 * Lets the user pick a dark-mode setting from a styled dropdown, saves the choice in CnsPrefs
 * under the key "theme" as "dark", "light" or "auto", and applies it through CnsUtil.applyTheme.
 * Colors come from styled attributes. The inner adapter uses them to paint the dropdown rows and
 * the selected row. Opening runs through performClick, which sets hasBeenOpened and notifies the
 * listener. Closing is detected when window focus returns while that flag is set, and this
 * triggers performClosedEvent. The listener's default methods hide the selected row in the open
 * dropdown and swap the arrow tint between arrowColor and arrowSelectedColor.
 */
package cz.obrirel.cns.widget

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.TextView

import androidx.appcompat.widget.AppCompatSpinner

import cz.obrirel.cns.R
import cz.obrirel.cns.util.CnsUtil
import cz.obrirel.common.util.CnsPrefs

/**
 * Styled spinner with color variables. Spinner has two actions defined:
 *      onThemeChange - called when user change theme in spinner
 *      onSpinnerOpened/onSpinnerClosed - this actions are handling arrow icon color change
 */
class ThemeSpinner @JvmOverloads constructor(context: Context,
                                             attrs: AttributeSet? = null,
                                             defStyleAttr: Int = R.attr.themeSpinnerDefStyle
): AppCompatSpinner(context, attrs, defStyleAttr) {
    /**
     * Only onThemeChange must be implemented. The two spinner callbacks have default bodies, so an
     * implementer keeps the hidden-row and arrow-tint behavior unless it overrides them.
     */
    interface OnSpinnerEventsListener {
        fun onThemeChange()
        fun onSpinnerOpened(spinner: ThemeSpinner){
            // Stores the current selection in the adapter, so that row is drawn with zero height
            // and the open dropdown lists only the other choices.
            spinner.adapter?.let {
                (it as? ThemeSpinnerAdapter)?.let { adapter ->
                    adapter.positionToHide = spinner.selectedItemPosition
                }
            }
            // Tinting is skipped when both colors are equal, because the filter set in init
            // already shows that color; mutate() keeps the filter change from altering other users
            // of the same drawable state.
            if (spinner.arrowColor != spinner.arrowSelectedColor) {
                val filter = PorterDuffColorFilter(spinner.arrowSelectedColor, PorterDuff.Mode.SRC_IN)
                spinner.background?.mutate()?.colorFilter = filter
            }
        }
        fun onSpinnerClosed(spinner: ThemeSpinner){
            if (spinner.arrowColor != spinner.arrowSelectedColor) {
                spinner.background?.clearColorFilter()
                // Puts back the closed-state arrow tint.
                spinner.background?.colorFilter = PorterDuffColorFilter(spinner.arrowColor, PorterDuff.Mode.SRC_IN)
            }
        }
    }

    /**
     * An inner class, so it can read the spinner's color fields directly.
     */
    inner class ThemeSpinnerAdapter(context: Context, resource: Int, objects: MutableList<String>): ArrayAdapter<String>(context, resource, objects){
        /**
         * Null means no row is hidden; it is set only by onSpinnerOpened.
         */
        var positionToHide: Int? = null

        override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
            // convertView is ignored, so each row is freshly inflated and a zero-height
            // replacement view is never reused for a visible row.
            var view = super.getDropDownView(position, null, parent)
            if(positionToHide != null){
                parent.isVerticalScrollBarEnabled = false
                positionToHide?.let { itemToHide ->
                    if(position == itemToHide){
                        // hidden item is replaced by an empty, zero-height view
                        view = TextView(context).apply {
                            setHeight(0)
                            visibility = View.GONE
                        }
                    }
                }
            }
            (view as? TextView)?.apply {
                setBackgroundColor(dropDownBackgroundColor)
                setTextColor(dropDownTextColor)
            }

            return view!!
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val view = super.getView(position, null, parent)

            // Only position 0 is recolored here; for other selections, onItemSelected recolors the
            // displayed child.
            if (position == 0) {
                (view as? TextView)?.setTextColor(selectedTextColor)
            }
            return view
        }
    }

    /**
     * True from performClick until the next window-focus gain; the getter is named hasBeenOpened
     * for Java callers.
     */
    var hasBeenOpened: Boolean = false
        @JvmName("hasBeenOpened") get
        private set

    private var spinnerEventsListener: OnSpinnerEventsListener? = null

    /**
     * These colors stay 0 (transparent) when the spinner is built without attrs, because init
     * reads them only when attrs is non-null.
     */
    var dropDownBackgroundColor: Int = 0
    var dropDownTextColor: Int = 0
    var selectedTextColor: Int = 0
    var arrowColor: Int = 0
    var arrowSelectedColor : Int = 0

    init {
        if (attrs != null) {
            context.obtainStyledAttributes(
                attrs,
                R.styleable.ThemeSpinner,
                defStyleAttr,
                R.style.ThemeSpinnerStyle
            ).let {
                dropDownBackgroundColor = it.getColor(R.styleable.ThemeSpinner_dropDownBackgroundColor, Color.TRANSPARENT)
                dropDownTextColor = it.getColor(R.styleable.ThemeSpinner_dropDownTextColor, Color.BLACK)
                // The selected colors fall back to the normal ones. If arrowSelectedColor is
                // unset, both arrow colors match and the listener never retints.
                selectedTextColor = it.getColor(R.styleable.ThemeSpinner_selectedTextColor, dropDownTextColor)
                arrowColor = it.getColor(R.styleable.ThemeSpinner_arrowColor, Color.BLACK)
                arrowSelectedColor = it.getColor(R.styleable.ThemeSpinner_arrowSelectedColor, arrowColor)
                it.recycle()
            }
        }

        background?.let { bg ->
            bg.colorFilter = PorterDuffColorFilter(arrowColor, PorterDuff.Mode.SRC_IN)
        }

        val cnsPrefs: CnsPrefs = CnsPrefs.getInstance(this.context)

        val DARK_MODE_ON = resources.getString(R.string.dark_mode_on)
        val DARK_MODE_OFF = resources.getString(R.string.dark_mode_off)
        val DARK_MODE_AUTO = resources.getString(R.string.dark_mode_auto)

        // On API 29 (Q) and later the positions are on=0, off=1, auto=2; earlier versions get only
        // on and off.
        val isCustom = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
        val spinnerModes = if (isCustom) arrayListOf(DARK_MODE_ON, DARK_MODE_OFF, DARK_MODE_AUTO)
            else arrayListOf(DARK_MODE_ON, DARK_MODE_OFF)

        val spinnerAdapter = ThemeSpinnerAdapter(this.context, R.layout.item_theme_spinner, spinnerModes)
        adapter = spinnerAdapter

        // Shows position 0 first, then the stored preference below may move the selection.
        setSelection(0, true)
        (selectedView as? TextView)?.apply {
            setTextColor(this@ThemeSpinner.selectedTextColor)
        }
        var initialPosition: Int? = null
        // A stored value other than the three known ones leaves initialPosition null and position
        // 0 shown.
        val userSelected = cnsPrefs.get("theme", CnsUtil.getDefaultTheme())
        when (userSelected) {
            "dark" -> {
                initialPosition = spinnerAdapter.getPosition(DARK_MODE_ON)
                setSelection(initialPosition)
            }
            "light" -> {
                initialPosition = spinnerAdapter.getPosition(DARK_MODE_OFF)
                setSelection(initialPosition)
            }
            "auto" -> {
                initialPosition = spinnerAdapter.getPosition(DARK_MODE_AUTO)
                setSelection(initialPosition)
            }
        }

        onItemSelectedListener = object : OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                parent?.let {
                    // Child 0 is the view shown in the closed spinner; it is recolored on every
                    // selection, whatever the position.
                    val view = it.getChildAt(0)
                    if (view is TextView) {
                        (view as? TextView)?.setTextColor(selectedTextColor)
                    }
                }
                // Skips the restored position, so the selection event for the initial item neither
                // rewrites the preference nor reapplies the theme. When initialPosition is null,
                // every selection, including position 0, is applied.
                if(initialPosition == null || initialPosition != position) {
                    spinnerEventsListener?.onThemeChange()

                    // The item text is mapped back to the stored value. The listener is notified
                    // before the preference is written and the theme applied.
                    when (spinnerAdapter.getItem(position)) {
                        DARK_MODE_ON -> {
                            cnsPrefs.put("theme", "dark")
                            CnsUtil.applyTheme("dark")
                        }
                        DARK_MODE_OFF -> {
                            cnsPrefs.put("theme", "light")
                            CnsUtil.applyTheme("light")
                        }
                        DARK_MODE_AUTO -> {
                            cnsPrefs.put("theme", "auto")
                            CnsUtil.applyTheme("auto")
                        }
                    }
                }
            }
            override fun onNothingSelected(parent: AdapterView<*>?) { }
        }
    }

    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(hasWindowFocus)

        // A focus gain after performClick counts as the dropdown closing; the flag keeps unrelated
        // focus changes from firing onSpinnerClosed.
        if (hasBeenOpened && hasWindowFocus) {
            this.performClosedEvent()
        }
    }

    override fun performClick(): Boolean {
        hasBeenOpened = true
        // The listener runs before super shows the dropdown, so the hidden position and tint are
        // set before rows are drawn.
        spinnerEventsListener?.onSpinnerOpened(this)
        return super.performClick()
    }

    fun performClosedEvent() {
        // Also callable directly to force the closed state and reset the flag.
        hasBeenOpened = false
        spinnerEventsListener?.onSpinnerClosed(this)
    }

    fun setSpinnerEventsListener(listener: OnSpinnerEventsListener?) {
        spinnerEventsListener = listener
    }
}
