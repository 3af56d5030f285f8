/*
 * Gathers app-wide helpers: reading the manifest base URL and device id, parsing the API's date
 * strings and HTML character references, picking and applying light or dark theme, measuring the
 * screen, opening URLs in a styled Custom Tab with a plain VIEW fallback, and routing link taps in
 * text through clickLink. Dark mode is decided in one place, isDarkModeOn, which feeds
 * getAuthThemeMode and the Custom Tab styling. Below Android Q it depends on the "theme"
 * preference holding one of the mode strings. The three set…Factory/Provider methods write static
 * holders that other classes read, so the last call wins.
 */
package cz.obrirel.cns.util

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.PackageManager.ResolveInfoFlags
import android.content.pm.ResolveInfo
import android.content.res.Configuration
import android.graphics.BitmapFactory
import android.graphics.Insets
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.util.DisplayMetrics
import android.util.Log
import android.util.Size
import android.view.View
import android.view.WindowInsets
import android.view.WindowManager
import android.view.WindowMetrics
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import androidx.browser.customtabs.CustomTabColorSchemeParams
import androidx.browser.customtabs.CustomTabsIntent
import androidx.browser.customtabs.CustomTabsIntent.COLOR_SCHEME_DARK
import androidx.browser.customtabs.CustomTabsIntent.COLOR_SCHEME_LIGHT
import androidx.browser.customtabs.CustomTabsIntent.SHARE_STATE_ON
import androidx.browser.customtabs.CustomTabsService
import androidx.browser.customtabs.CustomTabsSession
import androidx.core.content.ContextCompat
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import cz.obrirel.auth.app.SznAccountActivity
import cz.obrirel.cns.R
import cz.obrirel.cns.layout.organism.factory.IStaticContentFactory
import cz.obrirel.cns.layout.organism.factory.StaticContentFactory
import cz.obrirel.cns.model.DocumentDetail
import cz.obrirel.cns.model.DocumentDetailHeader
import cz.obrirel.cns.model.IAgeRestricted
import cz.obrirel.cns.model.Media
import cz.obrirel.cns.model.Timeline
import cz.obrirel.cns.molecule.IMoleculeFactory
import cz.obrirel.common.media.tts.model.TtsMediaModel
import cz.obrirel.common.tts.IReadableByTTS
import cz.obrirel.common.util.CnsPrefs
import cz.obrirel.common.util.CommonUtil
import cz.obrirel.common.util.kexts.getActivity
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.regex.Pattern

object CnsUtil {

    /**
     * Values kept under the "theme" preference: isDarkModeOn compares against DARK_MODE and
     * applyTheme maps each one to an AppCompat night mode.
     */
    const val DARK_MODE = "dark"
    const val LIGHT_MODE = "light"
    const val AUTO_MODE = "auto"

    const val LINE_SEPARATOR = "\n"
    const val SPACE_SEPARATOR = " "
    const val COMMA_SEPARATOR = ", "
    const val DASH_SEPARATOR = " - "
    /**
     * Space, bullet, then a non-breaking space, so the bullet never ends a line apart from the
     * word after it.
     */
    const val POINT_SEPARATOR = " \u2022\u00A0"
    const val BRACKET_LEFT = "("
    const val BRACKET_RIGHT = ")"

    @SuppressLint("HardwareIds")
    fun getInstallId(context: Context): String {
        // Reads the platform ANDROID_ID from secure settings; the lint suppression covers the
        // hardware-id warning.
        return Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
    }

    fun getServiceBaseUrl(context: Context): String {
        var baseUrl = ""
        try {
            val ai = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            // With no meta-data block at all, metaData is null and this throws; the catch logs a
            // hint and the result stays "". A present block without the key also yields "" through
            // the default.
            baseUrl = ai.metaData.getString("SERVICE_BASE_URL", "")
        } catch (e: Exception) {
            Log.e("CNS-Stats", "Don't forget to configure <meta-data android:name=SERVICE_BASE_URL android:value=\"...\"/> in your AndroidManifest.xml file.")
        }

        return baseUrl
    }

