package cz.obrirel.ads

import cz.obrirel.ads.config.IKmmAndroidBuildConfig
import cz.obrirel.ads.firebase.IFirebaseCrashlytics
import java.net.HttpURLConnection
import java.net.URL

/** Test side of the ad server stand-in: gives it adverts and VAST documents, reads the tracking hits it got. */
object AdsExo2StandIn {
    const val BASE = "https://ssp.adserver.example"

    fun put(path: String, body: String?) {
        val c = URL(BASE + path).openConnection() as HttpURLConnection
        // A null body sends DELETE with no output. Any status other than 200 fails the calling
        // test.
        c.requestMethod = if (body == null) "DELETE" else "PUT"
        c.doOutput = body != null
        body?.let { b -> c.outputStream.use { it.write(b.toByteArray()) } }
        check(c.responseCode == 200) { "${c.requestMethod} $path: ${c.responseCode}" }
    }

    fun delete(path: String) = put(path, null)

    /** Waits up to 5 s for a tracking hit whose URL contains [part]. */
    fun awaitHit(part: String): Boolean {
        // 50 polls 100 ms apart, about 5 s in all. Each poll reads the whole hit log and matches a
        // substring.
        repeat(50) {
            val hits = (URL("$BASE/test/hits").openConnection() as HttpURLConnection).inputStream.use { String(it.readBytes()) }
            if (hits.contains(part)) return true
            Thread.sleep(100)
        }
        return false
    }

    /** What the app's start does before any advert request: the advert module gets its build config. */
    fun initAdvertModule() = KmmAdvertModule.init(object : IKmmAndroidAdvertInitializer {
        // Runs as a debug build, and recorded exceptions are dropped.
        override val androidBuildConfig = object : IKmmAndroidBuildConfig { override val isDebug = true }
        override val firebaseCrashlytics = object : IFirebaseCrashlytics { override fun recordException(throwable: Throwable) {} }
    })

    /** The advert frames under [root] that show an advert. */
    fun advertsShown(root: android.view.View) =
        cz.obrirel.seznamzpravy.start.AppStart.views(root, cz.obrirel.ads.ui.widget.AdvertFrame::class.java).count { it.childCount > 0 }

    /**
     * The first argument becomes the Ad id attribute. Every document is declared VAST 4.1.
     */
    fun vast(impression: String, body: String) = """<?xml version="1.0"?><VAST version="4.1"><Ad id="$impression">$body</Ad></VAST>"""
}
