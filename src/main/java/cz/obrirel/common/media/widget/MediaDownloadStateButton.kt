package cz.obrirel.common.media.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.Dimension
import androidx.core.content.ContextCompat
import cz.obrirel.common.R
import cz.obrirel.common.media.offline.IMediaDownloadState
import java.math.BigInteger
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.min
import kotlin.math.sin

/**
 * Button that represents the offline download state.
 */
class MediaDownloadStateButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0, defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes), IMediaDownloadState.IState,
        IMediaDownloadState.IProgress {

    companion object {

        // Delay between spinner frames, roughly 60 frames per second
        private val ROTATION_DELAY = TimeUnit.SECONDS.toMillis(1) / 60

        /**
         * A full circle in radians, used to wrap the spinner angle.
         */
        private val TWO_PI = Math.PI * 2.0

        private val START_ANGLE = -90f

        private val ZERO_ROTATION = BigInteger.ZERO.toFloat()
    }

    /**
     * Property holding information of the current state.
     */
    private val currentState = AtomicInteger()

    /**
     * Property holding information of the progress.
     */
    private val progress = AtomicInteger()

    /**
     * Property holding information about the rotation of the cycler.
     */
    private val rotationCount = AtomicInteger()

    /**
     * Paint used for the progress indicator.
     */
    private val paint = Paint().apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        isAntiAlias = true
    }

    /**
     * Action to call for the continuous rotation of the view while cycling.
     */
    private val rotationTask = Runnable { invalidate() }

    /**
     * Bounds for the draw of the arc indicator.
     */
    private val arcBounds = RectF()

    /**
     * A color of the progress background.
     */
    @ColorInt
    protected var progressBackgroundColor = Color.DKGRAY

    /**
     * A color of the progress foreground.
     */
    @ColorInt
    protected var progressForegroundColor = Color.RED

    /**
     * Property holding the visual value, what is the stroke width of the circle indicator.
     */
    @Dimension
    protected var progressWidth = context.resources.getDimension(R.dimen.dp4)

    /**
     * A color of the tint while in the context of the online icon.
     */
    @ColorInt
    var onlineDrawableTint = Color.DKGRAY

    /**
     * A color of the tint while in the context of the offline icon.
     */
    @ColorInt
    var offlineDrawableTint = Color.DKGRAY

    /**
     * A drawable which represents the online state.
     */
    protected var onlineIcon: Drawable? = null

    /**
     * A drawable which represents the offline state.
     */
    protected var offlineIcon: Drawable? = null

    init {
        // A FrameLayout skips its own onDraw unless told otherwise.
        setWillNotDraw(false)
        // initializing the attributes set.
        if (attrs != null) {
            val styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.MediaDownloadStateButton)

            onlineIcon = styledAttributes.getDrawable(R.styleable.MediaDownloadStateButton_onlineIcon)
            offlineIcon = styledAttributes.getDrawable(R.styleable.MediaDownloadStateButton_offlineIcon)

            progressBackgroundColor = styledAttributes.getColor(R.styleable.MediaDownloadStateButton_progressBackgroundColor, progressBackgroundColor)
            progressForegroundColor = styledAttributes.getColor(R.styleable.MediaDownloadStateButton_progressForegroundColor, progressForegroundColor)
            // The width is read as a plain float, so a dimension attribute is not converted to
            // pixels.
            progressWidth = styledAttributes.getFloat(R.styleable.MediaDownloadStateButton_progressWidth, progressWidth)

            onlineDrawableTint = styledAttributes.getColor(R.styleable.MediaDownloadStateButton_onlineDrawableTint, onlineDrawableTint)
            offlineDrawableTint = styledAttributes.getColor(R.styleable.MediaDownloadStateButton_offlineDrawableTint, offlineDrawableTint)

            styledAttributes.recycle()
        }
    }

    /**
     * Customizes the [offlineDrawableTint] color.
     */
    fun changeOfflineColor(@ColorRes color: Int) {
        offlineDrawableTint = ContextCompat.getColor(context, color)
        invalidate()
    }

    /**
     * Customizes the [onlineDrawableTint] color.
     */
    fun changeOnlineColor(@ColorRes color: Int) {
        onlineDrawableTint = ContextCompat.getColor(context, color)
        invalidate()
    }

    /**
     * Customizes the [progressBackgroundColor] color.
     */
    fun changeProgressBackgroundColor(@ColorRes color: Int) {
        // No invalidate here, so the new color shows only on the next redraw.
        progressBackgroundColor = ContextCompat.getColor(context, color)
    }

    /**
     * Customizes the [progressForegroundColor] color.
     */
    fun changeProgressColor(@ColorRes color: Int) {
        progressForegroundColor = ContextCompat.getColor(context, color)
    }

    /**
     * States 1 and 6 draw the online icon, 2 a spinner, 3 and 5 a progress ring, 4 the offline
     * icon; others draw nothing.
     */
    override fun getState() = currentState.get()

    override fun setState(state: Int) {
        currentState.set(state)
        rotation = ZERO_ROTATION
        removeCallbacks(rotationTask)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.save()

        when (currentState.get()) {
            1, 6 -> {
                // draw the online icon
                val drawable = onlineIcon?.mutate()
                val filter = PorterDuffColorFilter(onlineDrawableTint, PorterDuff.Mode.SRC_IN)
                drawable?.colorFilter = filter
                onlineIcon?.draw(canvas)
            }
            2 -> {
                // An empty rectangle means no layout with a size has happened yet, so nothing is
                // drawn.
                val xFraction = arcBounds.isEmpty.not()

                // background circle progress
                if (xFraction) {
                    paint.color = progressBackgroundColor
                    paint.strokeWidth = progressWidth
                    canvas.drawOval(arcBounds, paint)
                }

                // foreground circle progress
                if (xFraction) {
                    // rotate few times within the circle
                    val rotationScale = rotationCount.getAndIncrement()
                    // The angle advances one degree per tick, wrapped into 0..2π radians; e.g.
                    // tick 450 gives 90 degrees.
                    val xAngle = Math.toRadians(rotationScale.toDouble()) % TWO_PI
                    // The sweep is 180 plus sin(angle) read as degrees, so it only wobbles between
                    // about 122.7 and 237.3 degrees rather than growing and shrinking fully.
                    val xSweepAngle = Math.toDegrees(Math.PI + sin(xAngle))

                    paint.color = progressForegroundColor
                    canvas.drawArc(arcBounds, Math.toDegrees(xAngle).toFloat(), xSweepAngle.toFloat(), false, paint)
                    // The counter is advanced a second time here, so the view itself rotates one
                    // degree per increment while the arc start moves two degrees per frame.
                    rotation = rotationCount.getAndIncrement().toFloat()

                    // keep the spinner going until the state changes
                    postDelayed(rotationTask, ROTATION_DELAY)
                }
            }
            3, 5 -> {
                val xFraction = arcBounds.isEmpty.not()

                // background circle progress
                if (xFraction) {
                    paint.color = progressBackgroundColor
                    paint.strokeWidth = progressWidth
                    canvas.drawOval(arcBounds, paint)
                }

                // foreground circle progress
                if (xFraction) {
                    // Progress is read as a percentage: 360 / 100 * progress, so 25 sweeps 90
                    // degrees; values above 100 or below 0 are drawn as given.
                    val sweepAngle = Math.toDegrees(TWO_PI) / 100 * progress.get()
                    paint.color = progressForegroundColor
                    paint.strokeWidth = progressWidth
                    // Starting at -90 degrees puts the arc's origin at twelve o'clock.
                    canvas.drawArc(arcBounds, START_ANGLE, sweepAngle.toFloat(), false, paint)
                }
            }
            4 -> {
                // draw the offline icon
                val drawable = offlineIcon?.mutate()
                val filter = PorterDuffColorFilter(offlineDrawableTint, PorterDuff.Mode.SRC_IN)
                drawable?.colorFilter = filter

                offlineIcon?.draw(canvas)
            }
            else -> {
                // nothing to draw
            }
        }

        canvas.restore()
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)

        val xChanged = changed

        // Bounds are recomputed only when the layout changed; icons set later keep their old or
        // empty bounds until the next change.
        if (xChanged) {
            // Using the smaller of the measured width and the layout span keeps the bounds within
            // the view when they differ.
            val xRight = min(width, right - left) - paddingEnd
            val xBottom = min(height, bottom - top) - paddingBottom
            val xSize = context.resources.getDimension(R.dimen.dp4)

            onlineIcon?.setBounds(paddingStart, paddingTop, xRight, xBottom)
            offlineIcon?.setBounds(paddingStart, paddingTop, xRight, xBottom)

            // The arc is inset by one dp4 from the icon bounds so the stroke, centred on the path,
            // stays inside the view.
            arcBounds.set(paddingStart + xSize, paddingTop + xSize, xRight - xSize, xBottom - xSize)
        }
    }

    override fun setProgress(progress: Int) {
        this.progress.set(progress)
        invalidate()
    }
}