    /**
     * Only the exact four-letter text "null" is mapped to ""; any other value, including " null",
     * is returned unchanged.
     */
    fun notNullValue(value: String): String = if ("null" == value) "" else value

    /**
     * Replaces the HTML character references of the API's texts (&amp;amp;, &amp;quot;, &amp;#39; …) by their
     * characters; tags stay as they are.
     */
    fun unescapeHtml(text: String?): String {
        if (text == null) return ""
        // Only the listed named entities and decimal or hex numeric references match; others such
        // as &hellip; stay in the text untouched.
        return Regex("&(#[0-9]+|#[xX][0-9a-fA-F]+|amp|lt|gt|quot|apos|nbsp);").replace(text) { match ->
            when (val ref = match.groupValues[1]) {
                "amp" -> "&"
                "lt" -> "<"
                "gt" -> ">"
                "quot" -> "\""
                "apos" -> "'"
                "nbsp" -> "\u00a0"
                else -> {
                    // "#39" has '3' at index 1, so "39" is read as decimal and becomes an
                    // apostrophe; "#x27" has 'x', so "27" is read as hex, also 39. A number too
                    // large for Int or beyond the Unicode range throws from toInt or toChars.
                    val code = if (ref[1] == 'x' || ref[1] == 'X') ref.substring(2).toInt(16) else ref.substring(1).toInt()
                    String(Character.toChars(code))
                }
            }
        }
    }

    /**
     * Returns Long.MIN_VALUE as a "no time" marker for null, empty or "null" input. The text must
     * follow "yyyy-MM-dd HH:mm:ss" and is read in the device's default time zone; a text that
     * SimpleDateFormat cannot parse makes it throw.
     */
    fun isoTime2epoch(input: String?): Long {
        var time = Long.MIN_VALUE
        if (input != null && notNullValue(input).isNotEmpty()) {
            val calendar = Calendar.getInstance()
            val date = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(input)
            if (date != null) {
                calendar.time = date
                time = calendar.timeInMillis
            }
        }
        return time
    }

    /**
     * Unlike isoTime2epoch, empty input gives 0, the literal "null" is not filtered, and the
     * pattern uses the default locale. If parse yields null, the current time is used.
     */
    fun getTimestamp(d: String?): Long {
        if (d == null || d.isEmpty())
            return 0
        val calendar = Calendar.getInstance()
        val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        calendar.time = dateFormat.parse(d) ?: Date()
        return calendar.timeInMillis
    }

    fun getTimelineFromJson(json: JSONObject): Timeline {
        // Wrapped JSON carries the timeline as the first entry of "_items". An empty array makes
        // getJSONObject(0) throw. Either branch marks the result as fromCache.
        val items = json.optJSONArray("_items")
        return if (items != null) {
            Timeline(items.getJSONObject(0)).apply {
                fromCache = true
            }
        } else {
            Timeline(json).apply {
                fromCache = true
            }
        }
    }

