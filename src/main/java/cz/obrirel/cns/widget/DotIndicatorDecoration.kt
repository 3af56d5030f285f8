/*
 * Draws a row of page dots over a RecyclerView, centered horizontally and lifted `bottom` pixels
 * above its lower edge. On each draw it first paints one inactive dot per counted item. It then
 * paints a single active dot at the first visible position, shifted toward the next dot by how far
 * that item has been swiped off. Size, spacing, colors and flags are private and are set only
 * through the nested Builder before the decoration is added. With the default 4dp radius at
 * density 2, radius is 8px, padding 8px and itemSpacing 8*2+8 = 24px.
 */
package cz.obrirel.cns.widget

import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.Log
import android.view.animation.AccelerateDecelerateInterpolator

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cz.obrirel.common.util.CommonUtil

import kotlin.math.max

class DotIndicatorDecoration : RecyclerView.ItemDecoration() {

	companion object {
		/**
		 * Read once from the system resources, so all sizes below are in pixels for the device's
		 * default density.
		 */
		private val displayDensity = Resources.getSystem().displayMetrics.density
		const val PAGING_OFFSET = 2

		private val interpolator = AccelerateDecelerateInterpolator()
	}

	private var accessibility = false
	private var looping = false
	private val paint = Paint().apply {
		isAntiAlias = true
	}
	private var activeColor = Color.parseColor("#CCFFFFFF")
	private var inactiveColor = Color.parseColor("#4DFFFFFF")
	private var radius = 4 * displayDensity
	/**
	 * Copies the default radius at construction, so a later Builder.radius() call leaves the
	 * padding unchanged unless indicatorPadding() is also called.
	 */
	private var indicatorPadding = radius

	/**
	 * Distance between the centers of two neighbouring indicators.
	 */
	private val itemSpacing: Float get() = radius * PAGING_OFFSET + indicatorPadding
	private var bottom = 16 * displayDensity

	override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
		super.onDrawOver(c, parent, state)
		parent.adapter?.also {
			var itemCount = it.itemCount
			// The number of dots is the adapter count minus an amount chosen by CommonUtil.solve
			// from the accessibility and looping flags.
			itemCount -= CommonUtil.solve(accessibility, 0, CommonUtil.solve(looping, PAGING_OFFSET, 0))

			// Width of all dots
			val allDotPadding = indicatorPadding * max(0, itemCount)
			val allDotWidth = radius * 2 * itemCount + allDotPadding
			// Center align
			val indicatorStartX = (parent.width - allDotWidth) / 2F + radius
			val indicatorPosY = parent.height - radius - bottom

			// Draw the inactive indicators
			paint.color = inactiveColor
			var start = indicatorStartX
			for (i in 0 until itemCount) {
				c.drawCircle(start, indicatorPosY, radius, paint)
				start += itemSpacing
			}

			parent.layoutManager?.let { llm ->
				val activePosition = if (llm is LinearLayoutManager) llm.findFirstVisibleItemPosition() else RecyclerView.NO_POSITION

				if (activePosition == RecyclerView.NO_POSITION) {
					// This returns from onDrawOver itself, so the inactive dots stay drawn but no
					// active dot appears.
					return
				}

				val activeChild = llm.findViewByPosition(activePosition)

				var swipeOffset = activeChild?.let {
					val width = it.width
					val xOff = -it.left.toFloat()
					// The fraction of the item scrolled past its left edge is eased. For example,
					// with left = -540 and width = 1080, 0.5 eases to 0.5, which moves the active
					// dot 12px when spacing is 24px.
					interpolator.getInterpolation(xOff / width)
				} ?: 0F

				paint.color = activeColor
				// The position is shifted by an amount chosen from the same two flags before it is
				// scaled into a dot offset.
				val activeStart = indicatorStartX + (activePosition - CommonUtil.solve(looping, CommonUtil.solve(accessibility, 0, 1), 0)) * itemSpacing
				// Draw the active indicator, shifted by the current swipe offset
				when {
					// An item at rest may sit one past the last dot and still be drawn. A swiped
					// one is drawn only below itemCount, otherwise no active dot is drawn.
					swipeOffset == 0F && activePosition <= itemCount ->
						c.drawCircle(activeStart, indicatorPosY, radius, paint)
					activePosition < itemCount -> {
						c.drawCircle(activeStart + swipeOffset * itemSpacing, indicatorPosY, radius, paint)
					}
				}
			}
		} ?: kotlin.run {
			// With no adapter, nothing is drawn and an error is logged instead.
			Log.e(DotIndicatorDecoration::class.java.canonicalName, "First set adapter into RecyclerView!!!")
		}
	}

	class Builder {
		/**
		 * Created eagerly and returned as-is by build(), so setters called after build() still
		 * change that same decoration.
		 */
		val indicator = DotIndicatorDecoration()

		fun activeColor(color: Int): Builder {
			indicator.activeColor = color
			return this
		}

		fun inactiveColor(color: Int): Builder {
			indicator.inactiveColor = color
			return this
		}

		fun activeColor(color: String): Builder {
			// The string is taken without the leading '#'; Color.parseColor throws on a malformed
			// value.
			indicator.activeColor = Color.parseColor("#$color")
			return this
		}

		fun inactiveColor(color: String): Builder {
			indicator.inactiveColor = Color.parseColor("#$color")
			return this
		}

		fun accessibility(enable: Boolean): Builder {
			indicator.accessibility = enable
			return this
		}

		fun bottom(bottom: Float): Builder {
			indicator.bottom = bottom
			return this
		}

		fun build(): DotIndicatorDecoration = indicator

		fun indicatorPadding(padding: Float): Builder {
			indicator.indicatorPadding = padding
			return this
		}

		fun looping(enable: Boolean): Builder {
			indicator.looping = enable
			return this
		}

		fun radius(radius: Float): Builder {
			indicator.radius = radius
			return this
		}
	}
}
