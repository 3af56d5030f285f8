package cz.obrirel.seznamzpravy.start

import android.app.Service
import android.content.ComponentName
import android.content.ContentProvider
import android.content.Intent
import android.content.pm.PackageManager
import androidx.media.MediaBrowserServiceCompat
import cz.obrirel.common.media.service.MediaService
import cz.obrirel.seznamzpravy.SeznamZpravyApplication
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowContentResolver

/**
 * The app's Application as the Android host starts it. On a device the system makes the manifest's content providers
 * (highest initOrder first) before Application.onCreate; Robolectric leaves that step out, so this does it first.
 * FirebaseInitProvider starts Firebase there, which the app's statistics (Firebase Analytics) need in onCreate.
 * It also hands the binders of the services the app binds. The start and the app's tests name it in @Config; the
 * library tests run under a plain Application.
 */
class AppStartHostApplication : SeznamZpravyApplication() {
    override fun onCreate() {
        // the host logs an uncaught exception before the process ends (Robolectric has no handler, and Crashlytics
        // then ends the JVM with exit code 1 and no word of why)
        Thread.setDefaultUncaughtExceptionHandler { thread, e ->
            System.err.println("FATAL EXCEPTION: ${thread.name}")
            e.printStackTrace()
            System.err.flush()
            Runtime.getRuntime().halt(10)
        }
        // Firebase Sessions (started by FirebaseInitProvider below) binds its SessionLifecycleService from a background
        // thread and sends to it: its binder is handed before the providers start Firebase (Robolectric looks the
        // binder up when bindService is called)
        handBinder("com.google.firebase.sessions.SessionLifecycleService")
        packageManager.getPackageInfo(packageName, PackageManager.GET_PROVIDERS).providers.orEmpty()
            .sortedByDescending { it.initOrder }
            .forEach {
                val provider = Class.forName(it.name).getDeclaredConstructor().newInstance() as ContentProvider
                provider.attachInfo(this, it)
                it.authority.split(';').forEach { authority -> ShadowContentResolver.registerProviderInternal(authority, provider) }
            }
        super.onCreate()
        // the app's screens bind MediaService, its media browsers (read-aloud, player) with the browser service's action
        handBinder(MediaService::class.java.name, MediaBrowserServiceCompat.SERVICE_INTERFACE)
    }

    /**
     * The host hands a bound service's binder to its client; Robolectric hands null unless told. A client binding with
     * one of [actions] gets the service's onBind answer for that action, as on a device.
     */
    private fun handBinder(className: String, vararg actions: String) {
        val component = ComponentName(this, className)
        val service = Robolectric.buildService(Class.forName(className).asSubclass(Service::class.java)).create().get()
        shadowOf(this).setComponentNameAndServiceForBindService(component, service.onBind(Intent().setComponent(component)))
        actions.map { Intent(it).setComponent(component) }
            .forEach { shadowOf(this).setComponentNameAndServiceForBindServiceForIntent(it, component, service.onBind(it)) }
    }
}
