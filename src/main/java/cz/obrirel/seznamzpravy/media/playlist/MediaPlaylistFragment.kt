/*
 * Shows the user's media playlist in a RecyclerView, with a "currently playing" strip and player
 * buttons wired to the host activity's playback manager. The fragment registers itself as a
 * listener with both the host activity and the playback manager. The UI is built by createUI,
 * either right away in onViewCreated when a manager already exists, or later from
 * onMediaManagerReady. The view model and its adapter come from MediaActivity and are stored in
 * playlistVM only at the end of createUI. Clicks and LiveData observers delegate to companion
 * functions that receive the fragment and view model explicitly, and changes in the view model's
 * selection drive the multi-select action mode and its top bar.
 */
package cz.obrirel.seznamzpravy.media.playlist

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ImageSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.SimpleItemAnimator
import cz.obrirel.cns.util.CnsUtil
import cz.obrirel.cns.util.FontManager
import cz.obrirel.common.media.controls.IMediaControl
import cz.obrirel.common.media.manager.IMediaManagerListener
import cz.obrirel.common.media.manager.IMediaPlaybackManager
import cz.obrirel.common.media.model.IBaseMediaModel
import cz.obrirel.common.media.model.IMediaPlaybackContext
import cz.obrirel.common.media.model.MediaPlaybackContext
import cz.obrirel.common.media.offline.MediaPlaylistManager
import cz.obrirel.common.media.service.IMediaServiceHandlingScreen
import cz.obrirel.common.user.SznUserProvider
import cz.obrirel.common.user.model.SznUserProfile
import cz.obrirel.common.util.kexts.setVisible
import cz.obrirel.seznamzpravy.R
import cz.obrirel.seznamzpravy.databinding.ViewMediaPlaylistGroupBinding
import cz.obrirel.seznamzpravy.media.MediaActivity
import cz.obrirel.seznamzpravy.media.model.PlaylistPayload
import cz.obrirel.seznamzpravy.media.playlist.viewmodel.MediaPlaylistViewmodel
import cz.obrirel.seznamzpravy.media.recycler.PlaylistLinearLayoutManager
import cz.obrirel.seznamzpravy.stat.ZpravyStatUtil
import cz.obrirel.seznamzpravy.util.ZpravyUtil
import cz.obrirel.seznamzpravy.widget.TimelineItemDivider

/**
 * Implements IMediaControl by exposing its views through the property getters below, and
 * IMediaManagerListener so playback events can update the playlist highlight and controls.
 */
class MediaPlaylistFragment : Fragment(), IMediaControl, IMediaManagerListener {

    /**
     * Stays null until createUI has finished. Every use is null-safe, so playback callbacks that
     * arrive earlier leave the playlist untouched.
     */
    private var playlistVM: MediaPlaylistViewmodel? = null

    override var position: TextView? = null
    override var duration: TextView? = null

    private var _binding: ViewMediaPlaylistGroupBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws.
     * Companion handlers reach it through fragment.binding, and their observers are tied to
     * viewLifecycleOwner.
     */
    private val binding: ViewMediaPlaylistGroupBinding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = ViewMediaPlaylistGroupBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Disables play, hides the currently-playing strip and rebinds only the row at
     * currentPlaybackPosition with a selected-position payload, so just that row updates its
     * highlight.
     */
    override fun onStopPlayback() {
        super.onStopPlayback()
        playButton?.isEnabled = false
        binding.apply {
            currentlyPlayingGroup.visibility = View.GONE
        }
        playlistVM?.apply {
            playlistAdapter.notifyItemChanged(
                currentPlaybackPosition,
                PlaylistPayload(PlaylistPayload.PlaylistPayloadType.PLAYLIST_SELECTED_POSITION, null)
            )
        }
    }

    /**
     * Unregisters from the manager and the activity before clearing the binding, so neither keeps
     * calling into a fragment without a view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        mediaPlaybackManager?.removeListener(this)
        (activity as? IMediaServiceHandlingScreen)?.removeMediaManagerListener(this)
        _binding = null
    }

    /**
     * Moves the playlist's current-track marker to the model that has just started.
     */
    override fun onInitPlayback(model: IBaseMediaModel) {
        super.onInitPlayback(model)
        playlistVM?.moveToTrack(model)
    }

