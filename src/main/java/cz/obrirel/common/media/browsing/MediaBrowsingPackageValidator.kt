package cz.obrirel.common.media.browsing

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Process

/**
 * Decides which clients may browse the media library: the app itself, the system, and callers
 * allowed to control media (MEDIA_CONTENT_CONTROL, held by system media clients such as car and
 * wearable hosts).
 */
class MediaBrowsingPackageValidator(private val context: Context) {

    fun isKnownCaller(callingPackage: String, callingUid: Int): Boolean {
        // The app's own uid and the system uid pass without a permission check.
        if (callingUid == Process.myUid() || callingUid == Process.SYSTEM_UID) return true
        // The permission is checked by package name; a package the system does not know reads as
        // denied.
        return context.packageManager.checkPermission(Manifest.permission.MEDIA_CONTENT_CONTROL, callingPackage) ==
            PackageManager.PERMISSION_GRANTED
    }
}
