/*
 * Builds a new OkHttpClient under a lock on each call, adding the default-headers interceptor for
 * every request.
 */
package cz.obrirel.auth.okhttp

import android.content.Context
import okhttp3.OkHttpClient

internal object HttpClient {
    fun getHttpClient(
        context: Context,
        instanceId: String
    ): OkHttpClient =
        synchronized(HttpClient) {
            OkHttpClient.Builder()
                .addInterceptor(DefaultHeadersInterceptor(context, instanceId))
                .build()
        }
}
