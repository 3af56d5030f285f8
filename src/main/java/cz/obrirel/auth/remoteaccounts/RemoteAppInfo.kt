/*
 * Holds a display label and icon for an installed package. The companion factory builds both from
 * the PackageManager's application info, turning the label into a plain String and loading the
 * icon Drawable at creation time.
 */
package cz.obrirel.auth.remoteaccounts

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable

internal data class RemoteAppInfo(
    val name: String,
    val icon: Drawable
) {
    companion object {
        /**
         * Create info about an app with provided package name
         */
        fun createAppInfo(context: Context, packageName: String): RemoteAppInfo {
            val packageManager: PackageManager = context.packageManager
            val applicationInfo: ApplicationInfo = packageManager.getApplicationInfo(packageName, 0)
            val appIcon: Drawable = applicationInfo.loadIcon(packageManager)
            val appName: CharSequence = packageManager.getApplicationLabel(applicationInfo)

            return RemoteAppInfo(appName.toString(), appIcon)
        }
    }

}
