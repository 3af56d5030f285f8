/*
 * Captures what a MediaBrowserServiceCompat sends for onLoadChildren, and its latch lets a test
 * thread wait for that result.
 */
package androidx.media

import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * A media browser's side of MediaBrowserServiceCompat.onLoadChildren: what the service sends back.
 * Its constructor is package-private in androidx.media, hence the package.
 */
class AppMediaBrowseResult<T> : MediaBrowserServiceCompat.Result<T>("AppMediaBrowseResult") {
    private val sent = CountDownLatch(1)
    private var value: T? = null

    override fun onResultSent(result: T?) {
        value = result
        sent.countDown()
    }

    fun await(): T? {
        // After a timeout, await returns null just as if the service had sent null; countDown also
        // makes the value written before it visible here.
        sent.await(20, TimeUnit.SECONDS)
        return value
    }
}
