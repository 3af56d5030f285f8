/*
 * Blurs and locks an age-restricted item according to the restriction state that the content
 * reports for the holder's context. bindAgeRestricted maps that state to one of four overridable
 * hooks. The three restricted hooks share one path: show the optional warning, hide the views in
 * ageRestrictedViewHidden, then blur. On API 31 and above, unless the config forces the older
 * path, each view in ageRestrictedViewBlurred gets a render effect. Otherwise a snapshot of the
 * item view is blurred with RenderScript and set as its foreground. Both paths then recursively
 * strip touch, click and focus from the blurred hierarchy.
 */
package cz.obrirel.cns.recycler.holder.quiz

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.annotation.RequiresApi
import androidx.recyclerview.widget.RecyclerView
import cz.obrirel.cns.model.AgeRestrictDocumentState
import cz.obrirel.cns.model.IAgeRestricted
import cz.obrirel.cns.recycler.holder.IAgeRestrictedWarningViewHolder
import cz.obrirel.common.recycler.holder.BaseViewHolder
import cz.obrirel.common.util.kexts.children
import unnamed.BlurEffects

/**
 * ViewHolder supporting view age restriction with blur view.
 */
interface IAgeRestrictedBlurViewHolder {
    /** The holder used by age restricted view. */
    val ageRestrictedViewHolder: BaseViewHolder<*>

    /**
     * A null value means the blur is applied with no warning shown.
     */
    val ageRestrictedWarningViewHolder: IAgeRestrictedWarningViewHolder? get() = null

    /**
     * These views are set GONE before blurring; by default there are none.
     */
    val ageRestrictedViewHidden: List<View> get() = emptyList()

    /**
     * Only the API 31 path reads this list; the older path always snapshots the whole itemView.
     */
    val ageRestrictedViewBlurred: List<View> get() = listOf(ageRestrictedViewHolder.itemView)

