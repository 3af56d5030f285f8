/*
 * Groups stateless helpers used across modules: connectivity checks through the deprecated
 * NetworkInfo API, user and auth-scope queries through SznUserProvider, formatting of durations
 * and like counts, and view, drawable, web view and resource helpers. Nothing is kept between
 * calls; each function reads what it needs from the context or view passed in. getUserBlocking
 * blocks its calling thread, while isFullyAuth must be called from a coroutine.
 */
package cz.obrirel.common.util

import android.Manifest
import android.app.Activity
import android.content.ContentResolver
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.Looper
import android.telephony.TelephonyManager
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import cz.obrirel.auth.SznUser
import cz.obrirel.auth.token.ScopeCoder
import cz.obrirel.common.request.BaseAuthRequest
import cz.obrirel.common.user.SznUserProvider
import cz.obrirel.common.user.model.SznUserProfile
import kotlinx.coroutines.runBlocking

/**
 * Helpers shared by common, cns and the app: network state, user, urls, views and drawables.
 */
object CommonUtil {

    @Suppress("DEPRECATION")
    fun isNetworkAvailable(context: Context): Boolean {
        // A missing service, or one that is not a ConnectivityManager, counts as offline instead
        // of throwing.
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
        return cm.activeNetworkInfo?.isConnected == true
    }

