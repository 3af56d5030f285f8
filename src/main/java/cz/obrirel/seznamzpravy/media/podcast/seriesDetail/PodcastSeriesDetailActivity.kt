/*
 * Shows the header of one podcast series: title, subtitle, episode count and cover image. It can
 * be started with only a series id or with a full channel model. onCreate fills the header only
 * from the channel model, so a start by id leaves it unfilled, and the id is read through
 * getRequestedId. The screen also places the media mini player, replays playlist additions that
 * were queued until login succeeds, and reacts to user profile callbacks.
 */
package cz.obrirel.seznamzpravy.media.podcast.seriesDetail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.google.android.material.appbar.CollapsingToolbarLayout

import cz.obrirel.auth.profile.UserInfo
import cz.obrirel.common.media.controls.MediaMiniPlayer
import cz.obrirel.common.media.podcast.model.PodcastChannelModel
import cz.obrirel.common.user.model.SznUserProfile
import cz.obrirel.common.util.CommonUtil
import cz.obrirel.common.util.kexts.setBottomMargin
import cz.obrirel.seznamzpravy.R
import cz.obrirel.seznamzpravy.ZpravyUserActivity
import cz.obrirel.seznamzpravy.databinding.ActivityPodcastSeriesDetailBinding
import cz.obrirel.seznamzpravy.media.MediaActivity
import cz.obrirel.seznamzpravy.stat.ZpravyStatUtil
import cz.obrirel.seznamzpravy.util.ZpravyUtil

import java.util.Locale

class PodcastSeriesDetailActivity : ZpravyUserActivity() {

    companion object {
        const val SERIES_KEY = "series"
        const val SERIES_TAG_ID_KEY = "series_tag_id"

        /**
         * Puts only the id extra, so getRequestedSeries returns null and onCreate sets no header
         * text or image for this start.
         */
        fun startPodcastSeriesDetailActivity(context: Context, id: String) {
            val intent = Intent(context, PodcastSeriesDetailActivity::class.java)
            intent.putExtra(SERIES_TAG_ID_KEY, id)
            context.startActivity(intent)
        }

        /**
         * Puts the whole parcelable channel, which lets onCreate fill the header at once and send
         * the open statistic.
         */
        fun startPodcastSeriesDetailActivity(context: Context, channel: PodcastChannelModel) {
            val intent = Intent(context, PodcastSeriesDetailActivity::class.java)
            intent.putExtra(SERIES_KEY, channel)
            context.startActivity(intent)
        }
    }

    private lateinit var binding: ActivityPodcastSeriesDetailBinding
    override fun getMiniPlayerControl(): MediaMiniPlayer? {
        return findViewById(R.id.media_miniplayer)
    }

    /**
     * Returns false when the layout has no seriesPtr view, telling the caller no margin was
     * applied; otherwise it moves that view up by the mini player's height and relayouts it.
     */
    override fun applyMediaMiniPlayerMargin(bottomMargin: Int): Boolean {
        findViewById<View>(R.id.seriesPtr)?.run {
            setBottomMargin(bottomMargin)
            requestLayout()
        } ?: return false

        return true
    }

    private fun showUserProfileAvatar(userAvatar: String?, userInitials: String?) {
    }

    /**
     * Returns an empty string when the activity was started with the channel model instead of an
     * id.
     */
    fun getRequestedId(): String {
        return intent.getStringExtra(SERIES_TAG_ID_KEY) ?: ""
    }

    fun getRequestedSeries(): PodcastChannelModel? {
        return intent.getParcelableExtra(SERIES_KEY)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Null when started by id, which skips the whole header block below.
        val series = intent?.getParcelableExtra<PodcastChannelModel>(SERIES_KEY)
        super.onCreate(savedInstanceState)
        binding = ActivityPodcastSeriesDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val collapsingToolbarLayout = findViewById<View>(R.id.toolbar_layout) as? CollapsingToolbarLayout
        binding.toolbar.navigationIcon = CommonUtil.getTintedDrawable(this, R.drawable.ic_back, android.R.color.white)
        series?.let {
            // The title is upper-cased with the device's default locale, so locale-specific casing
            // rules apply.
            collapsingToolbarLayout?.title = it.title?.uppercase(Locale.getDefault())
            binding.showPerex.text = it.subtitle
            // episodesTotal both picks the plural form and fills the number, e.g. 1 gives the
            // singular string and 5 the plural with "5".
            binding.showEpisodeCount.text = resources.getQuantityString(R.plurals.episodes_count, it.episodesTotal, it.episodesTotal)
            Glide.with(this).load(it.square400ImageUrl).into(binding.showImage)
        }

        binding.toolbar.setNavigationOnClickListener { onBackPressed() }
        binding.buttonPlaylist.setOnClickListener { MediaActivity.startActivity(this, MediaActivity.StartingPoint.PLAYLIST) }
        window.statusBarColor = ContextCompat.getColor(this, R.color.default_accent)
        // clear the light status bar flag so the status bar icons stay light
        window.decorView.systemUiVisibility = window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()

        // The open hit is sent only for starts with a channel model; a missing id or title is sent
        // as an empty string.
        getRequestedSeries()?.let {
            ZpravyStatUtil.hitPodcastOpen(it.id ?: "", it.title ?: "")
        }
    }

    override fun onLoginSuccess(user: SznUserProfile?) {
        // Items queued while login was required are added only for a pending save action, then
        // cleared so a later login does not add them twice.
        if (pendingAction == ZpravyUtil.PendingLoginAction.SAVE_ACTION) {
            pendingPlaylistItem.forEach {
                mediaPlaybackManager?.addToPlaylist(it)
            }
            pendingPlaylistItem.clear()
        }
        // Reset for every login outcome, so a stale pending action cannot fire on the next login.
        pendingAction = ZpravyUtil.PendingLoginAction.NO_ACTION
        dialog?.dismiss()
    }

    override fun onUser(user: SznUserProfile?) {
        // Initials come from first and last name, with the account display name also passed to the
        // helper.
        showUserProfileAvatar(user?.avatarUrl, ZpravyUtil.createUserInitials(user?.firstName, user?.lastName, user?.accountDisplayName))
    }

    override fun onUserProfile(profile: UserInfo?) {
        showUserProfileAvatar(profile?.avatarUrl, ZpravyUtil.createUserInitials(profile?.firstname, profile?.lastname, profile?.username))
    }
}
