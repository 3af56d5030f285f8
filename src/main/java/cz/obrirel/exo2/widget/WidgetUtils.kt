/*
 * Binds a media3 Player to views and provides bitmap and gravity helpers. The `with` overloads
 * sort views by type: a PlayerView gets the player directly, while a PlayerWidget passes on its
 * playerView and debugView. Any other view is searched for the child ids exo2_player_view and
 * exo2_debug_view. A debug TextView then gets a started DebugTextViewHelper, but only when the
 * player is an ExoPlayer. The bitmap helpers turn drawables into bitmaps and cut a layer to a
 * mask's alpha, and the gravity helpers reduce a TextView's gravity to one horizontal and one
 * vertical value.
 */
package cz.obrirel.exo2.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Paint.ANTI_ALIAS_FLAG
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.View
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.annotation.IntDef
import androidx.annotation.IntRange
import androidx.core.content.ContextCompat
import androidx.media3.common.Player
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.util.DebugTextViewHelper
import androidx.media3.ui.PlayerView

import cz.obrirel.exo2.R
import cz.obrirel.exo2.iface.PlayerWidget

import kotlin.annotation.AnnotationRetention.RUNTIME

@SuppressLint("RtlHardcoded")
@UnstableApi
object WidgetUtils {

    init {
        // This util class is not instantiable
    }

    private const val FF = 255
    private const val FF_FLOAT = FF.toFloat()
    private const val Z = 0f
    private const val HUNDRED = 100
    private const val HUNDRED_FLOAT = HUNDRED.toFloat()

    @JvmStatic
    inline fun debugTextViewHelper(view: TextView?, player: Player?) {
        // Narrows a general Player to ExoPlayer; any other player type becomes null, so no debug
        // helper is started.
        debugTextViewHelper(view,
            if (player is ExoPlayer) player else null)
    }

    @JvmStatic
    fun with(view: View?, player: Player?) {
        if (view == null) {
            return
        }

        // PlayerView is matched before PlayerWidget; for any other view, a missing
        // exo2_player_view child simply leaves the player unbound.
        when (view) {
            is PlayerView   -> with(view, player)
            is PlayerWidget -> with(view as PlayerWidget, player)
            else            -> view.findViewById<PlayerView?>(R.id.exo2_player_view)
                ?.let { with(it, player) }
        }

        // This step runs after player binding for every non-null view: a view that is itself a
        // TextView serves as the debug view, otherwise the child exo2_debug_view is looked up.
        if (view is TextView) {
            debugTextViewHelper(view, player)
        }
        else {
            debugTextViewHelper(view.findViewById<TextView>(R.id.exo2_debug_view),
                player)
        }
    }

    @JvmStatic
    fun debugTextViewHelper(view: TextView?, player: ExoPlayer?) {
        // A null player or view ends the call with no effect; otherwise every call creates and
        // starts a fresh helper.
        when {
            player == null -> return
            view   == null -> return
            else -> DebugTextViewHelper(player, view).start()
        }
    }

    @JvmStatic
    fun with(view: PlayerView, player: Player?) {
        view.player = player
    }

    @JvmStatic
    fun with(view: PlayerWidget?, player: Player?) {
        // A null widget, or a playerView that is not a PlayerView, skips binding, but the debug
        // view step below still runs.
        val targetView = view?.playerView as? PlayerView
        if (targetView != null) {
            with(targetView, player)
        }

        val targetDebugHelper = view?.debugView
        debugTextViewHelper(targetDebugHelper, player)
    }

    /**
     * Apply PNG bitmap [mask] on raster [layer].
     *
     * ```
     * Layer       Mask        Expect
     *
     * [][]        [..]        [..]
     * [][]    >   [  ]    ->  [  ]
     *             [..]        [..]
     * ```
     *
     * Note: Mask is detected by transparent pixels, not by colour.
     *
     * @return masked bitmap containing [layer]
     */
    @JvmStatic
    fun applyMask(mask: Bitmap, layer: Bitmap): Bitmap {
        // The output takes the mask's size, so parts of the layer beyond it are cropped. The layer
        // is drawn first at the origin, then the mask with DST_IN keeps each layer pixel scaled by
        // the mask's alpha. For example, mask alpha 128 over an opaque layer pixel leaves it about
        // half transparent.
        val output = Bitmap.createBitmap(mask.width, mask.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(output)
        val paint  = Paint(ANTI_ALIAS_FLAG)
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)

        canvas.drawBitmap(layer, 0f, 0f, null)
        canvas.drawBitmap(mask, 0f, 0f, paint)

        return output
    }

    @JvmStatic
    fun drawableOrEx(context: Context, @DrawableRes drawable: Int): Drawable {
        // When the resource cannot be loaded, this throws an IllegalStateException without a
        // message.
        return ContextCompat.getDrawable(context, drawable)
            ?: throw IllegalStateException()
    }

