package cz.obrirel.seznamzpravy.start

import android.app.NotificationManager
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import cz.obrirel.cns.molecule.IMoleculeFactory
import cz.obrirel.common.media.podcast.request.BasePodcastRequest
import cz.obrirel.common.request.BaseAuthRequest
import cz.obrirel.common.request.BaseRequest
import cz.obrirel.common.stat.StatUtil
import cz.obrirel.killswitch.Killswitch
import cz.obrirel.killswitch.KillswitchActivity
import cz.obrirel.seznamzpravy.MainActivity
import cz.obrirel.seznamzpravy.R
import cz.obrirel.seznamzpravy.SeznamZpravyApplication
import cz.obrirel.seznamzpravy.model.ZpravyMoleculeFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
@org.robolectric.annotation.Config(application = cz.obrirel.seznamzpravy.start.AppStartHostApplication::class)
class AppStartJobTest {

    /** Job 1: the process start sets the backends, the molecule factory, statistics (manifest meta-data), the push channel. */
    @Test
    fun applicationStartConfiguresTheApp() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is SeznamZpravyApplication)
        assertEquals("https://api.news.example/v1", BaseRequest.backend)
        assertEquals("https://api.podcasts.example/graphql", BasePodcastRequest.podcastBackend)
        assertEquals(app.getString(R.string.auth_scope), BaseAuthRequest.scope)
        assertSame(ZpravyMoleculeFactory, IMoleculeFactory.moleculeFactory)
        assertEquals("zpravy", StatUtil.APP_NAME)
        val channel = app.getString(R.string.fcm_notification_channel_id)
        assertNotNull(app.getSystemService(NotificationManager::class.java).getNotificationChannel(channel))
    }
}
