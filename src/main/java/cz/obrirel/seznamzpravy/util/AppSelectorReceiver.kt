package cz.obrirel.seznamzpravy.util

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import cz.obrirel.seznamzpravy.stat.ZpravyStatUtil

/**
 * Receiver získající broadcast se systémového dialogu pro výběr aplikace (sdílení).
 * Získáme zde vybranou aplikaci a odešleme statistiku.
 */
class AppSelectorReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // The chooser puts the picked component into this extra; without it there is nothing to
        // report, so the receiver returns silently.
        val component = intent.extras?.get(Intent.EXTRA_CHOSEN_COMPONENT) as? ComponentName ?: return
        try {
            // getApplicationInfo throws NameNotFoundException if the package disappeared between
            // choosing and this broadcast; the catch below swallows it so no share hit is sent.
            val appName = context.packageManager?.getApplicationInfo(component.packageName,
                    PackageManager.GET_META_DATA)?.let { context.packageManager?.getApplicationLabel(it)?.toString() }
            if (appName != null) {
                // Missing article extras become empty strings rather than skipping the statistic,
                // so the chosen app is still counted.
                val uid = intent.getStringExtra(UID_KEY) ?: ""
                val title = intent.getStringExtra(TITLE_KEY) ?: ""
                ZpravyStatUtil.hitShare(uid, title, appName)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    companion object {
        /**
         * Klíč pro Intent Extra s UID článku.
         */
        const val UID_KEY = "uid"

        /**
         * Klíč pro Intent Extra s názvem článku.
         */
        const val TITLE_KEY = "title"
    }
}
