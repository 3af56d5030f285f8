package cz.obrirel.seznamzpravy.start

import android.content.ContentProvider
import android.content.pm.PackageManager
import cz.obrirel.seznamzpravy.SeznamZpravyApplication
import org.robolectric.shadows.ShadowContentResolver

/**
 * The app's Application as the Android host starts it. On a device the system makes the manifest's content providers
 * (highest initOrder first) before Application.onCreate; Robolectric leaves that step out, so this does it first.
 * FirebaseInitProvider starts Firebase there, which the app's statistics (Firebase Analytics) need in onCreate.
 * The start and the app's tests name it in @Config; the library tests run under a plain Application.
 */
class AppStartHostApplication : SeznamZpravyApplication() {
    override fun onCreate() {
        packageManager.getPackageInfo(packageName, PackageManager.GET_PROVIDERS).providers.orEmpty()
            .sortedByDescending { it.initOrder }
            .forEach {
                val provider = Class.forName(it.name).getDeclaredConstructor().newInstance() as ContentProvider
                provider.attachInfo(this, it)
                it.authority.split(';').forEach { authority -> ShadowContentResolver.registerProviderInternal(authority, provider) }
            }
        super.onCreate()
    }
}
