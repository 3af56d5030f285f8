/*
 * Drives an offline download from the downloader's request to the completed notification.
 * createDownloader(observer).downloadMedia sends an intent for DownloadServiceExo2, which the test
 * catches and starts by hand through Robolectric. The service reports its progress to the observer
 * as a state and a percent. The main looper is idled in a loop with real sleeps between rounds, so
 * work done off the main thread has time to finish. The network is set up first, before any
 * download is requested.
 */
package cz.obrirel.exo2

import android.app.NotificationManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import androidx.media3.exoplayer.offline.Download
import cz.obrirel.exo2.iface.DownloadObserver
import cz.obrirel.exo2.iface.Media
import cz.obrirel.exo2.model.DefaultSznExo2Media
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkCapabilities

/** An episode downloaded for offline listening through DownloadServiceExo2, which notifies it as completed. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AdsExo2DownloadTest {

    @Test
    fun episodeIsDownloadedByTheDownloadService() {
        val app = RuntimeEnvironment.getApplication()
        // the device's network counts as validated internet, which the download requirements ask for
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork,
            ShadowNetworkCapabilities.newInstance().also {
                shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
            })
        // Every state the observer reports, in order; percent keeps only the latest value.
        val states = mutableListOf<Int>()
        var percent = 0f
        val observer = object : DownloadObserver {
            override fun onDownloadObserver(id: String, state: Int, percentDownloaded: Float) { states += state; percent = percentDownloaded }
            override fun onDownloadPrepareError(media: Media) {}
        }
        // This link's hashCode is also the id the notification is looked up by below.
        val episode = DefaultSznExo2Media.Builder("https://stream.example/media/episode.mp3?size=65536").setMediaType(3).build()

        SznExo2.createDownloader(observer).downloadMedia(app, episode)

        // nextStartedService is the intent that downloadMedia sent; the service runs once it is
        // built from that same intent.
        val intent = shadowOf(app).nextStartedService
        assertEquals(DownloadServiceExo2::class.java.name, intent.component?.className)
        // create() and then startCommand(0, 1) play the system's calls on the service, with flags
        // 0 and start id 1.
        Robolectric.buildService(DownloadServiceExo2::class.java, intent).create().startCommand(0, 1)
        // Up to 100 rounds of 100 ms, about 10 s in all. Each round runs the queued main-thread
        // work, and the loop stops as soon as COMPLETED has been seen.
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (Download.STATE_COMPLETED in states) break
            Thread.sleep(100)
        }
        // The message lists the states seen, so a failure shows where the download stopped.
        assertTrue(states.toString(), Download.STATE_COMPLETED in states)
        // the episode's notification is now the completed one, not a stale "downloading" one
        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(episode.mediaLink.hashCode())
        assertEquals(android.R.drawable.stat_sys_download_done, notification?.smallIcon?.resId)
        java.lang.ref.Reference.reachabilityFence(observer) // held weakly by the downloader
    }
}
