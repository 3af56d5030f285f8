/*
 * Extends the support TextView so that it can take part in IFontScalableView's font scaling. Its
 * scale limits come from XML attributes. Window attach and detach are forwarded to the interface's
 * attached() and detached().
 */
package cz.obrirel.cns.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

import cz.obrirel.cns.R
import cz.obrirel.cns.recycler.holder.IFontScalableView
import cz.obrirel.cns.util.FontManager
import cz.obrirel.common.util.kexts.getActivity

import java.lang.ref.WeakReference

class FontChangableTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AppCompatTextView(context, attrs, defStyleAttr), IFontScalableView {

    override var observer: Observer<FontManager.FontScale>? = null
    override var lastScale: FontManager.FontScale? = null
    override var limitMaximumTextScale: Float = Float.MAX_VALUE
    override var limitMinimumTextScale: Float = 0f

    /**
     * Resolved on every access. It is a WeakReference to the hosting AppCompatActivity, or to null
     * when the host is any other kind of context.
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
            // Without XML attributes, the limits keep their defaults: no upper limit and a lower
            // limit of 0.
            val typedArray = context.obtainStyledAttributes(it, R.styleable.FontChangableTextView)
            limitMaximumTextScale = typedArray.getFloat(R.styleable.FontChangableTextView_limitMaximumTextScale, Float.MAX_VALUE)
            limitMinimumTextScale = typedArray.getFloat(R.styleable.FontChangableTextView_limitMinimumTextScale, 0f)
            // The TypedArray must be recycled once both values have been read.
            typedArray.recycle()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        attached()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        detached()
    }
}
