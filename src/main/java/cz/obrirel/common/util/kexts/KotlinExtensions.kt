/*
 * Extension functions and properties on Android View, ViewGroup and SparseArray handle fading,
 * visibility flags, margins, padding, layout size, scale and finding the hosting Activity. Each
 * accessor reads or writes the view's own fields or its layoutParams directly. The function forms
 * at the end delegate to the properties. Their JvmName annotations give them JVM names that differ
 * from the property accessors.
 */
package cz.obrirel.common.util.kexts

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Rect
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import androidx.annotation.LayoutRes
import unnamed.Make16to9Action

/**
 * Visibility becomes VISIBLE only once the 300 ms alpha 0 to 1 animation starts, so a GONE view
 * can be faded in directly.
 */
fun View.fadeIn() {
    val animation = AlphaAnimation(0f, 1f).also {
        it.interpolator = AccelerateDecelerateInterpolator()
        it.duration = 300
        it.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation) {}

            override fun onAnimationEnd(animation: Animation) {}

            override fun onAnimationStart(animation: Animation) {
                this@fadeIn.visibility = View.VISIBLE
            }

        })
    }

    startAnimation(animation)
}

/**
 * AlphaAnimation only changes drawing, so the end listener sets GONE. Without it the view would
 * reappear at full alpha after 300 ms.
 */
fun View.fadeOut() {
    val animation = AlphaAnimation(1f, 0f).also {
        it.interpolator = AccelerateDecelerateInterpolator()
        it.duration = 300
        it.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation) {}

            override fun onAnimationEnd(animation: Animation) {
                this@fadeOut.visibility = View.GONE
            }

            override fun onAnimationStart(animation: Animation) {

            }

        })
    }

    startAnimation(animation)
}

val View.activity: Activity?
    get() {
        // Walks the ContextWrapper chain through baseContext until it finds an Activity. It
        // returns null when the chain ends in a context that is not a wrapper.
        var context: Context? = context
        while (context is ContextWrapper) {
            if (context is Activity) {
                return context
            }
            context = context.baseContext
        }
        return null
    }

fun View.isGone(): Boolean = visibility == View.GONE
fun View.isInvisible(): Boolean = visibility == View.INVISIBLE
fun View.isOnScreen(): Boolean {
    val rect = Rect()
    // A view whose parent is not a View, or that has no parent, counts as off screen.
    val parentView = parent as? View ?: return false

    return when {
        visible && isShown && parentView.isShown && parentView.visible -> {
            parentView.getHitRect(rect)
            // The result comes from getLocalVisibleRect: true when any part of this view is
            // visible, and rect receives that visible part.
            getLocalVisibleRect(rect)
        }
        else -> false
    }
}

fun View.isVisible(): Boolean = visibility == View.VISIBLE

fun View.make16to9() {
    // Posting runs the action after the current message on the view's thread rather than
    // immediately.
    post(Make16to9Action(this, 3))
}

/**
 * A one-shot hook: the listener removes itself after the first call, so the callback runs before
 * exactly one draw.
 */
fun View.onSinglePreDraw(callback: () -> Unit) {
    viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
        override fun onPreDraw(): Boolean {
            callback()
            viewTreeObserver.removeOnPreDrawListener(this)
            // Returning false cancels this draw pass, so the frame is redrawn after any changes
            // the callback made.
            return false
        }
    })
}

fun View.removeFromParent() {
    (parent as? ViewGroup)?.removeView(this)
}

/**
 * The margin accessors throw ClassCastException unless layoutParams is MarginLayoutParams. The
 * setters only change the field and do not reassign layoutParams, so no layout is requested.
 */
