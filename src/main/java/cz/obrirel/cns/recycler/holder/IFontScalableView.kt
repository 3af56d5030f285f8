/*
 * Rescales text in a view tree when the app's font scale changes, relative to the system font
 * scale and within per-view limits. attached registers the observer from createObserver with
 * FontManager for the owner's lifecycle. detached removes that same stored instance, so the two
 * calls must be paired. fontChange resizes WebView default fonts and TextView sizes and walks into
 * plain ViewGroups.
 */
package cz.obrirel.cns.recycler.holder

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

import cz.obrirel.cns.util.FontManager
import cz.obrirel.common.util.kexts.setLpheight
import cz.obrirel.common.util.kexts.setLpwidth

import java.lang.ref.WeakReference

import kotlin.math.roundToInt

import unnamed.DividerVisibilityObserver

interface IFontScalableView {
    /** The view whose texts follow the scale (a function: View subclasses implement it with View.getRootView). */
    fun getRootView(): View
    /**
     * Weak; once the owner is gone, attached and detached do nothing.
     */
    val owner: WeakReference<out LifecycleOwner?>
    var observer: Observer<FontManager.FontScale>?

    var limitMinimumTextScale: Float
    var limitMaximumTextScale: Float
    /**
     * Read by fontChange, which multiplies current sizes by the ratio of the new scale to this
     * one, so with a last scale of 1.0 and a new one of 1.2 sizes grow by 1.2.
     */
    var lastScale: FontManager.FontScale?

    fun attached() {
        owner.get()?.let { owner ->
            val fontManager =
                FontManager.getInstance(this.getRootView().context)
            fontManager.lifecycleOwner = owner
            this.createObserver()?.let { createObserver ->
                fontManager.addObs(createObserver, owner)
            }
        }
    }

    fun createObserver(): Observer<FontManager.FontScale>? {
        // Stored so that detached removes the same instance that attached registered.
        this.observer = DividerVisibilityObserver(this, 1)
        return this.observer
    }

    fun detached() {
        owner.get()?.let {
            val fontManager = FontManager.getInstance(this.getRootView().context)
            observer?.let { observer -> fontManager.delObs(observer) }
        }
    }

    fun fontChange(v: View, scale: FontManager.FontScale) {
        try {
            val systemScale = v.context.resources.configuration.fontScale

            val systemAppRange: ClosedFloatingPointRange<Float> =
                FontManager.FontScaleEnum.values().first().scale.rangeTo(
                    FontManager.FontScaleEnum.values().last().scale
                )

            // The limits are written back clamped into the span from the first to the last
            // FontScaleEnum value; an empty span throws, and the catch below handles it.
            limitMaximumTextScale = limitMaximumTextScale.coerceIn(systemAppRange)
            limitMinimumTextScale = limitMinimumTextScale.coerceIn(systemAppRange)

            // App scale divided by system scale, then clamped: an app scale of 1.3 with system 1.0
            // and limits 0.8 to 1.2 gives 1.2.
            val currentScale = (scale.fontscale.scale / systemScale).coerceIn(
                limitMinimumTextScale,
                limitMaximumTextScale
            )


            if (v is WebView) {
                // With no last scale, the current scale applies directly; the integer default font
                // size is rounded, so 16 × 1.2 = 19.2 becomes 19.
                val appliedScale = lastScale?.let { last ->
                    currentScale / ((last.fontscale.scale.coerceIn(
                        limitMinimumTextScale,
                        limitMaximumTextScale
                    )) / systemScale)
                } ?: currentScale
                // Adjust text size of web view.
                v.settings.defaultFontSize = (v.settings.defaultFontSize * appliedScale).roundToInt()
                v.setLpwidth(ViewGroup.LayoutParams.MATCH_PARENT)
                v.setLpheight(ViewGroup.LayoutParams.WRAP_CONTENT)
            } else if (v is TextView) {
                // Adjust text view size.
                val appliedScale = lastScale?.let { last ->
                    currentScale / ((last.fontscale.scale.coerceIn(
                        limitMinimumTextScale,
                        limitMaximumTextScale
                    )) / systemScale)
                } ?: currentScale
                // textSize is in pixels, and dividing by scaledDensity gives the sp that
                // setTextSize expects: 32 px at density 2 is 16 sp, and 16 × 1.2 gives 19.2 sp.
                v.setTextSize(v.textSize / getRootView().context.resources.displayMetrics.scaledDensity * appliedScale)
            } else if (v is ViewGroup) {
                // Recursion goes only into direct children that are not IFontScalableView, each
                // with the same scale.
                for (i in 0 until v.childCount) {
                    val child = v.getChildAt(i)
                    if (child is IFontScalableView) {
                        // Scalable view scales itself.
                    } else {
                        fontChange(child, scale)
                    }
                }
            }
        } catch (ex: Exception) {
            // Any failure, such as an invalid limit range, only prints the stack trace and leaves
            // the remaining views unscaled.
            ex.printStackTrace()
        }
    }
}