    /**
     * Shows the selection top bar and rebinds every row with a MULTI_SELECT_ON payload, letting
     * rows switch to their selection look through a partial bind instead of a full rebind.
     */
    private fun actionModeShow() {
        binding.apply {
            actionmodeTop.visibility = View.VISIBLE
            playlistVM?.apply {
                playlistAdapter.notifyItemRangeChanged(0, playlistAdapter.itemCount, PlaylistPayload(PlaylistPayload.PlaylistPayloadType.PLAYLIST_MULTI_SELECT_ON))
            }
        }
    }

    /**
     * Mirror of actionModeShow: hides the top bar and sends MULTI_SELECT_OFF to every row.
     */
    private fun onActionModeHide() {
        binding.apply {
            actionmodeTop.visibility = View.GONE
            playlistVM?.apply {
                playlistAdapter.notifyItemRangeChanged(0, playlistAdapter.itemCount, PlaylistPayload(PlaylistPayload.PlaylistPayloadType.PLAYLIST_MULTI_SELECT_OFF))
            }
        }
    }

    /**
     * Handles back press
     *
     * @return true when the back press has been handled, false if the back press should be handled
     * by the Activity itself.
     */
    fun onBackPressed(): Boolean {
        // An open action mode takes the back press and is finished. Otherwise the press counts as
        // handled only while the manager reports playing or paused. With no manager the result is
        // false.
        if (playlistVM?.actionMode != null) {
            playlistVM?.actionMode?.finish()
            return true
        } else return mediaPlaybackManager?.isPlayingOrPaused() ?: false
    }

    /**
     * When a manager already exists, the UI is built now. Otherwise the registration with the
     * activity leads to onMediaManagerReady, which builds it later.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as? IMediaServiceHandlingScreen)?.addMediaManagerListener(this)
        mediaPlaybackManager?.let {
            it.addListener(this)
            createUI()
        }
    }

    private fun createUI() {
        // Returns silently unless the host is a MediaActivity, which leaves playlistVM null and
        // every playlist action a no-op.
        val act = (activity as? MediaActivity) ?: return
        var lm = PlaylistLinearLayoutManager(context)

        // The view model receives the same layout manager the recycler uses below.
        val vm = act.playlistVM.also {
            it.setPlaylistLayoutManager(lm)
        }

        val recycler = binding.playlistRecycler.apply {
            adapter = vm.playlistAdapter.also {
                it.attachTouchHelper(binding.playlistRecycler)
            }
            layoutManager = lm
        }

        (recycler.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false

        val divider = TimelineItemDivider(ResourcesCompat.getDrawable(resources,
            R.drawable.timeline_divider, null), false, false)
        binding.playlistRecycler.removeItemDecoration(divider)
        binding.playlistRecycler.addItemDecoration(divider)

        val manager = mediaPlaybackManager
        // True only when a manager exists and reports playing or paused. A missing manager counts
        // as no playback.
        val playback = manager?.isPlayingOrPaused() == true

        if (playback) {
            binding.currentlyPlayingGroup.apply {
                setVisible(true)
                setOnClickListener {
                    onEmptyScreenClick(it)
                }
            }
        } else {
            binding.currentlyPlayingGroup.visibility = View.GONE
        }

        playButton?.isEnabled = playback
        // Next and previous depend only on whether the queue has a neighbour, not on whether
        // something is playing.
        nextButton?.isEnabled = manager?.getNextInQueue() != null
        prevButton?.isEnabled = manager?.getPreviousInQueue() != null
        fwdButton?.isEnabled = playback
        bwdButton?.isEnabled = playback

        bwdButton?.let {
            it.setOnClickListener {
                onRewindClick(this, it)
            }
        }

        fwdButton?.let {
            it.setOnClickListener {
                onForwardClick(this, it)
            }
        }

        nextButton?.let {
            it.setOnClickListener {
                onNextTrackClick(this, vm, it)
            }
        }

        prevButton?.let {
            it.setOnClickListener {
                onPrevTrackClick(this, vm, it)
            }
        }

        // The edit button is looked up in the activity's layout, not the fragment's view, so it
        // may be absent and is handled with a safe call.
        act.findViewById<ImageView>(R.id.edit_button)?.setOnClickListener {
            onActionModeButtonClick(vm, act, this, it)
        }

        binding.actionmodeTop.setOnClickListener {
            onSelectAllClick(vm, it)
        }

        // Observed with viewLifecycleOwner, so this observer ends with the fragment view; each
        // createUI call adds another.
        FontManager.getInstance(act).obsarvable.observe(viewLifecycleOwner) {
            onFontScaleChanged(act, this, it)
        }

        // The login observer and button are wired only if the user is logged out when the UI is
        // built.
        SznUserProvider.getInstance(act).apply {
            if (!isLoggedIn) {
                userLD.observe(viewLifecycleOwner) {
                    onLoginStateChanged(this@MediaPlaylistFragment, it)
                }
                binding.loginScreen.root.findViewById<Button>(R.id.login_button)?.setOnClickListener {
                    onLoginButtonClick(
                        this,
                        act,
                        this@MediaPlaylistFragment,
                        it
                    )
                }
            }
        }


        (MediaPlaylistManager.getInstance(requireContext()).getCurrentUserPlaylistObservable())
            .observe(viewLifecycleOwner) {
                // The empty screen shows when the list is null or has no items. For example, a
                // size of 0 gives 0 < 1, so it is visible.
                binding.emptyScreen.root.visibility = if ((it?.size ?: 0) < 1)
                    View.VISIBLE else View.GONE }

        // Starts the tag on the select-all icon, matching the initial state before any selection
        // arrives.
        binding.selectAllImage.tag = R.drawable.ic_select_all

        // Each emission of the selected items updates the top bar's label, icon and click target,
        // and the action mode.
        vm.selectedItems.observe(viewLifecycleOwner) {
            onPlaylistItemsChanged(vm, this@MediaPlaylistFragment, act, it)
        }

        // The playlist is refreshed before the view model is published to the field, so playlistVM
        // becomes non-null only once wiring is complete.
        vm.refreshPlaylist()

        playlistVM = vm
    }

    /**
     * Runs when the activity's manager becomes available. It subscribes to that manager and then
     * builds the UI.
     */
    override fun onMediaManagerReady(mediaManager: IMediaPlaybackManager?) {
        mediaManager?.addListener(this)
        createUI()
    }

