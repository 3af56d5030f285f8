package cz.obrirel.seznamzpravy

import android.app.Application
import cz.obrirel.ads.KmmAdvertModule
import cz.obrirel.cmp.Cmp
import cz.obrirel.cns.util.CnsUtil
import cz.obrirel.common.media.podcast.request.BasePodcastRequest
import cz.obrirel.common.request.BaseAuthRequest
import cz.obrirel.common.request.BaseRequest
import cz.obrirel.common.util.CnsPrefs
import cz.obrirel.seznamzpravy.dev.ZpravyAgeRestrictedContentConfigProvider
import cz.obrirel.seznamzpravy.fcm.ZpravyMessagingService
import cz.obrirel.seznamzpravy.model.ZpravyMoleculeFactory
import cz.obrirel.seznamzpravy.remoteconfig.ZpravyRemoteConfigUpdateHandler
import cz.obrirel.seznamzpravy.stat.ZpravyStatUtil
import cz.obrirel.seznamzpravy.util.ZpravyMigrationUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.StartupTask

/**
 * Sets up process-wide state when the app starts. The ad module, saved theme, content providers,
 * request endpoints and auth scope are all set before super.onCreate. After that, stats are
 * initialized, a startup task is launched on an IO coroutine, and migration, Cmp, remote config
 * and the notification channel are set up on the main thread.
 */
open class SeznamZpravyApplication : Application() {
  override fun onCreate() {
    KmmAdvertModule.init(ZpravyKmmAdvertInitializer)

    val cnsPrefs = CnsPrefs.getInstance(this)
    // Reads the saved "theme" preference, falling back to CnsUtil's default theme when none is
    // stored.
    val appTheme = cnsPrefs["theme", CnsUtil.getDefaultTheme()]
    CnsUtil.applyTheme(appTheme)
    CnsUtil.setAppAgeRestrictedContentConfigProvider(
      ZpravyAgeRestrictedContentConfigProvider(this))
    CnsUtil.setAppMoleculeFactory(ZpravyMoleculeFactory)
    BaseRequest.backend = "https://api.news.example/v1"
    BaseAuthRequest.scope = resources.getString(R.string.auth_scope)
    BasePodcastRequest.podcastBackend = "https://api.podcasts.example/graphql"
    super.onCreate()
    ZpravyStatUtil.with(this)

    // The task runs off the main thread, so it may still be running while the calls below execute.
    CoroutineScope(Dispatchers.IO).launch {
      StartupTask(this@SeznamZpravyApplication).run()
    }

    ZpravyMigrationUtil.maybeMigrate(this)
    Cmp.with(this)
    ZpravyRemoteConfigUpdateHandler.update(this)
    ZpravyMessagingService.createNotificationChannel(this)
  }

  companion object
}
