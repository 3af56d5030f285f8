/*
 * A WebView that takes part in IFontScalableView's font scaling. Its minimum and maximum scale
 * come from XML attributes. Attach and detach are forwarded to attached() and detached(). Each
 * attach also resets the standard font and the background, so these two settings are applied again
 * whenever the view returns to a window.
 */
package cz.obrirel.cns.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.webkit.WebView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

import cz.obrirel.cns.R
import cz.obrirel.cns.recycler.holder.IFontScalableView
import cz.obrirel.cns.util.FontManager
import cz.obrirel.common.util.kexts.getActivity

import java.lang.ref.WeakReference

class FontChangableWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : WebView(context, attrs, defStyleAttr), IFontScalableView {

    override var observer: Observer<FontManager.FontScale>? = null
    override var lastScale: FontManager.FontScale? = null
    override var limitMaximumTextScale: Float = Float.MAX_VALUE
    override var limitMinimumTextScale: Float = 0f

    /**
     * Looked up again on each read. It points at the hosting AppCompatActivity, or holds null when
     * the view lives in another kind of context.
     */
    override val owner: WeakReference<LifecycleOwner> get() {
        val activity = getActivity()
        return WeakReference(if (activity is AppCompatActivity) {
            activity
        } else {
            null
        })
    }

    override fun getRootView(): View {
        return this
    }

    init {
        attrs?.let {
            val typedArray = context.obtainStyledAttributes(it, R.styleable.FontChangableWebView)
            // The XML attribute names say FontScale but fill the interface's TextScale limits. The
            // defaults leave the scale unbounded above and at 0 below.
            limitMaximumTextScale = typedArray.getFloat(R.styleable.FontChangableWebView_limitMaximumFontScale, Float.MAX_VALUE)
            limitMinimumTextScale = typedArray.getFloat(R.styleable.FontChangableWebView_limitMinimumFontScale, 0f)
            typedArray.recycle()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // attached() runs before the settings below are changed.
        attached()

        // Use the sans-serif family as the standard font and keep the background transparent
        settings.standardFontFamily = settings.sansSerifFontFamily
        setBackgroundColor(ContextCompat.getColor(context, R.color.transparent))
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The font family and background set on attach are not undone here.
        detached()
    }
}