    /**
     * Read from the activity on every access. It is null while detached or when the host does not
     * implement IMediaServiceHandlingScreen.
     */
    override val mediaPlaybackManager: IMediaPlaybackManager? get() =
        (activity as? IMediaServiceHandlingScreen)?.mediaPlaybackManager

    /**
     * These getters look up views on each access and return null before the view exists or after
     * it is destroyed. This is how IMediaControl reaches the player widgets.
     */
    override val image: ImageView? get() = view?.findViewById(R.id.playing_image)
    override val originTitleView: TextView? get() = view?.findViewById(R.id.playing_title)

    override val episodeTitleView: TextView? get() =
        view?.findViewById(R.id.playing_episode_title)

    override val playIconRes get() = R.drawable.ic_media_play
    override val pauseIconRes get() = R.drawable.ic_podcast_pause
    override val playButton: ImageView? get() = view?.findViewById(R.id.player_play)
    override val progress: ProgressBar? get() = view?.findViewById(R.id.playlist_current_progress)
    override val loading: View? get() = view?.findViewById(R.id.player_loading)
    override val bwdButton: ImageView? get() = view?.findViewById(R.id.player_back_10)
    override val fwdButton: ImageView? get() = view?.findViewById(R.id.player_forward_10)
    override val nextButton: ImageView? get() = view?.findViewById(R.id.player_next)
    override val prevButton: ImageView? get() = view?.findViewById(R.id.player_prev)

