package cz.obrirel.ads

import cz.obrirel.ads.config.IKmmAndroidBuildConfig
import cz.obrirel.ads.firebase.IFirebaseCrashlytics
import java.net.HttpURLConnection
import java.net.URL

/** Test side of the ad server stand-in: gives it adverts and VAST documents, reads the tracking hits it got. */
object AdsExo2StandIn {
    const val BASE = "https://ssp.adserver.example"

    fun put(path: String, body: String) {
        val c = URL(BASE + path).openConnection() as HttpURLConnection
        c.requestMethod = "PUT"
        c.doOutput = true
        c.outputStream.use { it.write(body.toByteArray()) }
        check(c.responseCode == 200) { "PUT $path: ${c.responseCode}" }
    }

    /** Waits up to 5 s for a tracking hit whose URL contains [part]. */
    fun awaitHit(part: String): Boolean {
        repeat(50) {
            val hits = (URL("$BASE/test/hits").openConnection() as HttpURLConnection).inputStream.use { String(it.readBytes()) }
            if (hits.contains(part)) return true
            Thread.sleep(100)
        }
        return false
    }

    /** What the app's start does before any advert request: the advert module gets its build config. */
    fun initAdvertModule() = KmmAdvertModule.init(object : IKmmAndroidAdvertInitializer {
        override val androidBuildConfig = object : IKmmAndroidBuildConfig { override val isDebug = true }
        override val firebaseCrashlytics = object : IFirebaseCrashlytics { override fun recordException(throwable: Throwable) {} }
    })

    fun vast(impression: String, body: String) = """<?xml version="1.0"?><VAST version="4.1"><Ad id="$impression">$body</Ad></VAST>"""
}
