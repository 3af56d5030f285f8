/*
 * Robolectric tests of SznStats as the app sets it up. Each test resets the singleton, builds it
 * with withClients, then sends a broadcast or logs an event and checks the result. The broadcast
 * tests idle the main looper so the receivers run before the asserts. The event test instead polls
 * the stats server over https until the hit shows up.
 */
package cz.obrirel.stats

import android.content.Context
import android.content.Intent
import android.os.Looper
import cz.obrirel.stats.gsid.SIDRequestReceiver
import cz.obrirel.stats.wastatsclient.WAConfig
import cz.obrirel.stats.wastatsclient.WAStatsClient
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.URL

/** Statistics, through SznStats as the app sets it up. */
@RunWith(RobolectricTestRunner::class)
class StatsJobsTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Runs before each test. URL.setURLStreamHandlerFactory may be set only once per JVM, so later
     * calls throw an Error, which is ignored.
     */
    @Before
    fun freshSznStats() {
        // Android's own URL connection (its OkHttp) for https, as on a device: the JVM's does not send a
        // request whose response body is not read (doInput = false)
        try { URL.setURLStreamHandlerFactory { if (it == "https") com.android.okhttp.HttpsHandler() else null } } catch (e: Error) {}
        // Clears the private static instance so this test's withClients builds a new SznStats
        // instead of reusing one from an earlier test.
        SznStats::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(SznStats, null)
    }

    @Test
    fun answersSidRequestWithStoredSid() {
        // commit() writes synchronously, so the stored sid is in place before SznStats is set up.
        app.getSharedPreferences("sidPreferences", Context.MODE_PRIVATE).edit()
            .putString("sid", "sid=id=42|t=1700000000").putLong("sidCreateTst", 5).putString("sidSource", "other.app").commit()
        SznStats.withClients(app)

        app.sendBroadcast(Intent(SIDRequestReceiver.ACTION_SID_REQUEST))
        // Runs the queued broadcast receivers now, so the response is there to assert on.
        shadowOf(Looper.getMainLooper()).idle()

        val answer = shadowOf(app).broadcastIntents.single { it.action == "cz.obrirel.stats.sid.ACTION_SID_RESPONSE_2" }
        assertEquals("sid=id=42|t=1700000000", answer.getStringExtra("_extra_sid"))
        assertEquals(5L, answer.getLongExtra("_extra_sid_local_update_time", 0))
        assertEquals(app.packageName, answer.getStringExtra("_extra_package"))
        // The id comes from the stored sid string: "sid=id=42|t=…" gives "42".
        assertEquals("42", SznStats.sid.id)
    }

    @Test
    fun storesInstallReferrerOfPlayBroadcast() {
        SznStats.withClients(app)

        app.sendBroadcast(Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "utm_source=store"))
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("utm_source=store", SznStats.installReferrer)
    }

    @Test
    fun sendsEventHitToStatsServer() {
        val client = WAStatsClient(app, WAConfig("zpravy-test"))
        SznStats.withClients(app, client)
        client.onResume()
        SznStats.logEvent(ActionEvent("statstest-${System.nanoTime()}").apply { addParam("section", "home") }, true)

        // Polls up to 100 times, 100 ms apart (about 10 s), for the first received hit containing
        // the statstest prefix; the nanoTime suffix keeps each run's event name unique. The result
        // is null if no hit arrives.
        val sent = (1..100).firstNotNullOfOrNull {
            Thread.sleep(100)
            val all = JSONArray(URL("https://h.stats.example/received").readText())
            (0 until all.length()).map { all.getJSONObject(it) }.firstOrNull { it.toString().contains("statstest") }
        }
        assertTrue("the stats server got no hit", sent != null)
        assertTrue(sent.toString(), sent!!.getJSONArray("actions").toString().contains("\"section\":\"home\""))
    }
}
