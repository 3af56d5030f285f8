/*
 * Hosts a two-page media screen: a player page and a playlist page in a ViewPager2, each with its
 * own top bar. Callers start it through the companion functions, which pack the start page, the
 * model to play, an optional queue, a playback-context type and a repeat flag into intent extras.
 * onCreate unpacks these into fields, and onMediaManagerReady hands them to the playback manager
 * once and then clears them. Page changes, action mode callbacks and back presses all decide which
 * top bar is shown. Leaving the screen reports through the result intent whether the playlist view
 * model saw a change.
 */
package cz.obrirel.seznamzpravy.media

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import cz.obrirel.auth.profile.UserInfo
import cz.obrirel.common.media.MediaConstants
import cz.obrirel.common.media.controls.IMediaMiniPlayerControl
import cz.obrirel.common.media.controls.MediaMiniPlayer
import cz.obrirel.common.media.manager.IMediaPlaybackManager
import cz.obrirel.common.media.model.IBaseMediaModel
import cz.obrirel.common.media.model.IMediaPlaybackContext
import cz.obrirel.common.media.model.MediaPlaybackContext
import cz.obrirel.common.user.model.SznUserProfile
import cz.obrirel.common.util.kexts.setVisible
import cz.obrirel.seznamzpravy.R
import cz.obrirel.seznamzpravy.ZpravyUserActivity
import cz.obrirel.seznamzpravy.databinding.ActivityMediaBinding
import cz.obrirel.seznamzpravy.media.MediaActivity.MediaPagerAdapter.Companion.PLAYER_POSITION
import cz.obrirel.seznamzpravy.media.MediaActivity.MediaPagerAdapter.Companion.PLAYLIST_POSITION
import cz.obrirel.seznamzpravy.media.player.MediaPlayerFragment
import cz.obrirel.seznamzpravy.media.playlist.MediaPlaylistFragment
import cz.obrirel.seznamzpravy.media.playlist.viewmodel.MediaPlaylistViewmodel
import cz.obrirel.seznamzpravy.media.playlist.viewmodel.MediaPlaylistViewmodelFactory
import cz.obrirel.seznamzpravy.media.util.MediaActionModeCallback
import cz.obrirel.seznamzpravy.stat.ZpravyStatUtil

/**
 * Implements the action-mode listener so both top bars make way for an action mode and the current
 * page's bar comes back after it.
 */
class MediaActivity : ZpravyUserActivity(), MediaActionModeCallback.IMediaActionModeListener {

    companion object {
        const val PAGER_POSITION = "pager_position"
        const val START_PLAYING_MODEL = "start_playing_model"
        const val START_MEDIA_QUEUE = "start_media_queue"
        const val START_MEDIA_PLAYBACK_CONTEXT = "start_media_playback_context"
        const val START_MEDIA_QUEUE_ON_REPEAT = "start_media_queue_on_repeat"
        /**
         * This is the key of the boolean extra that onBackPressed puts in the result intent, not a
         * request code.
         */
        const val REQUEST_CODE_PLAYLIST_CHANGED = "playlist_changed"

        /**
         * context must be an AppCompatActivity, because the cast below throws otherwise, and the
         * result is requested with request code 0. Only the int from type() of the playback
         * context goes into the intent; onCreate turns it back into an object. The entry animation
         * depends on the page: PLAYER slides in from the top and PLAYLIST from the left.
         */
        @JvmOverloads
        fun startActivity(context: Context,
                          startingPoint: StartingPoint,
                          playModel: IBaseMediaModel? = null,
                          queue: ArrayList<IBaseMediaModel>? = null,
                          playbackContext: IMediaPlaybackContext = MediaPlaybackContext.NONE,
                          repeatQueue: Boolean = false) {
            // Matches PLAYER_POSITION and PLAYLIST_POSITION of the pager adapter; for example,
            // PLAYLIST gives 1.
            val positionEnum = when(startingPoint) {
                StartingPoint.PLAYER -> 0
                StartingPoint.PLAYLIST -> 1
            }

            val intent = Intent(context, MediaActivity::class.java)
            intent.putExtra(PAGER_POSITION, positionEnum)
            intent.putExtra(START_PLAYING_MODEL, playModel)
            intent.putParcelableArrayListExtra(START_MEDIA_QUEUE, queue)
            intent.putExtra(START_MEDIA_PLAYBACK_CONTEXT, playbackContext.type())
            intent.putExtra(START_MEDIA_QUEUE_ON_REPEAT, repeatQueue)
            // With CLEAR_TOP, if an instance of this activity is already in the task, the
            // activities above it are removed instead of a second copy being stacked.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            val activity = context as AppCompatActivity
            activity.startActivityForResult(intent, 0, null)
            if (positionEnum == 0)
                activity.overridePendingTransition(R.anim.slide_in_top, R.anim.slide_from_top)
            else
                activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_from_left)
        }

