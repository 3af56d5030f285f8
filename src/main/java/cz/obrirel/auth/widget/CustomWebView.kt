package cz.obrirel.auth.widget

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

/**
 * The login page's WebView; [setScrollChangeListener] reports its scrolling (the toolbar elevation
 * of LoginFragment).
 */
class CustomWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : WebView(context, attrs) {

    fun setScrollChangeListener(listener: OnScrollChangeListener) {
        // This replaces any scroll change listener set earlier; a view keeps only one.
        setOnScrollChangeListener(listener)
    }
}
