/*
 * Base activity that matches the navigation bar to the theme, prunes old offline caches and loads
 * stat config on creation, and rescales fonts on every resume. Media playback and download errors
 * are reposted to the main thread, and the mini player is toggled once the media manager is ready.
 */
package cz.obrirel.seznamzpravy

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.core.content.ContextCompat
import cz.obrirel.cns.offline.OfflineManager
import cz.obrirel.cns.util.CnsUtil
import cz.obrirel.cns.util.FontManager
import cz.obrirel.common.media.controls.MediaMiniPlayer
import cz.obrirel.common.media.manager.IMediaPlaybackManager
import cz.obrirel.common.media.service.MediaServiceHandlingScreen
import cz.obrirel.common.stat.StatUtil
import cz.obrirel.common.user.SznUserProvider
import cz.obrirel.common.util.CommonUtil
import unnamed.MediaErrorRunnable

abstract class AppBaseActivity : MediaServiceHandlingScreen(), MediaMiniPlayer.IMediaMiniPlayerVisibilityListener {
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    window.navigationBarColor = ContextCompat.getColor(this, R.color.navigation_bar_bg)
    // Dark mode clears the light-navigation-bar flag so the bar's icons draw light; otherwise the
    // flag is set for dark icons on a light bar.
    if (CnsUtil.isDarkModeOn(this)) {
      window.decorView.systemUiVisibility = window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR.inv()
    } else {
      window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
    }
    // Pruning is skipped without a network; the boolean is false with the article threshold and
    // true with the history one.
    if (CommonUtil.isNetworkAvailable(this)) {
      val userId = SznUserProvider.getInstance(this).userId
      OfflineManager.getInstance(this).deleteCacheOlderThan(ARTICLE_CACHE_DELETE_THRESHOLD, false, userId)
      OfflineManager.getInstance(this).deleteCacheOlderThan(HISTORY_CACHE_DELETE_THRESHOLD, true, userId)
    }
    StatUtil.readAppMetadataConfig(this)
  }

  override fun onMediaDownloadError(errorCode: Int) {
    // Posting to the main looper runs the error handler on the UI thread, whichever thread
    // reported the error.
    Handler(Looper.getMainLooper()).post(MediaErrorRunnable(errorCode, this, 1))
  }

  override fun onMediaManagerReady(mediaManager: IMediaPlaybackManager?) {
    super.onMediaManagerReady(mediaManager)
    onMediaMiniPlayerToggle()
  }

  override fun onMediaPlaybackError(errorCode: Int) {
    Handler(Looper.getMainLooper()).post(MediaErrorRunnable(errorCode, this, 0))
  }

  override fun onResume() {
    super.onResume()
    FontManager.getInstance(this).maybeAdjustToSystemScale(this)
  }

  override fun applyMediaMiniPlayerMargin(bottomMargin: Int): Boolean {
    return true
  }

  companion object {
    /**
     * The Long operand makes each product Long, so 86,400,000 × 30 = 2,592,000,000 fits even
     * though it exceeds Int.MAX_VALUE.
     */
    const val ARTICLE_CACHE_DELETE_THRESHOLD = 86_400_000 * 2L //two days

    const val HISTORY_CACHE_DELETE_THRESHOLD = 86_400_000 * 30L //30 days
  }
}
