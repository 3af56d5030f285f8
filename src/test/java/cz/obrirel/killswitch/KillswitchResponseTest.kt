/*
 * Checks that the kill switch answer for an app version becomes a Kill, Info or Run, or a failure.
 * Each check sends an OkHttp request whose callback is a ResponseCallback around a CheckTask. The
 * task reports to a listener that puts results on a blocking queue. The test thread then waits on
 * that queue, so results arriving on OkHttp's thread reach the assertions in order.
 */
package cz.obrirel.killswitch

import cz.obrirel.killswitch.model.AbstractResponse
import cz.obrirel.killswitch.model.Info
import cz.obrirel.killswitch.model.Kill
import cz.obrirel.killswitch.model.Run
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import unnamed.RequestListener
import unnamed.ResponseCallback

@RunWith(RobolectricTestRunner::class)
class KillswitchResponseTest {

    /** The kill switch server's answer for an app version becomes Kill, Info or Run for the check's owner. */
    @Test
    fun answerIsReadByState() {
        // A blocking queue hands results from the callback thread to the test thread.
        val answers = LinkedBlockingQueue<Any>()
        val task = CheckTask(object : RequestListener {
            override fun onRequestFail(e: Exception) { answers.add(e) }
            override fun onResponse(response: AbstractResponse) { answers.add(response) }
        }, RuntimeEnvironment.getApplication())
        fun check(query: String): Any {
            val request = Request.Builder().url("https://api.killswitch.example/?app=$query&os=android&os_version=35")
                .header("Accept", "application/json;version=1").build()
            OkHttpClient().newCall(request).enqueue(ResponseCallback(task))
            // Waits up to 10 seconds; if nothing arrives, poll gives null and the !! fails the
            // test.
            return answers.poll(10, TimeUnit.SECONDS)!!
        }

        val kill = check("zpravy&store=google&app_version=4000000") as Kill
        assertEquals("Aplikace je zastaralá", kill.title)
        assertEquals(listOf("link", "die"), kill.actions.map { it.type })
        // 600,000 ms is ten minutes.
        assertEquals(600_000L, kill.ttlInMillis)
        // 86,400,000 ms is one day between showings.
        assertEquals(86_400_000L, (check("zpravy&store=google&app_version=4500000") as Info).showEveryInMillis)
        // 3,600,000 ms is one hour.
        assertEquals(3_600_000L, (check("zpravy&store=google&app_version=5000400") as Run).ttlInMillis)
        // An unknown app reaches onRequestFail as an IOException instead of a response.
        assertTrue(check("other&store=google&app_version=1") is java.io.IOException)
    }
}
