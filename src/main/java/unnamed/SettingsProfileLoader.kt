/*
 * Reads the current profile from the user provider's live data and checks whether it is fully
 * authenticated. It then builds a SettingsUserInfoUpdate from both on the main dispatcher. With no
 * profile, the auth flag stays null instead of false.
 */
package unnamed

import cz.obrirel.common.user.SznUserProvider
import cz.obrirel.common.user.model.SznUserProfile
import cz.obrirel.common.util.CommonUtil
import cz.obrirel.seznamzpravy.settings.SettingsActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SettingsProfileLoader(private val activity: SettingsActivity) {
    suspend fun load() {
        val value = SznUserProvider.getInstance(this.activity).userLD.value
        val profile = value as SznUserProfile?
        val isFullyAuth = profile?.let { CommonUtil.isFullyAuth(it, this.activity) }
        withContext(Dispatchers.Main) {
            SettingsUserInfoUpdate(profile, this@SettingsProfileLoader.activity, isFullyAuth)
        }
    }
}
