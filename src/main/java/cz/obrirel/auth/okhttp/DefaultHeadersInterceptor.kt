/*
 * Adds identifying headers to each outgoing OkHttp request. The user-agent text is built once at
 * construction from the OS release, package name and app version, then reused with the fixed
 * instance id on every call.
 */
package cz.obrirel.auth.okhttp

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import okhttp3.Interceptor
import okhttp3.Response

class DefaultHeadersInterceptor(
    context: Context,
    private val instanceId: String
) : Interceptor {
    private val userAgent =
        buildString {
            var versionName = "unknown"
            var versionCode = 0
            try {
                context.packageManager.getPackageInfo(context.packageName, 0).apply {
                    versionName = this.versionName
                    versionCode = this.versionCode
                }
            } catch (e: PackageManager.NameNotFoundException) {
                // keep the defaults
            }
            // Gives text such as Android(13);app.pkg;1.2(42); and ends in unknown(0); when the
            // package lookup throws.
            append("Android(${Build.VERSION.RELEASE});${context.packageName};")
            append("$versionName($versionCode);")
        }

    override fun intercept(chain: Interceptor.Chain): Response {
        val requestBuilder = chain.request().newBuilder()
        requestBuilder.addHeader("User-Agent", userAgent)
        requestBuilder.addHeader("X-Instance-Id", instanceId)
        return chain.proceed(requestBuilder.build())
    }
}
