/*
 * Holds one OkHttp client engine created once for the object, and gives the user agent from the
 * build config.
 */
package cz.obrirel.ads.request

import cz.obrirel.ads.config.KmmBuildConfig
import io.ktor.client.engine.HttpClientEngine
import io.ktor.client.engine.okhttp.OkHttp

object RequestEngine {

    val engine: HttpClientEngine = OkHttp.create()

    fun getUserAgent(): String {
        return KmmBuildConfig.userAgent
    }
}
