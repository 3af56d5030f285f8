package cz.obrirel.seznamzpravy.widget

import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.Log
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.annotation.ColorInt
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class DotIndicatorDecoration : RecyclerView.ItemDecoration() {
    private val paint= Paint()

    @ColorInt
    var activeColor = Color.parseColor("#CCFFFFFF")
    @ColorInt
    var inactiveBorderColor = Color.parseColor("#CCFFFFFF")

    private var radius: Float
    private var indicatorPadding: Float
    private var dotSpacing: Float

    private var bottom: Float

    init
    {
        paint.isAntiAlias = true
        Color.parseColor("#4DFFFFFF")

        // This uses the system display density, not a view context. dotSpacing starts here at
        // three default radii (two radii and the padding), and Builder.radius() and
        // Builder.indicatorPadding() set it to two of the radius and the padding set.
        val density = Resources.getSystem().displayMetrics.density

        radius = 4 * density
        indicatorPadding = radius
        dotSpacing = radius * 3f

        bottom = 16 * density
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)

        val adapter = parent.adapter

        if (adapter != null) {
            val itemCount = adapter.itemCount

            // center horizontally, calculate width and subtract half from center
            val totalLength = radius * 2 * itemCount
            // For example, 3 items with radius 8 and padding 8 give a width of 48 + 24 = 72, and
            // the first centre is at (parent width - 72) / 2 + 8.
            val paddingBetweenItems = Math.max(0, itemCount) * indicatorPadding
            val indicatorTotalWidth = totalLength + paddingBetweenItems
            val indicatorStartX = (parent.width - indicatorTotalWidth) / 2f + radius

            // place the dots above the bottom margin
            val indicatorPosY = parent.height - radius - bottom

            // Outlines are drawn for every item before the layout manager is checked, so they
            // still appear when the highlight is skipped.
            paint.style = Paint.Style.STROKE
            paint.color = inactiveBorderColor

            var i = 0
            var start = indicatorStartX
            while (i < itemCount) {
                // draw the outlined dot for every item
                c.drawCircle(start, indicatorPosY, radius, paint)
                start += dotSpacing
                i++
            }

            // find active page (which should be highlighted)
            val layoutManager = parent.layoutManager

            if (layoutManager != null) {
                val activePosition =
                    if (layoutManager is LinearLayoutManager) {
                        layoutManager.findFirstVisibleItemPosition()
                    } else {
                        return  // not applying decoration because the layoutManager is not a LinearLayoutManager
                    }

                if (activePosition == RecyclerView.NO_POSITION) {
                    return
                }

                // find offset of active page (if the user is scrolling)
                val activeChild = layoutManager.findViewByPosition(activePosition)
                // Progress is -left / width, eased by the interpolator: left -540 with width 1080
                // gives 0.5. With no view for the active position, progress stays 0.
                var left = 0
                var width = 0
                if (activeChild != null) {
                    left = activeChild.left
                    width = activeChild.width
                }

                // on swipe the active item will be positioned from [-width, 0]
                // interpolate offset for smooth animation
                var progress = if (activeChild != null) interpolator.getInterpolation(left * -1 / width.toFloat()) else 0f

                // The filled dot goes over the active outline and shifts by progress × dotSpacing
                // while swiping.
                paint.style = Paint.Style.FILL

                paint.color = activeColor
                val highlightStart = indicatorStartX + dotSpacing * activePosition
                if (progress == 0f && activePosition <= itemCount) {
                    // nothing moving, draw small indicator single dot
                    c.drawCircle(highlightStart, indicatorPosY, radius, paint)
                } else if (activePosition < itemCount) {
                    // paginating, draw indicator during pagination
                    c.drawCircle(highlightStart + dotSpacing * progress, indicatorPosY, radius, paint)
                }
            }
        }

        // Without an adapter nothing is drawn and only this error is logged.
        if (adapter == null) {
            Log.e(DotIndicatorDecoration::class.java.canonicalName, "First set adapter into RecyclerView!!!")
        }
    }

    @JvmName("setActiveColorValue")
    fun setActiveColor(activeColor: Int) {
        this.activeColor = activeColor
    }

    fun setInactiveColor(inactiveColor: Int) {}

    @JvmName("setInactiveBorderColorValue")
    fun setInactiveBorderColor(dividerColor: Int) {
        this.inactiveBorderColor = dividerColor
    }

    class Builder {
        /**
         * Every setter mutates this one instance, and build() returns it as is, so later Builder
         * calls still change a built decoration.
         */
        val decoration = DotIndicatorDecoration()

        fun radius(radius: Float): Builder {
            decoration.radius = radius
            decoration.dotSpacing = radius * 2 + decoration.indicatorPadding
            return this
        }

        fun activeColor(@ColorInt color: Int): Builder {
            decoration.setActiveColor(color)
            return this
        }

        fun inactiveBorderColor(@ColorInt color: Int): Builder {
            decoration.setInactiveBorderColor(color)
            return this
        }

        fun indicatorPadding(indicatorPadding: Float): Builder {
            decoration.indicatorPadding = indicatorPadding
            decoration.dotSpacing = decoration.radius * 2 + indicatorPadding
            return this
        }

        fun inactiveColor(@ColorInt color: Int): Builder {
            decoration.setInactiveColor(color)
            return this
        }

        /**
         * String colours are parsed as bare hex digits, so a leading '#' makes parsing throw.
         */
        fun activeColor(color: String): Builder {
            decoration.setActiveColor(Color.parseColor("#$color"))
            return this
        }

        fun bottom(bottom: Float): Builder {
            decoration.bottom = bottom
            return this
        }

        fun inactiveBorderColor(color: String): Builder {
            decoration.setInactiveBorderColor(Color.parseColor("#$color"))
            return this
        }

        fun inactiveColor(color: String): Builder {
            decoration.setInactiveColor(Color.parseColor("#$color"))
            return this
        }

        fun build(): DotIndicatorDecoration {
            return decoration
        }
    }

    companion object {
        private val interpolator = AccelerateDecelerateInterpolator()
    }
}
