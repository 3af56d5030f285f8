/*
 * Draws a horizontal media time bar and turns touches on it into scrub callbacks for a media3
 * player UI. Position, buffered position and duration live in atomic fields. The player setters
 * write them and onDraw reads them, and the setters repaint only when neither scrubbing nor
 * buffering is active. onSizeChanged and setPadding compute viewBounds, which onDraw assigns to
 * the background drawable; touchPosition then reads those bounds to map a finger x to a time.
 * While buffering, a ValueAnimator steps through a list of frame drawables, and onDraw shows only
 * the current frame instead of the bar, ad markers and scrubber.
 */
package cz.obrirel.exo2.widget

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.core.content.ContextCompat
import androidx.media3.common.C
import androidx.media3.common.util.UnstableApi
import androidx.media3.ui.TimeBar
import cz.obrirel.exo2.R
import cz.obrirel.exo2.SznExo2
import cz.obrirel.exo2.iface.SznTimeBar
import java.math.BigInteger
import java.util.WeakHashMap
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong
import kotlin.math.max
import kotlin.math.min

/**
 * The constructor arguments go to View and also serve as the default style attribute and resource
 * when reading the Exo2TimeBarView styleable.
 */
@UnstableApi
class Exo2TimeBarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0,
) : View(context, attrs, defStyleAttr, defStyleRes), WidgetUtils.IRatio, SznTimeBar {
    companion object {

        private val TAG: String = Exo2TimeBarView::class.java.simpleName

        /**
         * Float zero, used for the duration check in onDraw and to clear the shadow layer on
         * scrubberingPaint.
         */
        private val zeroFloat = BigInteger.ZERO.toFloat()

        /**
         * current progress based on move event
         */
        private fun touchPosition(instance: Exo2TimeBarView, event: MotionEvent?): Long {
            // Maps the touch x onto the range 0 to duration using the bounds last assigned to
            // backgroundDrawable in onDraw, so the mapping matches the drawn bar. Example: bounds
            // left 20, right 220, duration 60000 and x 120 give (120 - 20) * 60000 / 200 = 30000.
            val duration = instance.duration.get()
            val viewWidth = instance.width

            // Without a known, non-zero duration or a laid-out width there is no scale, so
            // C.TIME_UNSET is returned. Listeners then receive that value as the position, as they
            // also do for a null event.
            if (
                duration == C.TIME_UNSET ||
                duration == SznExo2.Consts.ZERO_L ||
                viewWidth <= 0
            ) {
                return C.TIME_UNSET
            }

            return (
                event?.x?.let { x ->
                    instance.backgroundDrawable.bounds.run {
                        // Touches left or right of the bar clamp to 0 and duration, so dragging
                        // past either end still reports an edge time; the middle case is computed
                        // in Float and truncated.
                        when {
                            x <= left -> SznExo2.Consts.ZERO_L
                            x >= right -> duration
                            else -> ((x - left) * duration / width()).toLong()
                        }
                    }
                } ?: C.TIME_UNSET
            )
        }

        /**
         * Each helper runs once per registered listener; down, up and cancel only report the
         * mapped time, with cancel passing true as the canceled flag of onScrubStop.
         */
        private fun actionDown(instance: Exo2TimeBarView, event: MotionEvent?, listener: TimeBar.OnScrubListener) {
            listener.onScrubStart(instance, touchPosition(instance, event))
        }

        private fun actionCancel(instance: Exo2TimeBarView, event: MotionEvent?, listener: TimeBar.OnScrubListener) {
            listener.onScrubStop(instance, touchPosition(instance, event), true)
        }

        private fun actionMove(instance: Exo2TimeBarView, event: MotionEvent?, listener: TimeBar.OnScrubListener) {
            val position = touchPosition(instance, event)

            // Setting both values to the finger time makes the played and buffered fills follow
            // the drag. Both setters skip invalidate while scrubbering is set, so this explicit
            // invalidate is what repaints during a drag.
            instance.apply {
                setPosition(position)
                setBufferedPosition(position)
                invalidate()
            }

            listener.onScrubMove(instance, position)
        }

        private fun actionUp(instance: Exo2TimeBarView, event: MotionEvent?, listener: TimeBar.OnScrubListener) {
            listener.onScrubStop(instance, touchPosition(instance, event), false)
        }
    }

    //region [Properties
    data class AdGroupHolder(val adGroupTimesMs: LongArray?, val playedAdGroups: BooleanArray?, val adGroupCount: Int) {
        /**
         * Arrays are compared by content because a data class compares array properties by
         * reference, so holders built from different but equal arrays are equal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as AdGroupHolder

            if (adGroupTimesMs != null) {
                if (other.adGroupTimesMs == null) return false
                if (!adGroupTimesMs.contentEquals(other.adGroupTimesMs)) return false
            } else if (other.adGroupTimesMs != null) return false

            if (playedAdGroups != null) {
                if (other.playedAdGroups == null) return false
                if (!playedAdGroups.contentEquals(other.playedAdGroups)) return false
            } else if (other.playedAdGroups != null) return false

            return adGroupCount == other.adGroupCount
        }

        /**
         * Mirrors equals by hashing array contents, with 0 for a null array, so equal holders hash
         * alike.
         */
        override fun hashCode(): Int {
            var result = adGroupTimesMs?.contentHashCode() ?: 0
            result = 31 * result + (playedAdGroups?.contentHashCode() ?: 0)
            result = 31 * result + adGroupCount
            return result
        }
    }

    /**
     * Thickness of the drawn bar; viewBounds is a band of this height centered vertically.
     */
    private val backgroundHeight: Int = context.resources.getDimensionPixelSize(R.dimen.exo2_timebar_height)
    private val scrubberRadius: Float = context.resources.getDimension(R.dimen.exo2_radius_l)
    /**
     * Radius of the halo circle drawn under the scrubber while a touch is down.
     */
    private val scrubberingRadius: Float = context.resources.getDimension(R.dimen.exo2_radius_xl)
    private var bufferingInitialFrame = 0

    /**
     * Listeners are the weak keys of a WeakHashMap with null values, so registration does not keep
     * a listener alive and adding the same listener twice keeps one entry.
     */
    private val listeners = WeakHashMap<TimeBar.OnScrubListener, Any?>()
    /**
     * These start as C.TIME_UNSET; onDraw reads each one once per frame.
     */
    private val position = AtomicLong(C.TIME_UNSET)
    private val bufferedPosition = AtomicLong(C.TIME_UNSET)
    private val duration = AtomicLong(C.TIME_UNSET)

    /**
     * Index into bufferingDrawables of the frame shown while buffering, updated by the animator.
     */
    private var bufferingFrameOffset: Int
    private var bufferingAnimator: ValueAnimator? = null
    private var bufferedEnabled = true
    private var scrubberEnabled = true
    /**
     * buffering switches onDraw to the animation-frame path; scrubbering is true from ACTION_DOWN
     * until ACTION_UP or ACTION_CANCEL and adds the halo circle.
     */
    private val buffering = AtomicBoolean()
    private val scrubbering = AtomicBoolean()

    private val adGroupsPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val adGroupsPaintWidthHalf: Int
    /**
     * Set by setAdGroupTimesMs; null when the count given there is zero or less.
     */
    private var adGroup: AdGroupHolder? = null
    private val adGroupDrawable: Drawable
    private val adGroupDstRect = Rect()

    private val scrubberingPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val scrubberPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    /**
     * Percentage passed to WidgetUtils.relativeColor for the background alpha while the fills are
     * drawn; the remainingTimeOpacityPercentage attribute can override it.
     */
    private var remainingOpacityPercent = 60
    private val bufferedDrawable: Drawable
    private val positionDrawable: Drawable
    /**
     * Frames in playback order; the first image appears again as the last entry.
     */
    private var bufferingDrawables = listOf(
        R.mipmap.exo2_image_timebar_buffering_8,
        R.mipmap.exo2_image_timebar_buffering_7,
        R.mipmap.exo2_image_timebar_buffering_6,
        R.mipmap.exo2_image_timebar_buffering_5,
        R.mipmap.exo2_image_timebar_buffering_4,
        R.mipmap.exo2_image_timebar_buffering_3,
        R.mipmap.exo2_image_timebar_buffering_2,
        R.mipmap.exo2_image_timebar_buffering_1,
        R.mipmap.exo2_image_timebar_buffering_8
    ).map { WidgetUtils.drawableOrEx(this.context, it) }
    /**
     * lastIndex, 8 for the nine entries, is both the animator's end value and the multiplier for
     * its duration, so every animated offset from 0 to 8 is a valid index.
     */
    private val bufferingFrameCount = bufferingDrawables.lastIndex
    /**
     * A new Matrix is the identity, so masked bitmaps are drawn at their own coordinates with a
     * plain anti-aliased paint.
     */
    private val maskMatrix = Matrix()
    /**
     * Bar area in view coordinates, set in onSizeChanged and setPadding; the background, the
     * buffering frames and the scrubber clamping all use it.
     */
    private val viewBounds = Rect()
    private val maskPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Default bar background; a seekbarLayout attribute replaces it in init.
     */
    private var backgroundDrawable: Drawable = WidgetUtils.drawableOrEx(context, R.drawable.exo2_timebar_shape)
    //endregion

    init {
        val startAttributeOffset = defStyleAttr
        val endAttributeOffset = defStyleRes
        bufferingFrameOffset = bufferingInitialFrame

        bufferedDrawable = WidgetUtils.drawableOrEx(context, R.drawable.exo2_timebar_progress)
        positionDrawable = WidgetUtils.drawableOrEx(context, R.drawable.exo2_timebar_progress)
        adGroupDrawable = WidgetUtils.drawableOrEx(context, R.drawable.exo2_ad_group_shape)

        // get attributes
        val a = context.obtainStyledAttributes(attrs, R.styleable.Exo2TimeBarView, startAttributeOffset, endAttributeOffset)
        // The TypedArray is recycled in finally, so it is released even if reading an attribute
        // throws.
        try {
            backgroundDrawable = a.getDrawable(R.styleable.Exo2TimeBarView_seekbarLayout) ?: backgroundDrawable
            bufferedEnabled = a.getBoolean(R.styleable.Exo2TimeBarView_enabledBuffer, bufferedEnabled)
            scrubberEnabled = a.getBoolean(R.styleable.Exo2TimeBarView_enabledScrubber, scrubberEnabled)
            remainingOpacityPercent = a.getInt(R.styleable.Exo2TimeBarView_remainingTimeOpacityPercentage, remainingOpacityPercent)

            // Only the position color is styleable; the buffered color comes straight from
            // resources and also colors the scrubbing halo.
            val timeBarPositionColor = a.getColor(R.styleable.Exo2TimeBarView_timeBarViewPositionColor, ContextCompat.getColor(context, R.color.exo2_time_bar_position))
            val timeBarBufferedColor = ContextCompat.getColor(context, R.color.exo2_time_bar_buffered)
            val scrubberShadowRadius = (context.resources.getDimension(R.dimen.exo2_radius_xs) * .5f)
            val timeBarViewAdvertisementColor =
                ContextCompat.getColor(context, R.color.exo2_time_bar_view_advertisement)
            val timeBarViewAdvertisementWidth =
                context.resources.getDimensionPixelSize(R.dimen.exo2_4dp)

            backgroundDrawable.setTint(Color.WHITE)
            bufferedDrawable.setTint(timeBarBufferedColor)
            positionDrawable.setTint(timeBarPositionColor)

            scrubberPaint.run {
                color = timeBarPositionColor
                // The shadow is shifted left and down by half of the exo2_radius_xs dimension and
                // blurred by the same amount.
                setShadowLayer(scrubberShadowRadius, -1 * scrubberShadowRadius, scrubberShadowRadius, Color.BLACK)
            }

            scrubberingPaint.run {
                color = timeBarBufferedColor
                alpha = WidgetUtils.relativeColor(66)
                // A zero radius removes the shadow layer, so the halo is drawn flat.
                setShadowLayer(zeroFloat, zeroFloat, zeroFloat, 0)
            }

            adGroupsPaint.color = timeBarViewAdvertisementColor
            // Half the marker width, used to center each ad marker on its time.
            adGroupsPaintWidthHalf = timeBarViewAdvertisementWidth / 2

            adGroupDrawable.setBounds(0, 0, timeBarViewAdvertisementWidth, height)
        } finally {
            a.recycle()
        }
    }

    /**
     * Called on every animator update; postInvalidateOnAnimation schedules the redraw for the next
     * display frame.
     */
    private fun setBufferingFrameOffset(value: Int) {
        bufferingFrameOffset = value
        postInvalidateOnAnimation()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The animator is dropped on detach, so a view that is reattached while still buffering
        // restarts the animation here.
        if (buffering.get() && bufferingAnimator == null) {
            setBuffering(true)
        }
    }

    override fun onDetachedFromWindow() {
        // Cancelling the infinite animator stops it from posting redraws for a detached view.
        bufferingAnimator?.cancel()
        bufferingAnimator = null
        super.onDetachedFromWindow()
    }

    override fun addListener(listener: TimeBar.OnScrubListener) {
        listeners[listener] = null
    }

    fun getDuration(): Long = duration.get()

    override fun getPreferredUpdateDelay(): Long {
        val durationValue = duration.get()

        // The delay is the time spanned by one pixel of width, so a new position is requested
        // about once per visible change. Long.MAX_VALUE stands for no updates while the scale is
        // unknown. Example: duration 60000 on a 600 px view gives 100.
        if (
            durationValue == C.TIME_UNSET ||
            width <= 0 ||
            durationValue == SznExo2.Consts.ZERO_L
        ) {
            return Long.MAX_VALUE
        }

        return durationValue / width
    }

    override val ratio: Float
        get() = position.get().toFloat() / duration.get().toFloat()

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The state is saved so both return paths can restore it with restoreToCount.
        val canvasState = canvas.save()

        // While buffering, only the current animation frame is drawn over viewBounds; progress, ad
        // markers and the scrubber are skipped.
        if (buffering.get()) {
            bufferingDrawables[bufferingFrameOffset].let { bufferingFrame ->
                bufferingFrame.bounds = viewBounds
                bufferingFrame.draw(canvas)
            }

            canvas.restoreToCount(canvasState)
            return
        }

        val paddingHorizontalStart = paddingStart
        val viewCenterY = height / 2
        val backgroundHeightHalf = backgroundHeight / 2

        val durationFloat = duration.get().toFloat()
        val bufferedPositionFloat = bufferedPosition.get().toFloat()
        val positionFloat = position.get().toFloat()

        val progressT = viewCenterY - backgroundHeightHalf
        val progressB = viewCenterY + backgroundHeightHalf
        val progressW = viewBounds.width().toFloat()

        // Example: progressW 400, duration 100000 and position 25000 give positionW 100, so the
        // position fill spans paddingStart to paddingStart + 100.
        val bufferedW = (bufferedPositionFloat * progressW / durationFloat)
        val positionW = (progressW * positionFloat / durationFloat)

        backgroundDrawable.bounds = viewBounds
        // The background rendered at viewBounds becomes the shape passed to WidgetUtils.applyMask
        // for the fills and ad markers.
        val backgroundBitmapShape = WidgetUtils.drawableToBitmap(backgroundDrawable)

        // When duration is 0 or unset, the division above gives NaN or infinity for the widths;
        // the masked drawing runs only for a positive duration.
        if (durationFloat > zeroFloat) {
            bufferedDrawable.setBounds(
                paddingHorizontalStart,
                progressT,
                bufferedW.toInt() + paddingHorizontalStart,
                progressB
            )

            positionDrawable.setBounds(
                paddingHorizontalStart,
                progressT,
                positionW.toInt() + paddingHorizontalStart,
                progressB
            )

            val bufferedBitmap = WidgetUtils.drawableToBitmap(bufferedDrawable)
            val positionBitmap = WidgetUtils.drawableToBitmap(positionDrawable)

            // The alpha is reset after drawing because the same drawable is reused on the next
            // frame; the shape bitmap above was taken before this change.
            backgroundDrawable.apply {
                alpha = WidgetUtils.relativeColor(remainingOpacityPercent)
                draw(canvas)
                alpha = WidgetUtils.relativeColor(100)
            }

            val bufferedBitmapMask = WidgetUtils.applyMask(backgroundBitmapShape, bufferedBitmap)
            val positionBitmapMask = WidgetUtils.applyMask(backgroundBitmapShape, positionBitmap)

            // The buffered fill is drawn first so the position fill paints over it;
            // bufferedEnabled hides only the buffered fill.
            if (bufferedEnabled) {
                canvas.drawBitmap(bufferedBitmapMask, maskMatrix, maskPaint)
            }

            canvas.drawBitmap(positionBitmapMask, maskMatrix, maskPaint)
        }

        else {
            backgroundDrawable.draw(canvas)
        }

        // Markers are drawn only with a positive count and both arrays present; zip pairs times
        // with played flags and stops at the shorter array.
        adGroup?.takeIf { it.adGroupCount > 0 }?.let { adGroup ->
            adGroup.adGroupTimesMs?.let { adGroupTimesMs ->
                adGroup.playedAdGroups?.let { playedAdGroups ->
                    for ((adGroupTimeMs, isPlayed) in adGroupTimesMs.zip(playedAdGroups.asIterable())) {
                        // Played groups get relativeColor(0) as alpha and unplayed ones get
                        // relativeColor(100).
                        adGroupDrawable.alpha = if (isPlayed) {
                            WidgetUtils.relativeColor(0)
                        }

                        else {
                            WidgetUtils.relativeColor(100)
                        }

                        // Example: ad time 50000, progressW 400, duration 100000 and paddingStart
                        // 16 give adGroupLeft 216, and the marker extends adGroupsPaintWidthHalf
                        // to each side.
                        val adGroupLeft = (adGroupTimeMs * progressW / durationFloat + paddingHorizontalStart).toInt()

                        adGroupDstRect.set(
                            adGroupLeft - adGroupsPaintWidthHalf,
                            viewBounds.top,
                            adGroupLeft + adGroupsPaintWidthHalf,
                            viewBounds.bottom
                        )

                        adGroupDrawable.bounds = adGroupDstRect

                        // Each marker is rendered to a bitmap and passed with the background shape
                        // to WidgetUtils.applyMask, then drawn with adGroupsPaint.
                        canvas.drawBitmap(
                            WidgetUtils.applyMask(backgroundBitmapShape, WidgetUtils.drawableToBitmap(adGroupDrawable)),
                            maskMatrix,
                            adGroupsPaint
                        )
                    }
                }
            }
        }

        // The scrubber follows the right edge of the position fill but is clamped so the whole
        // circle stays inside the bar. Example: viewBounds.left 16, paddingStart 16, radius 8 and
        // position 0 give cx 24; at full position cx is progressW + 16 - 8.
        val cx = min(
            max(
                (positionW.toInt() + paddingHorizontalStart).toFloat(),
                viewBounds.left + scrubberRadius
            ),
            progressW + paddingHorizontalStart - scrubberRadius
        )

        val cy = viewBounds.exactCenterY()

        if (scrubberEnabled) {
            // The halo is drawn first so the scrubber sits on top of it while a touch is down.
            if (scrubbering.get()) {
                canvas.drawCircle(cx, cy, scrubberingRadius, scrubberingPaint)
            }

            canvas.drawCircle(cx, cy, scrubberRadius, scrubberPaint)
        }

        canvas.restoreToCount(canvasState)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Centers a band backgroundHeight tall and insets it by the start and end padding.
        // Example: h 48 and backgroundHeight 8 give top 20 and bottom 28.
        val top = (h / 2) - (backgroundHeight / 2)
        val bottom = (h / 2) + (backgroundHeight / 2)
        viewBounds.set(paddingStart, top, w - paddingEnd , bottom)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // The result of super is ignored; down, up, cancel and move return true and every other
        // action returns false.
        super.onTouchEvent(event)

        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                // Keeps the parent from intercepting the rest of the gesture, so a scrolling
                // container does not take over the drag.
                parent?.requestDisallowInterceptTouchEvent(true)

                // filterNotNull copies the keys into a new list, so a listener can remove itself
                // during its callback without disturbing the loop.
                for (e in listeners.keys.filterNotNull()) {
                    actionDown(this, event, e)
                }

                // The flag is set after onScrubStart, so it is already set for every following
                // move.
                scrubbering.set(true)
                return true
            }

            MotionEvent.ACTION_UP -> {
                // onScrubStop runs before the flag clears, so position setters called from that
                // callback still skip their invalidate.
                for (e in listeners.keys.filterNotNull()) {
                    actionUp(this, event, e)
                }

                scrubbering.set(false)
                return true
            }

            MotionEvent.ACTION_CANCEL -> {
                for (e in listeners.keys.filterNotNull()) {
                    actionCancel(this, event, e)
                }

                scrubbering.set(false)
                return true
            }

            // Move leaves the flag unchanged; actionMove updates and repaints the bar once per
            // listener.
            MotionEvent.ACTION_MOVE -> {
                for (e in listeners.keys.filterNotNull()) {
                    actionMove(this, event, e)
                }

                return true
            }

            else -> {

            }
        }

        return false
    }

    override fun removeListener(listener: TimeBar.OnScrubListener) {
        listeners.remove(listener)
    }

    override fun setAdGroupTimesMs(
        adGroupTimesMs: LongArray?,
        playedAdGroups: BooleanArray?,
        adGroupCount: Int
    ) {
        // A count of zero or less clears the markers; otherwise take copies at most count entries
        // into new arrays, so the holder does not share the caller's arrays.
        adGroup = adGroupCount.takeIf { it > 0 }?.let { ec ->
            AdGroupHolder(
                adGroupTimesMs?.take(ec)?.toLongArray(),
                playedAdGroups?.take(ec)?.toBooleanArray(),
                ec
            )
        }

        invalidate()
    }

    override fun setBufferedPosition(bufferedPosition: Long) {
        this.bufferedPosition.set(bufferedPosition)

        val duration = this.duration.get()

        // The value is always stored, but the repaint is skipped while the duration is unset or
        // zero and while scrubbering or buffering is set; a later invalidate draws the stored
        // value.
        if (
            duration != C.TIME_UNSET &&
            duration != SznExo2.Consts.ZERO_L &&
            !scrubbering.get() &&
            !buffering.get()
        ) {
            invalidate()
        }
    }

    override fun setBuffering(buffering: Boolean) {
        this.buffering.set(buffering)

        if (buffering) {
            // Runs an infinite linear cycle from frame 0 to bufferingFrameCount, with
            // ANIMATION_REFRESH_RATE_MS per frame step.
            bufferingAnimator = ValueAnimator.ofInt(bufferingInitialFrame, bufferingFrameCount).apply {
                addUpdateListener { setBufferingFrameOffset(it.animatedValue as Int) }
                duration = SznExo2.Consts.ANIMATION_REFRESH_RATE_MS * bufferingFrameCount
                repeatMode = ValueAnimator.RESTART
                repeatCount = ValueAnimator.INFINITE
                interpolator = LinearInterpolator()
                start()
            }
        }

        else {
            // Clearing the reference lets onAttachedToWindow tell whether it has to restart the
            // animation.
            bufferingAnimator?.cancel()
            bufferingAnimator = null
        }
    }

    override fun setDuration(duration: Long) {
        this.duration.set(duration)

        // Unlike the position setters, this repaints for any duration, unset or zero included,
        // unless scrubbing or buffering.
        if (!scrubbering.get() && !buffering.get()) {
            invalidate()
        }
    }

    override fun setKeyCountIncrement(count: Int) {

    }

    override fun setKeyTimeIncrement(time: Long) {

    }

    override fun setPadding(left: Int, top: Int, right: Int, bottom: Int) {
        super.setPadding(left, top, right, bottom)

        val middle = (height / 2) - (backgroundHeight / 2)

        // viewBounds is recomputed from the current height, with the top and bottom padding
        // shrinking the band; onSizeChanged later recomputes it without the vertical padding.
        viewBounds.set(left, middle + top, width - right, (height / 2) + (backgroundHeight / 2) - bottom)
        invalidate()
    }

    override fun setPosition(position: Long) {
        this.position.set(position)

        val duration = this.duration.get()

        // Same repaint rule as setBufferedPosition: skipped while the duration is unset or zero or
        // while scrubbering or buffering is set.
        if (
            duration != C.TIME_UNSET &&
            duration != SznExo2.Consts.ZERO_L &&
            !scrubbering.get() &&
            !buffering.get()
        ) {
            invalidate()
        }
    }
}