    companion object {
        // Width and height in pixels given to the playlist-add icon's bounds in the empty-screen
        // text.
        const val PLAYLIST_TEXT_DRAWABLE_DEFAULT_SIZE = 50

        // Clicking the top bar selects every row. onPlaylistItemsChanged later swaps this listener
        // depending on the selection.
        private fun onSelectAllClick(vm: MediaPlaylistViewmodel, view: View) {
            vm.playlistAdapter.selectAll()
        }

        private fun onForwardClick(fragment: MediaPlaylistFragment, view: View) {
            fragment.mediaPlaybackManager?.let {
                ZpravyStatUtil.hitMediaForward()
                it.fastForward()
            }
        }

        private fun onRewindClick(fragment: MediaPlaylistFragment, view: View) {
            fragment.mediaPlaybackManager?.let {
                ZpravyStatUtil.hitMediaBackward()
                it.rewind()
            }
        }

        private fun onNextTrackClick(fragment: MediaPlaylistFragment, vm: MediaPlaylistViewmodel, view: View) {
            // Reports how far into the track the user skipped, as position divided by duration.
            // For example, 30000 / 120000 gives 0.25. The division is in Float, so a zero duration
            // yields NaN or Infinity rather than throwing.
            ZpravyStatUtil.hitMediaNext(fragment.getPlaybackPosition().toFloat() / fragment.getPlaybackDuration())
            // The manager's queue is reset to the user's playlist in the playlist context before
            // the view model moves to the next track.
            fragment.mediaPlaybackManager?.let { manager: IMediaPlaybackManager ->
                manager.setQueue(manager.getUserPlaylist(), fragment.playlistContext, true)
            }
            vm.nextTrack()
        }

        private fun onPrevTrackClick(fragment: MediaPlaylistFragment, vm: MediaPlaylistViewmodel, view: View) {
            ZpravyStatUtil.hitMediaPrev(fragment.getPlaybackPosition().toFloat() / fragment.getPlaybackDuration())
            fragment.mediaPlaybackManager?.let { manager: IMediaPlaybackManager ->
                manager.setQueue(manager.getUserPlaylist(), fragment.playlistContext, true)
            }
            vm.prevTrack()
        }

        // Used after linkActivePlayback: it moves relative to the linked model rather than to the
        // view model's own current position.
        private fun onLinkedNextClick(fragment: MediaPlaylistFragment, model: IBaseMediaModel, view: View) {
            ZpravyStatUtil.hitMediaNext(fragment.getPlaybackPosition().toFloat() / fragment.getPlaybackDuration())
            fragment.mediaPlaybackManager?.let { manager: IMediaPlaybackManager ->
                manager.setQueue(manager.getUserPlaylist(), fragment.playlistContext, true)
            }
            fragment.playlistVM?.nextTrack(model)
        }

        private fun onLinkedPrevClick(fragment: MediaPlaylistFragment, model: IBaseMediaModel, view: View) {
            ZpravyStatUtil.hitMediaPrev(fragment.getPlaybackPosition().toFloat() / fragment.getPlaybackDuration())
            fragment.mediaPlaybackManager?.let { manager: IMediaPlaybackManager ->
                manager.setQueue(manager.getUserPlaylist(), fragment.playlistContext, true)
            }
            fragment.playlistVM?.prevTrack(model)
        }

        private fun onPlaylistButtonClick(view: View) {
            MediaActivity.startActivityFromPlaylist(view.context)
        }

        private fun onEmptyScreenClick(view: View) {
            MediaActivity.startActivityFromPlaylist(view.context)
        }

        // Starts action mode only when the playlist has data. The result is stored in
        // vm.actionMode, which onBackPressed and onPlaylistItemsChanged check.
        fun onActionModeButtonClick(vm: MediaPlaylistViewmodel, act: MediaActivity, fragment: MediaPlaylistFragment, view: View?) {
            if (vm.getData().isNotEmpty()) {
                vm.actionMode = act.startSupportActionMode(PlaylistActionModeCallback(act, vm))
                fragment.actionModeShow()
            }
        }

        private fun onClearSelectionsClick(vm: MediaPlaylistViewmodel, view: View) {
            vm.playlistAdapter.clearSelections()
        }

        private fun onSelectAllItemsClick(vm: MediaPlaylistViewmodel, view: View) {
            vm.playlistAdapter.selectAll()
        }

        // Starts login only for a logged-out user, passing the app's auth scope, the theme mode
        // for the view's context and the "playlist" argument.
        fun onLoginButtonClick(provider: SznUserProvider, act: MediaActivity, fragment: MediaPlaylistFragment, view: View) {
            if (!provider.isLoggedIn) {
                provider.login(act, fragment.getString(R.string.auth_scope), CnsUtil.getAuthThemeMode(view.context), "playlist")
            }
        }

        // Ignores the scale value and rebuilds the empty-playlist text each time, replacing its
        // last character with a tinted icon. For a string of length 12 the span covers indices 11
        // to 12. The string must be non-empty for that range to be valid.
        private fun onFontScaleChanged(act: MediaActivity, fragment: MediaPlaylistFragment, scale: FontManager.FontScale) {
            val str = act.getString(R.string.empty_playlist_p1)
            val spannable = SpannableStringBuilder(str)
            ContextCompat.getDrawable(act, R.drawable.ic_media_playlist_add)?.let {
                it.setTint(ContextCompat.getColor(act, R.color.accent))
                it.setBounds(0, 0, PLAYLIST_TEXT_DRAWABLE_DEFAULT_SIZE, PLAYLIST_TEXT_DRAWABLE_DEFAULT_SIZE)
                spannable.setSpan(ImageSpan(it), str.length - 1, str.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                fragment.binding.emptyScreen.root.findViewById<TextView>(R.id.empty_playlist)?.text = spannable
            }
        }

        // The login overlay is visible exactly while the user profile is null.
        private fun onLoginStateChanged(fragment: MediaPlaylistFragment, user: SznUserProfile?) {
            fragment.binding.apply {
                loginScreen.root.visibility =
                    if (user == null) View.VISIBLE else View.GONE
            }
        }

        private fun onPlaylistItemsChanged(vm: MediaPlaylistViewmodel, fragment: MediaPlaylistFragment, act: MediaActivity, selectedItems: List<IBaseMediaModel>) {
            // Comparing the selection size with the adapter count decides the top bar's mode. For
            // example, 5 of 5 selected gives deselect-all, and 4 of 5 gives select-all. An empty
            // adapter with no selection also matches, at 0 == 0.
            if (selectedItems.size == vm.playlistAdapter.itemCount) {
                fragment.binding.selectAllImage.also {
                    ZpravyUtil.setImageWithAnimation(it, R.drawable.ic_close_black)
                }
                fragment.binding.selectAllText.also {
                    ZpravyUtil.setTextWithAnimation(it, fragment.resources.getString(R.string.deselect_all))
                }
                fragment.binding.actionmodeTop.setOnClickListener {
                    onClearSelectionsClick(vm, it)
                }
            } else {
                fragment.binding.selectAllImage.also {
                    ZpravyUtil.setImageWithAnimation(it, R.drawable.ic_select_all)
                }
                fragment.binding.selectAllText.also {
                    ZpravyUtil.setTextWithAnimation(it, fragment.resources.getString(R.string.select_all))
                }
                fragment.binding.actionmodeTop.setOnClickListener {
                    onSelectAllItemsClick(vm, it)
                }
            }

            // The first non-empty selection opens action mode when none is open. This covers
            // selection that starts from a row rather than from the edit button.
            if (selectedItems.isNotEmpty() && vm.actionMode == null) {
                vm.actionMode = act.startSupportActionMode(PlaylistActionModeCallback(act, vm))
                fragment.actionModeShow()
            }

            // On an empty selection, the top bar is hidden only once action mode has ended. While
            // action mode is open, its title changes to a prompt to select an item.
            if (selectedItems.isEmpty()) {
                if (vm.actionMode == null) {
                    fragment.onActionModeHide()
                }
                vm.actionMode?.title = act.resources.getString(R.string.select_item)
            } else {
                // The title uses the plural form for the count. For example, 3 selected passes 3
                // as both quantity and format argument.
                vm.actionMode?.title = act.resources.getQuantityString(R.plurals.selection_count, selectedItems.size, selectedItems.size)
            }
        }

        // Removes the failed model through the view model. It does nothing if the UI was never
        // built.
        @JvmStatic fun removeFailedItem(fragment: MediaPlaylistFragment, model: IBaseMediaModel) {
            fragment.playlistVM?.removeFromPlaylist(model)
        }
    }

    /**
     * Context passed with every setQueue call from the next and previous handlers.
     */
    private val playlistContext: IMediaPlaybackContext = MediaPlaybackContext.PLAYLIST

    /**
     * Shows the strip, which now opens the activity from the playlist, and rebinds next and
     * previous to the linked variants with this model.
     */
    override fun linkActivePlayback(model: IBaseMediaModel) {
        super.linkActivePlayback(model)
        binding.apply {
            currentlyPlayingGroup.setVisible(true)
            currentlyPlayingGroup.setOnClickListener {
                onPlaylistButtonClick(it)
            }
        }
        nextButton?.let {
            it.setOnClickListener {
                onLinkedNextClick(this, model, it)
            }
        }
        prevButton?.let {
            it.setOnClickListener {
                onLinkedPrevClick(this, model, it)
            }
        }
    }

    override fun onPlaybackError(model: IBaseMediaModel, errorCode: Int) {
        super.onPlaybackError(model, errorCode)
        // On error code 2 the failed item is removed from the playlist after a delay
        if (errorCode == 2)
            // Posted on the fragment's view, so nothing is scheduled when the view is gone. The
            // 2000 ms delay runs on the view's handler.
            view?.postDelayed({ removeFailedItem(this, model)}, 2000L)

    }

    override fun onResume() {
        super.onResume()
        // Re-fetches the playlist on every resume once the UI has been built.
        playlistVM?.refreshPlaylist()
    }
}
