/*
 * Reads the "downloaded" timestamp from a JSON string. When it is non-zero and the activity is a
 * MainActivity, the first added and visible HomepageFragment is told to show its offline indicator
 * with that timestamp.
 */
package unnamed

import cz.obrirel.cns.ads.IAdsActivity
import cz.obrirel.seznamzpravy.MainActivity
import cz.obrirel.seznamzpravy.home.HomepageFragment
import org.json.JSONObject

// Suspend callback that updates the offline indicator of the visible home page fragment.
class OfflineIndicatorUpdate(private val json: String, private val activity: IAdsActivity) {
    suspend fun update() {
        // optLong gives 0 for a missing or non-numeric key, which skips the update, while
        // malformed JSON throws in the constructor.
        val downloadedTimestamp = JSONObject(json).optLong("downloaded")
        if (downloadedTimestamp != 0L) {
            val mainActivity = activity as? MainActivity
            if (mainActivity != null) {
                val homepageFragment = mainActivity.supportFragmentManager.fragments
                    .filterIsInstance<HomepageFragment>()
                    .firstOrNull { it.isAdded && it.isVisible }
                homepageFragment?.handleOfflineIndicator(true, mainActivity, downloadedTimestamp)
            }
        }
    }
}
