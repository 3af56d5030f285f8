/*
 * Works out once, at construction, a coarse and a finer form-factor label from the UI mode and the
 * display metrics. It also records the OS version, the brand and model, and the secure Android ID
 * as plain strings. Every value is fixed once the constructor has run.
 */
package cz.obrirel.stats.core

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.provider.Settings
import android.util.DisplayMetrics
import kotlin.math.min
import kotlin.math.sqrt

@Suppress("DEPRECATION")
class DeviceInfo(context: Context) {

    val osVersion = "Android_" + Build.VERSION.RELEASE
    val deviceModel = Build.BRAND + "_" + Build.MODEL

    val basicDeviceType: String
    val deviceType: String

    companion object {
        private const val DEVICE_PHONE = "phone"
        private const val DEVICE_TABLET = "tablet"
        private const val DEVICE_TABLET_7 = "tablet_7"
        private const val DEVICE_TABLET_10 = "tablet_10"
        private const val DEVICE_TV = "tv"
    }

    init {
        val resources = context.resources
        // Masking keeps only the type bits of uiMode, so bits such as night mode can't stop a TV
        // from matching.
        val uiMode = resources.configuration.uiMode and Configuration.UI_MODE_TYPE_MASK
        if (uiMode == Configuration.UI_MODE_TYPE_TELEVISION) {
            basicDeviceType = DEVICE_TV
            deviceType = DEVICE_TV
        } else {
            val metrics: DisplayMetrics = resources.displayMetrics
            // Dividing pixels by density gives dp. For example, 1080x1920 px at density 3 is
            // 360x640 dp; the smallest side is 360, which is not over 500, so the device counts as
            // a phone.
            val screenWidth = metrics.widthPixels.toFloat() / metrics.density
            val screenHeight = metrics.heightPixels.toFloat() / metrics.density
            val smallestWidth = min(screenWidth, screenHeight)
            if (smallestWidth > 500) {
                val dpiX = metrics.xdpi
                val dpiY = metrics.ydpi
                // Physical size comes from xdpi/ydpi, not density. For example, 1600x2560 px at
                // 320 dpi is 5x8 inches, and sqrt(25+64) is about 9.43, so the device is
                // tablet_10.
                val widthInches = metrics.widthPixels / dpiX
                val heightInches = metrics.heightPixels / dpiY
                val diagonalInches = sqrt((heightInches * heightInches + widthInches * widthInches).toDouble())

                basicDeviceType = DEVICE_TABLET
                deviceType = if (diagonalInches >= 9) DEVICE_TABLET_10 else DEVICE_TABLET_7
            } else {
                basicDeviceType = DEVICE_PHONE
                deviceType = DEVICE_PHONE
            }
        }
    }

    @SuppressLint("HardwareIds")
    val deviceId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)?.let {
        if (it.isEmpty()) "unknownDeviceId" else it
    } ?: "unknownDeviceId"
}