    @Suppress("DEPRECATION")
    fun isWifi(context: Context): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
        val info = cm.activeNetworkInfo ?: return false
        // Only connected wifi gives true; ethernet gives false here, although getNetworkClass
        // rates it like wifi.
        return info.isConnected && info.type == ConnectivityManager.TYPE_WIFI
    }

    /**
     * Speed class of the current connection: 0 none or unknown, 1 2G, 2 3G, 3 4G, 4 5G, wifi or ethernet.
     */
    @Suppress("DEPRECATION")
    fun getNetworkClass(context: Context): Int {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return 0
        val info = cm.activeNetworkInfo ?: return 0
        // A network that exists but is not connected, for example one still connecting, is class
        // 0.
        if (!info.isConnected) return 0
        return when (info.type) {
            ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_ETHERNET -> 4
            ConnectivityManager.TYPE_MOBILE -> when (info.subtype) {
                // Mobile networks are graded by radio subtype, for example EDGE 1, HSPA 2, LTE 3;
                // unlisted subtypes give 0.
                TelephonyManager.NETWORK_TYPE_GPRS, TelephonyManager.NETWORK_TYPE_EDGE, TelephonyManager.NETWORK_TYPE_CDMA,
                TelephonyManager.NETWORK_TYPE_1xRTT, TelephonyManager.NETWORK_TYPE_IDEN, TelephonyManager.NETWORK_TYPE_GSM -> 1
                TelephonyManager.NETWORK_TYPE_UMTS, TelephonyManager.NETWORK_TYPE_EVDO_0, TelephonyManager.NETWORK_TYPE_EVDO_A,
                TelephonyManager.NETWORK_TYPE_HSDPA, TelephonyManager.NETWORK_TYPE_HSUPA, TelephonyManager.NETWORK_TYPE_HSPA,
                TelephonyManager.NETWORK_TYPE_EVDO_B, TelephonyManager.NETWORK_TYPE_EHRPD, TelephonyManager.NETWORK_TYPE_HSPAP,
                TelephonyManager.NETWORK_TYPE_TD_SCDMA -> 2
                TelephonyManager.NETWORK_TYPE_LTE, TelephonyManager.NETWORK_TYPE_IWLAN -> 3
                TelephonyManager.NETWORK_TYPE_NR -> 4
                else -> 0
            }
            else -> 0
        }
    }

    /** The signed-in default account, read synchronously (for callers outside coroutines). */
    fun getUserBlocking(context: Context): SznUser? = runBlocking {
        // runBlocking holds the calling thread until the account lookup returns.
        SznUserProvider.getInstance(context).getDefaultAccount()
    }

    /** Whether the user's account is authorized with all the scopes the auth requests ask for. */
    suspend fun isFullyAuth(profile: SznUserProfile, context: Context): Boolean {
        // Without configured auth scopes, no user counts as fully authorized.
        val scopes = BaseAuthRequest.scope ?: return false
        val manager = SznUserProvider.getInstance(context).manager
        return try {
            // Both checks must pass; `== true` also turns a possible null answer into false.
            manager.isAccountAuthorized(profile.user) == true &&
                ScopeCoder.containsScopes(manager.getScopes(profile.user), scopes)
        } catch (e: Exception) {
            // Any exception from the account manager is reported as not fully authorized instead
            // of propagating.
            false
        }
    }

    /** Gives a protocol-relative url ("//host/path") the https scheme; other urls stay as they are. */
    fun schemed(url: String): String = if (url.startsWith("//")) "https:$url" else url

    /**
     * JvmName keeps this extension from clashing with schemed(String), which has the same JVM
     * signature.
     */
    @JvmName("schemedExt")
    fun String.schemed(): String = schemed(this)

    /** Milliseconds as "m:ss", or "h:mm:ss" from one hour up. */
    fun formatMediaLengthToString(length: Long): String {
        // Integer division drops leftover milliseconds: 3_725_999 ms gives 3725 s, which is 1 h, 2
        // min and 5 s, shown as "1:02:05".
        val totalSeconds = length / 1000
        val hours = totalSeconds / 3600
        val minutes = totalSeconds % 3600 / 60
        val seconds = totalSeconds % 60
        // Minutes are not zero-padded when there are no hours: 65_000 ms gives "1:05".
        return if (hours > 0) String.format("%d:%02d:%02d", hours, minutes, seconds)
        else String.format("%d:%02d", minutes, seconds)
    }

    fun formatMediaLengthToString(length: Int): String = formatMediaLengthToString(length.toLong())

    /** Like counts from a thousand up are shortened: 1500 -> "1,5 tis.". */
    fun formatLikeCount(count: Int): String = when {
        // Below a thousand the count is shown unchanged; negative counts also land here.
        count < 1000 -> count.toString()
        // For example, 999_999 gives 999.999, printed without a decimal as "999 tis." because it
        // is not below 10.
        count < 1_000_000 -> formatShort(count / 1000.0, "tis.")
        else -> formatShort(count / 1_000_000.0, "mil.")
    }

    private fun formatShort(value: Double, unit: String): String {
        // A decimal is shown only below 10 and only when the fraction is at least 0.05: 1500 gives
        // "1,5", while 1020 gives "1". String.format follows the default locale, and replace turns
        // a dot into a comma.
        val text = if (value < 10 && value % 1 >= 0.05) String.format("%.1f", value).replace('.', ',')
        else value.toInt().toString()
        return "$text $unit"
    }

    /**
     * Both branches are evaluated before the choice, because they are ordinary arguments.
     */
    fun <T> solve(condition: Boolean, ifTrue: T, ifFalse: T): T = if (condition) ifTrue else ifFalse

    /**
     * A thread without a looper gets null from myLooper, so the result is false.
     */
    fun isOnMainThread(): Boolean = Looper.myLooper() == Looper.getMainLooper()

    fun getTintedDrawable(context: Context, @DrawableRes drawableRes: Int, @ColorRes colorRes: Int): Drawable? {
        val drawable = ContextCompat.getDrawable(context, drawableRes) ?: return null
        return getTintedDrawableByColor(drawable, ContextCompat.getColor(context, colorRes))
    }

    fun getTintedDrawableByColor(drawable: Drawable?, @ColorInt color: Int): Drawable? {
        if (drawable == null) return null
        // mutate() first, so the tint stays on this drawable and does not reach the shared state
        // of other drawables loaded from the same resource.
        val wrapped = DrawableCompat.wrap(drawable.mutate())
        DrawableCompat.setTint(wrapped, color)
        return wrapped
    }

    /** android.resource:// uri of a resource, e.g. for media browser icons. */
    fun getResourceUri(context: Context, resId: Int): Uri {
        val res = context.resources
        return Uri.Builder()
            .scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
            .authority(res.getResourcePackageName(resId))
            .appendPath(res.getResourceTypeName(resId))
            .appendPath(res.getResourceEntryName(resId))
            .build()
    }

    fun isPermissionAndNotificationsEnabled(context: Context): Boolean {
        // Before Android 13 there is no runtime notification permission, so only the app's
        // notification switch is checked.
        val permitted = Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU ||
            ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED
        return permitted && NotificationManagerCompat.from(context).areNotificationsEnabled()
    }

    /** Glide must not load into a destroyed or finishing activity. */
    fun isValidContextForGlide(context: Context?): Boolean {
        if (context == null) return false
        // Only activities can be destroyed or finishing; any other non-null context passes.
        if (context is Activity) return !context.isDestroyed && !context.isFinishing
        return true
    }

    @android.annotation.SuppressLint("SetJavaScriptEnabled")
    fun applyStandardWebViewSettings(webView: WebView) {
        webView.settings.apply {
            javaScriptEnabled = true
            domStorageEnabled = true
            loadWithOverviewMode = true
            // Media may start playing without a user tap.
            mediaPlaybackRequiresUserGesture = false
        }
    }

    /** Makes a horizontal swipe need a longer drag before the pager takes it. */
    fun reduceDragSensitivity(viewPager: ViewPager2, factor: Int = 4) {
        try {
            // Reads private fields of ViewPager2 and RecyclerView by reflection; if a field is not
            // found, the exception is caught and the pager is left unchanged.
            val recyclerViewField = ViewPager2::class.java.getDeclaredField("mRecyclerView").apply { isAccessible = true }
            val recyclerView = recyclerViewField.get(viewPager) as RecyclerView
            val touchSlopField = RecyclerView::class.java.getDeclaredField("mTouchSlop").apply { isAccessible = true }
            // The current slop is multiplied: a slop of 8 px with factor 4 needs 32 px of drag.
            // Each call multiplies again, so two calls with 4 give 16 times the slop.
            touchSlopField.set(recyclerView, (touchSlopField.get(recyclerView) as Int) * factor)
        } catch (e: ReflectiveOperationException) {
            // the pager keeps its default sensitivity
        }
    }

    /**
     * Shows or hides the view; a hidden view is GONE and gives up its margins, a shown one gets the margins of the
     * given dimensions (0: no margin).
     */
    fun setVisibilityWithoutReservedSpace(
        view: View,
        visible: Boolean = false,
        @DimenRes marginStart: Int = 0,
        @DimenRes marginTop: Int = 0,
        @DimenRes marginEnd: Int = 0,
        @DimenRes marginBottom: Int = 0,
        callback: (() -> Unit)? = null
    ) {
        val res = view.resources
        // Margins apply only when the view is visible and a dimension is given; hiding sets all
        // four margins to 0, overwriting any set in the layout.
        fun size(@DimenRes dimen: Int) = if (visible && dimen != 0) res.getDimensionPixelSize(dimen) else 0
        (view.layoutParams as? ViewGroup.MarginLayoutParams)?.let { lp ->
            lp.marginStart = size(marginStart)
            lp.topMargin = size(marginTop)
            lp.marginEnd = size(marginEnd)
            lp.bottomMargin = size(marginBottom)
            // Assigning the params back requests a new layout, so the margin change takes effect.
            view.layoutParams = lp
        }
        view.visibility = if (visible) View.VISIBLE else View.GONE
        // The callback runs right after the visibility change, before the next layout pass.
        callback?.invoke()
    }

    /**
     * JvmName keeps this extension from clashing on the JVM with the overload that takes the view
     * as its first parameter.
     */
    @JvmName("setVisibilityWithoutReservedSpaceExt")
    fun View.setVisibilityWithoutReservedSpace(
        visible: Boolean = false,
        @DimenRes marginStart: Int = 0,
        @DimenRes marginTop: Int = 0,
        @DimenRes marginEnd: Int = 0,
        @DimenRes marginBottom: Int = 0,
        callback: (() -> Unit)? = null
    ) = setVisibilityWithoutReservedSpace(this, visible, marginStart, marginTop, marginEnd, marginBottom, callback)
}