var View.bottomMargin: Int
    get() = (this.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin
    set(value) {
        (this.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin = value
    }

var View.leftMargin: Int
    get() = (this.layoutParams as ViewGroup.MarginLayoutParams).leftMargin
    set(value) {
        (this.layoutParams as ViewGroup.MarginLayoutParams).leftMargin = value
    }

var View.rightMargin: Int
    get() = (this.layoutParams as ViewGroup.MarginLayoutParams).rightMargin
    set(value) {
        (this.layoutParams as ViewGroup.MarginLayoutParams).rightMargin = value
    }

var View.topMargin: Int
    get() = (this.layoutParams as ViewGroup.MarginLayoutParams).topMargin
    set(value) {
        (this.layoutParams as ViewGroup.MarginLayoutParams).topMargin = value
    }

fun View.setPaddingBottom(padding: Int) {
    // The other three sides keep their current padding.
    setPadding(paddingLeft, paddingTop, paddingRight, padding)
}

fun View.setPaddingLeft(padding: Int) {
    setPadding(padding, paddingTop, paddingRight, paddingBottom)
}

fun View.setPaddingRight(padding: Int) {
    setPadding(paddingLeft, paddingTop, padding, paddingBottom)
}

fun View.setPaddingTop(padding: Int) {
    setPadding(paddingLeft, padding, paddingRight, paddingBottom)
}

var View.visible: Boolean
    get() = visibility == View.VISIBLE
    set(value) {
        // False hides with GONE, not INVISIBLE.
        visibility = if (value) View.VISIBLE else View.GONE
    }

var View.invisible: Boolean
    get() = visibility == View.INVISIBLE
    set(value) {
        // False sets VISIBLE, so clearing this flag also shows a view that was GONE.
        visibility = if (value) View.INVISIBLE else View.VISIBLE
    }

/**
 * The getter reads only scaleX, so a view with different X and Y scales reports X.
 */
var View.scale: Float
    get() = scaleX
    set(value) {
        scaleX = value
        scaleY = value
    }

var View.lpwidth: Int
    get() = this.layoutParams.width
    set(value) {
        // Reassigning the same params object goes through setLayoutParams, which requests a
        // layout. For example, lpwidth = 200 resizes to 200 px on the next layout.
        this.layoutParams = this.layoutParams.apply { this.width = value }
    }

var View.lpheight: Int
    get() = this.layoutParams.height
    set(value) {
        this.layoutParams = this.layoutParams.apply { this.height = value }
    }

/**
 * A snapshot: children added or removed later are not reflected.
 */
val ViewGroup.children: Array<View>
    get() = Array(size = this.childCount, init = { this.getChildAt(it) })

/**
 * reified lets Array<T> be created, which needs T's runtime class.
 */
inline val <reified T> SparseArray<T>.values: Array<T>
    get() = Array(size()) { this.valueAt(it) }

fun ViewGroup.inflate(
        @LayoutRes layoutResId: Int,
        attachToParent: Boolean = true
) {
    // Returns nothing. With attachToParent true, the inflated view is added to this group.
    LayoutInflater.from(this.context).inflate(layoutResId, this, attachToParent)
}

/*
 * Function forms of the properties above, as the callers in common, cns and the app call them. Their JVM names
 * differ from the property accessors, which keep the Java names (KotlinExtensionsKt.setVisible(view, true)).
 */
@JvmName("getActivityFun")
fun View.getActivity(): Activity? = activity

@JvmName("getActivityOfView")
fun getActivity(view: View): Activity? = view.activity

@JvmName("setVisibleFun")
fun View.setVisible(visible: Boolean) {
    // False makes the view GONE, as with the visible property.
    this.visible = visible
}

@JvmName("setLpheightFun")
fun View.setLpheight(height: Int) {
    lpheight = height
}

@JvmName("setLpwidthFun")
fun View.setLpwidth(width: Int) {
    lpwidth = width
}

@JvmName("setBottomMarginFun")
fun View.setBottomMargin(margin: Int) {
    bottomMargin = margin
}

@JvmName("setLeftMarginFun")
fun View.setLeftMargin(margin: Int) {
    leftMargin = margin
}
