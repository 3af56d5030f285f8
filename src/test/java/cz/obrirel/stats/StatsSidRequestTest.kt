package cz.obrirel.stats

import android.content.Context
import android.content.Intent
import android.os.Looper
import cz.obrirel.stats.gsid.SIDRequestReceiver
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StatsSidRequestTest {

    /** Job 20: a sibling app's SID request broadcast is answered with the SID this app keeps. */
    @Test
    fun answersSidRequestWithStoredSid() {
        val app = RuntimeEnvironment.getApplication()
        app.getSharedPreferences("sidPreferences", Context.MODE_PRIVATE).edit()
            .putString("sid", "sid=id=42|t=1700000000").putLong("sidCreateTst", 5).putString("sidSource", "other.app").commit()
        SznStats.withClients(app)

        app.sendBroadcast(Intent(SIDRequestReceiver.ACTION_SID_REQUEST))
        shadowOf(Looper.getMainLooper()).idle()

        val answer = shadowOf(app).broadcastIntents.single { it.action == "cz.obrirel.stats.sid.ACTION_SID_RESPONSE_2" }
        assertEquals("sid=id=42|t=1700000000", answer.getStringExtra("_extra_sid"))
        assertEquals(5L, answer.getLongExtra("_extra_sid_local_update_time", 0))
        assertEquals(app.packageName, answer.getStringExtra("_extra_package"))
        assertEquals("42", SznStats.sid.id)
    }
}