    @JvmStatic
    fun drawableToBitmap(drawable: Drawable): Bitmap {
        if (drawable is BitmapDrawable) {
            // The held bitmap is returned as is; no new bitmap is made.
            return drawable.bitmap
        }

        val bounds = drawable.bounds

        // The size prefers the intrinsic size, then bounds.right or bounds.bottom, then 1, so
        // createBitmap never gets zero. A ColorDrawable with intrinsic size -1 and unset bounds
        // yields a 1x1 bitmap.
        val width = when {
            drawable.intrinsicWidth  > 0 -> drawable.intrinsicWidth
            bounds.right             > 0 -> bounds.right
            else                         -> 1
        }

        val height = when {
            drawable.intrinsicHeight > 0 -> drawable.intrinsicHeight
            bounds.bottom            > 0 -> bounds.bottom
            else                         -> 1
        }

        return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).also {
            // Bounds that were never set (a drawable freshly loaded from resources) are set to the
            // bitmap size so that it still draws; bounds a caller set, offsets included, are kept.
            if (bounds.right == 0 && bounds.bottom == 0) {
                drawable.setBounds(0, 0, width, height)
            }
            drawable.draw(Canvas(it))
        }
    }

    @JvmStatic
    inline fun <reified T: View> findViewOrEx(view: View, id: Int): T {
        // An absent id and a view of the wrong type both end in the same IllegalArgumentException.
        return view.findViewById<View>(id) as? T
            ?: throw IllegalArgumentException("View not found.")
    }

    @IntDef(
        Gravity.CENTER_VERTICAL,
        Gravity.CENTER_HORIZONTAL,
        Gravity.END,
        Gravity.START
    )
    @Retention(RUNTIME)
    annotation class GravityHorizontal

    /**
     * This value is recomputed from the TextView's current gravity on every read.
     */
    @GravityHorizontal
    @JvmStatic
    val TextView.gravityHorizontal
        get() = gravityHorizontalSolver(gravity)

    @GravityHorizontal
    @JvmStatic
    private fun gravityHorizontalSolver(gravity: Int): Int {
        // The relative mask keeps START and END as they are in right-to-left layouts too; LEFT and
        // RIGHT are taken as START and END.
        return when (gravity
            and Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK) {
            Gravity.LEFT ,
            Gravity.START -> Gravity.START
            Gravity.RIGHT,
            Gravity.END  -> Gravity.END
            // Other horizontal values fall back to START, for example FILL_HORIZONTAL or gravity
            // with no horizontal bits.
            Gravity.CENTER_HORIZONTAL -> Gravity.CENTER_HORIZONTAL
            else -> Gravity.START
        }
    }

    @JvmStatic
    fun relativeColor(@IntRange(from = 0, to = 100) percent: Int): Int {
        // Maps a percent to a 0..255 channel value, truncating the result: 50 gives 127.5, which
        // becomes 127, and 100 gives 255.
        return (FF_FLOAT / HUNDRED_FLOAT * percent).toInt()
    }

    @JvmStatic
    val TextView.gravityToString: CharSequence get() = StringBuilder().apply {
        // The horizontal name carries a trailing space, and a vertical name is always appended,
        // with unmatched vertical bits reported as TOP. Gravity.CENTER yields
        // "Gravity.CENTER_HORIZONTAL Gravity.CENTER_VERTICAL".
        when (this@gravityToString.gravityHorizontal) {
            Gravity.START  -> append("Gravity.START ")
            Gravity.END    -> append("Gravity.END ")
            Gravity.CENTER_HORIZONTAL -> append("Gravity.CENTER_HORIZONTAL ")
            // else -> ignore
        }
        when (this@gravityToString.gravity
            and Gravity.VERTICAL_GRAVITY_MASK) {
            Gravity.TOP    -> append("Gravity.TOP")
            Gravity.BOTTOM -> append("Gravity.BOTTOM")
            Gravity.CENTER_VERTICAL -> append("Gravity.CENTER_VERTICAL")
            else -> append("Gravity.TOP")
        }
    }

    /**
     * Ratio of view.
     */
    interface IRatio {
        /**
         * Get ratio of this [View]
         */
        val ratio: Float
    }

    /**
     * Remote controller widget which able to
     * set text
     */
    interface WithText {
        fun setText(text: CharSequence?)

        fun setTextSize(unit: Int, textSize: Float)
    }

    /**
     * Remote controller widget which able to
     * show progress (e.g. SeekBar)
     */
    interface WithProgress {
        fun setProgress(current: Long, max: Long)
    }

    /**
     * Attach [newView] of [PlayerWidget] to current player
     * and switch it in possible [oldView] of [PlayerWidget].
     */
    @JvmStatic
    fun switchWith(oldView: PlayerWidget?, newView: PlayerWidget?, player: Player) {
        // If either widget is null or its playerView is not a PlayerView, the method returns
        // without switching; otherwise switchTargetView moves the player from the old surface to
        // the new one.
        val oldSurface =  oldView?.playerView as? PlayerView ?: return
        val newSurface = newView?.playerView as? PlayerView ?: return
        PlayerView.switchTargetView(player, oldSurface, newSurface)
    }

}
