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
import org.junit.Assert.assertFalse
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
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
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

    /** Job 25: MainActivity runs the kill switch; the server's kill rule for the installed version opens the blocking dialog. */
    @Test
    fun killRuleOfTheInstalledVersionBlocksTheApp() {
        val dialog = killswitchDialog(4000000)
        assertEquals("Aplikace je zastaralá", dialog.findViewById<TextView>(R.id.alertTitle).text.toString())
        assertEquals(listOf("Aktualizovat", "Ukončit"), AppStart.texts(dialog.findViewById<android.view.View>(R.id.actionContainer)))
    }

    /** Job 25, the dialog's buttons (SwitchClickListener kind 12): a link opens its page and keeps the dialog, cancel closes it. */
    @Test
    fun infoDialogLinkOpensThePageAndCancelCloses() {
        val dialog = killswitchDialog(4500000)
        assertEquals("Nová verze", dialog.findViewById<TextView>(R.id.alertTitle).text.toString())
        val buttons = dialog.findViewById<android.view.ViewGroup>(R.id.actionContainer)
        buttons.getChildAt(0).performClick()
        val page = shadowOf(dialog).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, page.action)
        assertEquals("https://play.google.com/store/apps/details?id=cz.obrirel.seznamzpravy", page.dataString)
        assertFalse(dialog.isFinishing)
        buttons.getChildAt(1).performClick()
        assertTrue(dialog.isFinishing)
    }

    /** Starts MainActivity with the installed version [versionCode] and opens the dialog the kill switch starts. */
    private fun killswitchDialog(versionCode: Int): KillswitchActivity {
        Killswitch.instance = null   // one per process: this test's application gets its own
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).versionCode = versionCode
        Robolectric.buildActivity(MainActivity::class.java).setup()
        var dialogIntent: Intent? = null
        val end = System.currentTimeMillis() + 15_000
        while (dialogIntent == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            dialogIntent = shadowOf(app).nextStartedActivity?.takeIf { it.component?.className == KillswitchActivity::class.java.name }
            if (dialogIntent == null) Thread.sleep(50)
        }
        return Robolectric.buildActivity(KillswitchActivity::class.java, dialogIntent!!).setup().get()
    }
}