        /**
         * Always opens on the player page with no queue, so onMediaManagerReady plays the single
         * model alone; the entry animation is the left slide.
         */
        @JvmOverloads
        fun startActivityFromPlaylist(context: Context, playModel: IBaseMediaModel? = null) {
            val intent = Intent(context, MediaActivity::class.java)
            intent.putExtra(PAGER_POSITION, 0)
            intent.putExtra(START_PLAYING_MODEL, playModel)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            val activity = context as AppCompatActivity
            activity.startActivityForResult(intent, 0, null)
            activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_from_left)
        }
    }

    private lateinit var binding: ActivityMediaBinding

    /**
     * Start-up request read from the intent in onCreate; these fields hold it only until
     * onMediaManagerReady has acted on it and then return to their defaults.
     */
    private var playModel: IBaseMediaModel? = null
    private var playMediaQueue: List<IBaseMediaModel>? = null
    private var playbackContext: IMediaPlaybackContext = MediaPlaybackContext.NONE
    private var playMediaQueueOnRepeat: Boolean = false

    enum class StartingPoint {
        PLAYER, PLAYLIST
    }

    /**
     * Built on first access through ViewModelProvider, so it outlives configuration changes; the
     * factory receives mediaPlaybackManager as it is at that first access.
     */
    val playlistVM: MediaPlaylistViewmodel by lazy {
        ViewModelProvider(this, MediaPlaylistViewmodelFactory(application, this, mediaPlaybackManager))[MediaPlaylistViewmodel::class.java]
    }

    private val adapter: MediaPagerAdapter by lazy {
        MediaPagerAdapter(this)
    }

    /**
     * Both fragments are created once with the adapter, and createFragment returns those same
     * instances rather than new ones; any other position gets an empty Fragment.
     */
    class MediaPagerAdapter(activity: FragmentActivity) : FragmentStateAdapter(activity) {

        companion object {
            const val PLAYER_POSITION = 0
            const val PLAYLIST_POSITION = 1
        }

        val fragments: Array<Fragment> = arrayOf(MediaPlayerFragment(), MediaPlaylistFragment())

        override fun getItemCount(): Int {
            return fragments.size
        }

        override fun createFragment(position: Int): Fragment {
            return when (position) {
                PLAYER_POSITION -> fragments[PLAYER_POSITION]
                PLAYLIST_POSITION -> fragments[PLAYLIST_POSITION]
                else -> Fragment()
            }
        }
    }

    /**
     * Returns nothing: it applies the exit animation that matches the visible page, mirroring the
     * entry animations in startActivity.
     */
    private fun getExitTransition() {
        when (binding.viewPager.currentItem) {
            PLAYER_POSITION ->
                overridePendingTransition(R.anim.slide_from_top, R.anim.slide_out_bottom)
            PLAYLIST_POSITION ->
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_out_right)
        }
    }

    /**
     * The page-specific animation is applied after super.finish, so it takes the place of the
     * default closing transition.
     */
    override fun finish() {
        super.finish()
        getExitTransition()
    }

    /**
     * The fragment manager can hold instances other than the adapter's, for example ones restored
     * after recreation. The live fragment is therefore looked up by class, and the array entry is
     * used only when none matches.
     */
    private fun currentPageFragment(): Fragment {
        val fragment = adapter.fragments[binding.viewPager.currentItem]
        return supportFragmentManager.fragments.firstOrNull { it.javaClass == fragment.javaClass } ?: fragment
    }

    /**
     * Delegates to the visible page; the result is null when that page does not implement
     * IMediaMiniPlayerControl.
     */
    override fun getMiniPlayerControl(): MediaMiniPlayer? {
        val fragment = currentPageFragment()

        return if (fragment is IMediaMiniPlayerControl) {
            fragment.getMiniPlayerControl()
        } else {
            null
        }
    }

    /**
     * Restores the same bar layout that onPageSelected sets for the current page.
     */
    override fun onActionModeFinish() {
        when (binding.viewPager.currentItem) {
            PLAYER_POSITION -> {
                binding.mediaPlayerTopBar.isVisible = true
                binding.playlistTopBar.isVisible = false
            }

            PLAYLIST_POSITION -> {
                binding.mediaPlayerTopBar.isVisible = false
                binding.playlistTopBar.isVisible = true
            }
        }
    }

    /**
     * Hides both bars so that only the action mode bar shows at the top.
     */
    override fun onActionModeStart() {
            binding.mediaPlayerTopBar.isVisible = false
            binding.playlistTopBar.isVisible = false
    }

    /**
     * There are three outcomes. If the playlist page is showing and its fragment's onBackPressed
     * returns true, the pager moves to the player instead of closing. Otherwise, when the view
     * model reports a playlist change, the activity finishes with RESULT_OK and that flag. In
     * every other case the default back handling runs.
     */
    override fun onBackPressed() {
        val fragment = currentPageFragment()
        if (fragment is MediaPlaylistFragment && fragment.onBackPressed())
            binding.viewPager.setCurrentItem(PLAYER_POSITION, true)
        else {
            if (playlistVM.playlistChanged) {
                val data = Intent()
                data.putExtra(REQUEST_CODE_PLAYLIST_CHANGED, playlistVM.playlistChanged)
                setResult(Activity.RESULT_OK, data)
                finish()
            } else {
                super.onBackPressed()
            }
        }
        getExitTransition()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        // Extras are read before super.onCreate. A missing intent or extra means the player page,
        // no model, no queue, the NONE context and no repeat.
        val position: Int = intent?.getIntExtra(PAGER_POSITION, 0) ?: 0
        playModel = intent?.getParcelableExtra(START_PLAYING_MODEL)
        playMediaQueue = intent?.getParcelableArrayListExtra(START_MEDIA_QUEUE)
        playbackContext =
            playbackContext.getPlaybackContext(intent?.getIntExtra(START_MEDIA_PLAYBACK_CONTEXT,
                MediaPlaybackContext.NONE.type()
            )
                ?: MediaPlaybackContext.NONE.type())
        playMediaQueueOnRepeat = intent?.getBooleanExtra(START_MEDIA_QUEUE_ON_REPEAT, false) ?: false

        super.onCreate(savedInstanceState)
        binding = ActivityMediaBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(false)


        binding.playlistClose.setOnClickListener(::onPlaylistCloseClick)

        // The cast button is hidden for media of type 2
        binding.playerCast.setCastContextId(MediaConstants.PODCAST_CAST_CONTEXT_ID)
        binding.playerCast.setVisible(playModel?.mediaType != 2)
        binding.buttonPlaylist.setOnClickListener(::onButtonPlaylistClick)
        binding.playerArrow.setOnClickListener(::onPlayerArrowClick)

        binding.viewPager.apply {
            adapter = this@MediaActivity.adapter
            // Swiping is off, so the page changes only through the playlist button and back
            // handling, which the close and arrow buttons also use.
            isUserInputEnabled = false
            // Keeps the neighbouring page alive; with two pages, both stay created.
            offscreenPageLimit = 1

            // Registered before setCurrentItem, so an initial jump to the playlist already swaps
            // the bars and counts the playlist open.
            registerOnPageChangeCallback(object :
                    ViewPager2.OnPageChangeCallback() {
                    override fun onPageSelected(position: Int) {
                        super.onPageSelected(position)
                        if (position == PLAYER_POSITION) {
                            binding.mediaPlayerTopBar.isVisible = true
                            binding.playlistTopBar.isVisible = false
                        } else if (position == PLAYLIST_POSITION) {
                            ZpravyStatUtil.hitPodcastPlaylistOpen()
                            binding.mediaPlayerTopBar.isVisible = false
                            binding.playlistTopBar.isVisible = true
                        }
                    }
                })

            // The initial page is shown without a scroll animation.
            setCurrentItem(position, false)
        }
    }

    /**
     * User callbacks that the superclass declares; this screen ignores them.
     */
    override fun onLoginSuccess(user: SznUserProfile?) {
    }

    override fun onUser(user: SznUserProfile?) {
    }

    override fun onUserProfile(profile: UserInfo?) {
    }

    /**
     * If a model was passed and the manager is neither playing nor paused on its mediaId, playback
     * starts. It uses the queue, context and repeat flag when a queue was passed, and the model
     * alone otherwise. If that model is already playing or paused, only the queue is replaced and
     * playback is not restarted.
     */
    override fun onMediaManagerReady(mediaManager: IMediaPlaybackManager?) {
        super.onMediaManagerReady(mediaManager)
        mediaPlaybackManager?.apply {
            if (!isPlayingOrPaused(playModel?.mediaId) && playModel != null) {
                playMediaQueue?.let {
                    play(playModel!!, it, this@MediaActivity.playbackContext, playMediaQueueOnRepeat)
                } ?: run{
                    play(playModel!!)
                }
            } else {
                if (isPlayingOrPaused(playModel?.mediaId)) {
                    playMediaQueue?.let {
                        setQueue(it, this@MediaActivity.playbackContext, playMediaQueueOnRepeat)
                    }
                }
            }
        }
        // Clearing the request means a later call, such as one for a reconnected manager, starts
        // or queues nothing: the first branch needs a model and setQueue needs a queue.
        playModel = null
        playMediaQueue = null
        playbackContext = MediaPlaybackContext.NONE
        playMediaQueueOnRepeat = false
    }

    override fun onResume() {
        super.onResume()
        // While this screen is in front, the hardware volume keys adjust the music stream.
        volumeControlStream = AudioManager.STREAM_MUSIC
    }

    /**
     * The close and arrow buttons both go through onBackPressed, so they report playlist changes
     * the same way.
     */
    private fun onPlaylistCloseClick(v: View) {
        onBackPressed()
    }

    /**
     * Moves to the playlist with animation; onPageSelected then swaps the top bars and records the
     * playlist open statistic.
     */
    private fun onButtonPlaylistClick(v: View) {
        binding.viewPager.setCurrentItem(PLAYLIST_POSITION, true)
    }

    private fun onPlayerArrowClick(v: View) {
        onBackPressed()
    }
}