    private fun bindBlurredWithWarning(restricted: IAgeRestricted) {
        ageRestrictedWarningViewHolder?.onAgeRestrictedWarningShow(restricted)
        ageRestrictedViewHidden.forEach { view -> view.visibility = View.GONE }

        // The config flag can route even API 31 and newer devices to the RenderScript snapshot
        // path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !IAgeRestricted.ageRestrictedConfigProvider.isForcedDeprecatedBlur) {
            bindBlurredSdk31(restricted)
        } else {
            bindBlurredBelowSdk31(restricted)
        }
    }

    /** Bind age restricted item. */
    fun bindAgeRestricted(ageRestricted: IAgeRestricted) {
        val context = ageRestrictedViewHolder.getContext()
        // USER_AGE_OK does nothing, and the else branch leaves the view untouched for any other
        // state.
        when (ageRestricted.getAgeRestrictionState(context)) {
            AgeRestrictDocumentState.USER_NOT_LOGGED_IN -> bindAgeRestrictedUserNotLoggedIn(ageRestricted)
            AgeRestrictDocumentState.USER_AGE_NOT_SPECIFIED -> bindAgeRestrictedUserAgeNotSpecified(ageRestricted)
            AgeRestrictDocumentState.USER_AGE_RESTRICTED -> bindAgeRestrictedUserAgeRestricted(ageRestricted)
            AgeRestrictDocumentState.USER_AGE_OK -> bindAgeRestrictedUserAgeOk(ageRestricted)
            else -> {}
        }
    }

    /** Bind age restricted item, if user is not logged in. */
    fun bindAgeRestrictedUserNotLoggedIn(ageRestricted: IAgeRestricted) = bindBlurredWithWarning(ageRestricted)

    /** Bind age restricted item, if user age is not specified. */
    fun bindAgeRestrictedUserAgeNotSpecified(ageRestricted: IAgeRestricted) = bindBlurredWithWarning(ageRestricted)

    /** Bind age restricted item, if user age is under restriction age. */
    fun bindAgeRestrictedUserAgeRestricted(ageRestricted: IAgeRestricted) = bindBlurredWithWarning(ageRestricted)

    /** Bind age restricted item, if user age exceeds restriction age. */
    fun bindAgeRestrictedUserAgeOk(ageRestricted: IAgeRestricted) {
        // No need to resolve anything here.
    }

    /** Bind blurred age restricted view for SDK Android < 12. */
    @Deprecated(
        "Only temporary to support SDK < 31",
        level = DeprecationLevel.WARNING
    )
    fun bindBlurredBelowSdk31(ageRestricted: IAgeRestricted) {
        val view = ageRestrictedViewHolder.itemView
        // The item stays INVISIBLE until the posted task runs, so the unblurred content is not
        // shown in between.
        view.visibility = View.INVISIBLE
        // Blur a snapshot of the laid out item view and show it over the content.
        view.post {
            try {
                // If the view still has zero width or height, createBitmap throws; the catch below
                // logs it and the view is shown without blur.
                val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
                view.draw(Canvas(bitmap))
                view.foreground = BitmapDrawable(view.resources, blur(ageRestrictedViewHolder.getContext(), bitmap))
                view.disableChildrenViewTree()
            } catch (e: Exception) {
                Log.e(TAG, "Blurring of age restricted view failed", e)
            }
            // Runs on both success and failure, so the view never stays invisible.
            view.visibility = View.VISIBLE
        }
    }

    /** Bind blurred age restricted view for SDK Android >= 12. */
    @RequiresApi(Build.VERSION_CODES.S)
    fun bindBlurredSdk31(ageRestricted: IAgeRestricted) {
        // Each listed view is blurred and disabled on its own, so views left out of the list
        // remain sharp and interactive.
        ageRestrictedViewBlurred.forEach { view ->
            view.setRenderEffect(BlurEffects.create(Shader.TileMode.MIRROR))
            view.disableChildrenViewTree()
        }
    }

    /** Disables touches, clicks and focus in the whole view hierarchy. */
    fun View.disableChildrenViewTree() {
        // A WebView keeps its state flags and instead consumes every touch through a listener; all
        // other views lose click, focus, enabled and nested scrolling.
        when (this) {
            is WebView -> setOnTouchListener { _, _ -> true }
            else -> {
                isClickable = false
                isLongClickable = false
                isFocusable = false
                isFocusableInTouchMode = false
                isEnabled = false
                isNestedScrollingEnabled = false
            }
        }

        (this as? RecyclerView)?.addOnItemTouchListener(object : RecyclerView.OnItemTouchListener {
            override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean = true
            override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) = Unit
            override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) = Unit
        })

        (this as? ViewGroup)?.children?.forEach { it.disableChildrenViewTree() }
    }

    companion object {
        internal val TAG = "IAgeRestrictedBlurViewHolder"

        /** Blur [toTransform] repeatedly with RenderScript for SDK Android < 12. */
        @Deprecated(
            "Only temporary to support SDK < 31",
            level = DeprecationLevel.WARNING
        )
        fun blur(context: Context, toTransform: Bitmap): Bitmap {
            // Five passes at radius 20 blur more strongly than a single pass can at the same
            // radius.
            val times = 5
            val radius = 20f; val isMutable = true
            val rs = RenderScript.create(context)
            // The copy is mutable so that copyTo can write into it, and the caller's bitmap is
            // left unchanged.
            val input = toTransform.copy(Bitmap.Config.ARGB_8888, isMutable)
            for (i in 0 until times) {
                val inAlloc = Allocation.createFromBitmap(rs, input, Allocation.MipmapControl.MIPMAP_FULL, Allocation.USAGE_SHARED)
                val outAlloc = Allocation.createTyped(rs, inAlloc.type)
                val theIntrinsic = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs))
                theIntrinsic.setRadius(radius)
                theIntrinsic.setInput(inAlloc)
                theIntrinsic.forEach(outAlloc)
                // Writing the output back into input makes the next pass blur the previous result.
                outAlloc.copyTo(input)
                inAlloc.destroy()
                outAlloc.destroy()
                theIntrinsic.destroy()
            }
            // Destroyed only after the final copyTo, because the returned bitmap no longer depends
            // on any allocation.
            rs.destroy()
            return input
        }
    }
}