    /**
     * Android Q is where the system dark setting appears, so earlier versions default to light.
     */
    fun getDefaultTheme() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) AUTO_MODE else LIGHT_MODE

    fun isDarkModeOn(context: Context): Boolean {
        val prefs = CnsPrefs.getInstance(context)
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Infix "and" binds tighter than "==", so this is (uiMode and MASK) == YES. On Q and
            // later the stored preference is not read; the resolved configuration decides.
            context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
        } else prefs.get<String>("theme", getDefaultTheme()) == DARK_MODE
    }

    /**
     * Any other string is ignored and leaves the current night mode in place.
     */
    fun applyTheme(theme: String) {
        when (theme) {
            AUTO_MODE -> AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
            LIGHT_MODE -> AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
            DARK_MODE -> AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
        }
    }

    /**
     * Collapses null, "" and "null" to null; any other text is returned as is.
     */
    fun getRealValue(text: String?): String? {
        val value = text?.let { notNullValue(it) }
        return if (value.isNullOrEmpty()) null else value
    }

    fun Media.getIdWithTrim(trim: String?): String = getMediaIdWithTrim(uid.toString(), trim)

    /**
     * The trim is inserted by string template, so id "42" with trim "small" gives "42_small", and
     * a null trim gives "42_null".
     */
    fun getMediaIdWithTrim(id: String, trim: String?): String = "${id}_${trim}"

    fun getCurrentScreenSize(context: Context): Size {
        with(context) {
        val windowManager = getSystemService(Context.WINDOW_SERVICE) as WindowManager
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val windowMetrics: WindowMetrics = windowManager.currentWindowMetrics
            // Per side, the larger of the navigation-bar inset and the cutout safe inset is taken.
            // Example: navigation bottom 63 and cutout top 80 give top 80 and bottom 63, so
            // 1080x2400 bounds become 1080x2257. Status-bar insets are not subtracted.
            val insets = windowMetrics.windowInsets.getInsets(WindowInsets.Type.navigationBars()).let { systemInsets ->
                windowMetrics.windowInsets.displayCutout?.let { displayCutout ->
                    Insets.max(
                        systemInsets,
                        Insets.of(displayCutout.safeInsetLeft, displayCutout.safeInsetTop, displayCutout.safeInsetRight, displayCutout.safeInsetBottom)
                    )
                } ?: systemInsets
            }
            val insetsWidth = insets.right + insets.left
            val insetsHeight = insets.top + insets.bottom
            Size(
                windowMetrics.bounds.width() - insetsWidth,
                windowMetrics.bounds.height() - insetsHeight
            )
        } else {
            // Before R, the default display's metrics are returned without any inset subtraction.
            val displayMetrics = DisplayMetrics()
            @Suppress("DEPRECATION")
            windowManager.defaultDisplay.getMetrics(displayMetrics)
            Size(displayMetrics.widthPixels, displayMetrics.heightPixels)
        }
    }
    }

    fun getAuthThemeMode(context: Context): SznAccountActivity.ThemeMode =
        if (isDarkModeOn(context)) SznAccountActivity.ThemeMode.Dark else SznAccountActivity.ThemeMode.Light

    fun Context.getMaximumScreenSize(): Size {
        // The application context is used, so the size is that of the largest window the system
        // allows, independent of any one activity window, with no insets removed.
        val windowManager = applicationContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val windowMetrics = windowManager.maximumWindowMetrics
            Size(windowMetrics.bounds.width(), windowMetrics.bounds.height())
        } else {
            val displayMetrics = DisplayMetrics()
            @Suppress("DEPRECATION")
            windowManager.defaultDisplay.getRealMetrics(displayMetrics)
            Size(displayMetrics.widthPixels, displayMetrics.heightPixels)
        }
    }

    /**
     * Finds the activities that can VIEW the URL, then keeps only those whose package also answers
     * the Custom Tabs connection action, in the order PackageManager returned them. A null context
     * gives an empty list.
     */
    fun getCustomTabsPackages(context: Context?, url: String): List<ResolveInfo> {
        val pm = context?.packageManager ?: return emptyList()
        val activityIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        @Suppress("DEPRECATION")
        val resolvedActivityList = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // From TIRAMISU on, MATCH_ALL asks for every matching handler, not only the default
            // one.
            pm.queryIntentActivities(activityIntent, ResolveInfoFlags.of(PackageManager.MATCH_ALL.toLong()))
        } else pm.queryIntentActivities(activityIntent, 0)

        val packagesSupportingCustomTabs = ArrayList<ResolveInfo>()
        for (info in resolvedActivityList) {
            val serviceIntent = Intent()
            serviceIntent.action = CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION
            serviceIntent.setPackage(info.activityInfo.packageName)
            @Suppress("DEPRECATION")
            if (pm.resolveService(serviceIntent, 0) != null) {
                packagesSupportingCustomTabs.add(info)
            }
        }

        return packagesSupportingCustomTabs
    }

    /**
     * A null URL returns at once, and a null context skips the whole Custom Tab block without
     * using the fallback. An exception while building or launching, such as no activity for the
     * intent, falls back to a plain ACTION_VIEW. If that also throws, the first exception's stack
     * trace is printed.
     */
    fun showWebPage(context: Context?, url: String?, session: CustomTabsSession? = null) {
        if (url == null) return
        try {
            val customTabsIntent = CustomTabsIntent.Builder(session)
            context?.let {
                val customTabsPackage = getCustomTabsPackages(context, url).firstOrNull()
                // The same params object is registered for the chosen scheme and as the default,
                // so the colors are what these resources resolve to in this context.
                val scheme = if (isDarkModeOn(context)) COLOR_SCHEME_DARK else COLOR_SCHEME_LIGHT
                val params = CustomTabColorSchemeParams.Builder()
                    .setToolbarColor(ContextCompat.getColor(context, R.color.custom_tab_toolbar))
                    .setSecondaryToolbarColor(ContextCompat.getColor(context, R.color.custom_tab_toolbar_secondary))
                    .setNavigationBarColor(ContextCompat.getColor(context, R.color.custom_tab_navigation))
                    .setNavigationBarDividerColor(ContextCompat.getColor(context, R.color.custom_tab_navigation_divider))
                    .build()

                customTabsIntent
                    .setStartAnimations(context, R.anim.slide_bottom_up, R.anim.slide_not)
                    .setExitAnimations(context, R.anim.slide_not, R.anim.slide_bottom_out)
                    .setShareState(SHARE_STATE_ON)
                    .setCloseButtonIcon(BitmapFactory.decodeResource(context.resources, if (isDarkModeOn(context)) R.drawable.custom_tabs_close_white else R.drawable.custom_tabs_close))
                    .setColorScheme(scheme)
                    .setColorSchemeParams(scheme, params)
                    .setDefaultColorSchemeParams(params)

                val intent = customTabsIntent.build()
                // With no Custom Tabs capable package, the intent is left unpinned and the system
                // picks the handler.
                customTabsPackage?.let {
                    intent.intent.setPackage(customTabsPackage.activityInfo.packageName)
                }
                intent.launchUrl(context, Uri.parse(CommonUtil.schemed(url)))
            }
        } catch (e: Exception) {
            try {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse(CommonUtil.schemed(url))
                context?.startActivity(intent)
            } catch (e1: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * The following setters store the given provider or factory in static holders; a later call
     * replaces the earlier one.
     */
    fun setAppAgeRestrictedContentConfigProvider(provider: IAgeRestricted.AgeRestrictedConfigProvider) {
        IAgeRestricted.setAgeRestrictedConfigProvider(provider)
    }

    fun setAppStaticContentFactory(factory: IStaticContentFactory) {
        StaticContentFactory.staticContentFactory = factory
    }

    fun setAppMoleculeFactory(factory: IMoleculeFactory) {
        IMoleculeFactory.setMoleculeFactory(factory)
    }

    fun toTtsMediaModel(document: DocumentDetail, imageUrl: String?): TtsMediaModel {
        with(document) {
        val section = sections.firstOrNull()
        // The header is read first, then only those molecules that implement IReadableByTTS, in
        // the document's order. The section id and name come from the first section, or null when
        // there are none.
        val readable = mutableListOf<IReadableByTTS>(DocumentDetailHeader(this))
        val molecules =
            molecules.filterIsInstance(IReadableByTTS::class.java)
        readable.addAll(molecules)
        return TtsMediaModel(
            getStringId(),
            section?.id,
            title,
            section?.name,
            imageUrl,
            readable
        )
    }
    }

    fun clickLink(act: Activity?, url: String?) {
        if (url != null) {
            // An activity implementing ILinkClickHandler takes over every link; with a null
            // activity the fallback reaches showWebPage with a null context, which opens nothing.
            val clickHandler = act as? ILinkClickHandler
            if (clickHandler != null) {
                clickHandler.onLinkClick(act, url, null)
            } else {
                // Default way how to show web page
                showWebPage(act, url, null)
            }
        }
    }

    // Handle clickable links in text that contains also HTML links.
    fun setTextWithLinks(textView: TextView, textWithPossibleLinks: CharSequence?) {
        // Each URLSpan is swapped for a ClickableSpan over the same range with the same flags.
        // Taps then go through clickLink instead of the URLSpan's own VIEW intent.
        // LinkMovementMethod is needed for the spans to receive taps at all.
        with(textView) {
        textWithPossibleLinks ?: return
        val strBuilder = SpannableStringBuilder(textWithPossibleLinks)

        val urls = strBuilder.getSpans(0, textWithPossibleLinks.length, URLSpan::class.java)
        for (urlSpan in urls) {
            val start = strBuilder.getSpanStart(urlSpan)
            val end = strBuilder.getSpanEnd(urlSpan)
            val flags = strBuilder.getSpanFlags(urlSpan)
            // The activity is looked up when the text is set, not at click time.
            val act = this.getActivity()
            val clickable = object : ClickableSpan() {
                override fun onClick(widget: View) {
                    val url = urlSpan.getURL()
                    clickLink(act, url)
                }
            }
            strBuilder.setSpan(clickable, start, end, flags)
            strBuilder.removeSpan(urlSpan)
        }

        this.setText(strBuilder, TextView.BufferType.SPANNABLE)
        this.movementMethod = LinkMovementMethod.getInstance()
    }
    }

    /**
     * Each call installs a listener with its own lastClickTime. The time is stored after the
     * action returns, so the window counts from the end of the action. Example with 500 ms: action
     * ends at 1010, a tap at 1400 is dropped (390 < 500), a tap at 1600 runs.
     */
    fun View.clickWithDisable(debounceTime: Long = 500L, action: () -> Unit) {
        this.setOnClickListener(object : View.OnClickListener {
            private var lastClickTime: Long = 0

            override fun onClick(v: View) {
                if (System.currentTimeMillis() - lastClickTime < debounceTime) {
                    return
                }
                action.invoke()
                lastClickTime = System.currentTimeMillis()
            }
        })
    }

    fun TextView.setTextWithAnimation(newText: String?) {
        // Text equal to the current one skips the animation entirely.
        if (this.text == newText) {
            return
        }
        // Fades from opaque to transparent in 200 ms, then repeats once reversed. The text is
        // swapped at the repeat point, while the view is fully transparent, and fades back in: 400
        // ms in total.
        val fadeOutAnimation = AlphaAnimation(1f, 0f)
        fadeOutAnimation.duration = 200
        fadeOutAnimation.repeatCount = 1
        fadeOutAnimation.repeatMode = Animation.REVERSE
        fadeOutAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
            }

            override fun onAnimationRepeat(animation: Animation?) {
                setText(newText)
            }

            override fun onAnimationEnd(animation: Animation?) {
            }
        })
        this.startAnimation(fadeOutAnimation)
    }

    /**
     * Turns off both memory and disk caching for this request. Glide's listener() replaces any
     * listener already set rather than adding one.
     */
    fun <T> cachingListener(builder: RequestBuilder<T>, listener: RequestListener<T>): RequestBuilder<T> =
        builder.apply(
            RequestOptions()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
        ).listener(listener)

    fun <T> decideDiskCacheStrategy(builder: RequestBuilder<T>, url: String?): RequestBuilder<T> {
        with(builder) {
        // Local "file:" URLs, and requests that already skip the memory cache, get no disk
        // caching; everything else uses AUTOMATIC.
        val strategy = if (url?.startsWith("file:") == true || isSkipMemoryCacheSet)
            DiskCacheStrategy.NONE else DiskCacheStrategy.AUTOMATIC
        return apply(RequestOptions().diskCacheStrategy(strategy))
    }
    }

    fun containsHTML(text: String?): Boolean {
        // matches() needs the whole trimmed text to fit: it must start with "<", optionally "</",
        // then "!" or a lowercase letter, and end with ">". "<p>hi</p>" is true, "hi <b>x</b>" and
        // "<P>" are false, and null is false.
        val htmlPattern = "<\\/?[!a-z][\\s\\S]*>"
        val p = Pattern.compile(htmlPattern)
        text?.trim()?.let {
            val m = p.matcher(it)
            return m.matches()
        }
        return false
    }

}
