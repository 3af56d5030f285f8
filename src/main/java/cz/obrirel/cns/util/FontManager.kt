package cz.obrirel.cns.util

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import cz.obrirel.common.util.CnsPrefs
import cz.obrirel.common.util.SingletonHolder

/**
 * The app's text scale, chosen in the settings from FontScaleEnum and stored in CnsPrefs under
 * "fontscale"; font scalable views observe it.
 */
class FontManager private constructor(context: Context) {

    /**
     * The application context is kept, so the singleton never holds on to an activity.
     */
    private val appContext = context.applicationContext

    private val prefs: CnsPrefs
        get() = CnsPrefs.getInstance(appContext)

    /**
     * The first value is the stored scale, or NORMAL when nothing is stored; a stored value not
     * among the offered scales also reads as NORMAL.
     */
    private val scaleLiveData = MutableLiveData(FontScale(FontScaleEnum.get(prefs[PREFS_KEY, FontScaleEnum.NORMAL.scale])))

    /** The current scale; set again whenever the scale changes. */
    val obsarvable: LiveData<FontScale>
        get() = scaleLiveData

    /** The owner the views' observers are added with. */
    var lifecycleOwner: LifecycleOwner? = null

    fun addObs(observer: Observer<FontScale>, owner: LifecycleOwner) {
        scaleLiveData.observe(owner, observer)
    }

    fun delObs(observer: Observer<FontScale>) {
        scaleLiveData.removeObserver(observer)
    }

    /** Stores the scale and tells the observers. */
    fun changeFontSize(scale: FontScaleEnum) {
        // Stored before it is published, so an observer that reads the prefs already sees the new
        // scale; once stored, the system scale is no longer followed.
        prefs[PREFS_KEY] = scale.scale
        scaleLiveData.value = FontScale(scale)
    }

    /**
     * Until the reader has chosen a scale, the app follows the system's font scale (the nearest
     * FontScaleEnum).
     */
    fun maybeAdjustToSystemScale(context: Context) {
        // The NaN default means no scale was ever stored. The system scale is only published,
        // never stored, so a later system change is still followed.
        if (prefs[PREFS_KEY, Float.NaN].isNaN()) {
            val systemScale = context.resources.configuration.fontScale
            // For example, a system scale of 1.2 is 0.35, 0.2, 0.05 and 0.1 away from the four
            // scales, so LARGE is picked.
            val nearest = FontScaleEnum.values().minByOrNull { Math.abs(it.scale - systemScale) } ?: FontScaleEnum.NORMAL
            // Observers are not woken when the nearest scale is the one already shown.
            if (scaleLiveData.value?.fontscale != nearest) {
                scaleLiveData.value = FontScale(nearest)
            }
        }
    }

    /** A scale change as observed by the views. */
    class FontScale(val fontscale: FontScaleEnum) {
        val scale: Float
            get() = fontscale.scale
    }

    /** The scales offered in the settings, smallest first (the seek bar's positions). */
    enum class FontScaleEnum(val scale: Float) {
        SMALL(0.85f),
        NORMAL(1.0f),
        LARGE(1.15f),
        VERY_LARGE(1.3f);

        companion object {
            /** The scale of the stored value, or NORMAL for a value not offered. */
            fun get(scale: Float): FontScaleEnum = values().firstOrNull { it.scale == scale } ?: NORMAL
        }
    }

    companion object {
        const val PREFS_KEY = "fontscale"

        private val instanceHolder = SingletonHolder(::FontManager)

        fun getInstance(context: Context): FontManager = instanceHolder.getInstance(context)
    }
}
