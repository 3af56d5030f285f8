/*
 * Smooth scroller whose time per pixel is 10 divided by screen density, faster than
 * LinearSmoothScroller's default of 25.
 */
package cz.obrirel.common.recycler

import android.content.Context
import android.util.DisplayMetrics
import androidx.recyclerview.widget.LinearSmoothScroller

class PreCachingSmoothScroller(context: Context) : LinearSmoothScroller(context) {

    override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
        return 10f / displayMetrics.densityDpi
    }
}
