package unnamed

import android.content.Intent
import android.os.Looper
import android.view.ViewGroup
import android.widget.TextView
import cz.obrirel.killswitch.Killswitch
import cz.obrirel.killswitch.KillswitchActivity
import cz.obrirel.seznamzpravy.MainActivity
import cz.obrirel.seznamzpravy.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppUnnamedKillswitchActionTest {

    /** Job 25, the dialog's buttons (SwitchClickListener kind 12): a link opens its page and keeps the dialog, cancel closes it. */
    @Test
    fun infoDialogLinkOpensThePageAndCancelCloses() {
        Killswitch.instance = null
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).versionCode = 4500000
        Robolectric.buildActivity(MainActivity::class.java).setup()
        var dialogIntent: Intent? = null
        val end = System.currentTimeMillis() + 15_000
        while (dialogIntent == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            dialogIntent = shadowOf(app).nextStartedActivity?.takeIf { it.component?.className == KillswitchActivity::class.java.name }
            if (dialogIntent == null) Thread.sleep(50)
        }
        val dialog = Robolectric.buildActivity(KillswitchActivity::class.java, dialogIntent!!).setup().get()
        assertEquals("Nová verze", dialog.findViewById<TextView>(R.id.alertTitle).text.toString())
        val buttons = dialog.findViewById<ViewGroup>(R.id.actionContainer)

        buttons.getChildAt(0).performClick()
        val page = shadowOf(dialog).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, page.action)
        assertEquals("https://play.google.com/store/apps/details?id=cz.obrirel.seznamzpravy", page.dataString)
        assertFalse(dialog.isFinishing)

        buttons.getChildAt(1).performClick()
        assertTrue(dialog.isFinishing)
    }
}
