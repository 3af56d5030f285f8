package unnamed

import android.app.Application
import cz.obrirel.cns.offline.MediaMap
import cz.obrirel.cns.user.CnsUserProvider
import cz.obrirel.common.user.SznUserProvider
import cz.obrirel.seznamzpravy.util.ZpravySznUserSourceComponents

/**
 * Work done once at app start, off the main thread: the user provider is given the app's login
 * source and profile provider and picks the default account; the map of offline media is loaded.
 */
class StartupTask(private val application: Application) {

    /**
     * The steps run in order on the caller's coroutine. If user provider setup throws, the media
     * map is not loaded.
     */
    suspend fun run() {
        SznUserProvider.getInstance(application).init(
            ZpravySznUserSourceComponents.APP_SZN_LOGIN_STATS_SOURCE,
            CnsUserProvider(application)
        )
        MediaMap.init(application)
    }
}
