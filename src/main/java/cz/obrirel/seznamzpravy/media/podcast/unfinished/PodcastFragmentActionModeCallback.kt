/*
 * Drives the contextual action mode for podcast episodes selected in a view model. The menu
 * depends on the view model type. Each menu item downloads, adds to the playlist or deletes the
 * selection, and then the mode is finished. Finishing clears the fragment's `actionMode` and the
 * adapter's selection. Deleting, and adding to the playlist while logged out, open a dialog whose
 * buttons call the companion functions with a copy of the selection. The view model and fragment
 * are held weakly, so each action does nothing once they are gone.
 */
package cz.obrirel.seznamzpravy.media.podcast.unfinished

import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.ActionMode
import cz.obrirel.cns.util.CnsUtil
import cz.obrirel.common.media.manager.IMediaPlaybackManager
import cz.obrirel.common.media.podcast.model.PodcastEpisodeModel
import cz.obrirel.common.user.SznUserProvider
import cz.obrirel.seznamzpravy.AppBaseActivity
import cz.obrirel.seznamzpravy.R
import cz.obrirel.seznamzpravy.ZpravyUserActivity
import cz.obrirel.seznamzpravy.media.podcast.PodcastFragment
import cz.obrirel.seznamzpravy.media.podcast.downloaded.PodcastDownloadedViewmodel
import cz.obrirel.seznamzpravy.media.recycler.IPodcastSelectionPagingViewModel
import cz.obrirel.seznamzpravy.media.util.MediaActionModeCallback
import cz.obrirel.seznamzpravy.util.ZpravyUtil
import cz.obrirel.seznamzpravy.widget.ZpravyToast
import java.lang.ref.WeakReference

class PodcastFragmentActionModeCallback(
		activity: AppCompatActivity,
		podcastFragment: PodcastFragment,
		vm: IPodcastSelectionPagingViewModel
)
: MediaActionModeCallback(activity, podcastFragment) {

	private val vm = WeakReference(vm)
	private val fragmentRef = WeakReference(podcastFragment)

	override fun onCreateActionMode(mode: ActionMode, menu: Menu?): Boolean {
		// If the view model is neither type or has been collected, no menu is inflated, yet
		// returning true still starts the mode.
		when(vm.get()) {
			is PodcastDownloadedViewmodel -> mode.menuInflater.inflate(R.menu.menu_podcast_downloaded, menu)
			is PodcastUnfinishedViewmodel -> mode.menuInflater.inflate(R.menu.menu_podcast_history, menu)
		}
		return true
	}

	override fun onDestroyActionMode(mode: ActionMode?) {
		super.onDestroyActionMode(mode)
		// Runs after every click as well, because `onActionItemClicked` always finishes the mode.
		fragmentRef.get()?.actionMode = null
		vm.get()?.selectionAdapter?.clearSelections()
	}

	override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
		// Unknown ids only finish the mode. Downloading runs synchronously here, before `finish`
		// clears the selection.
		when (item.itemId) {
			R.id.action_download -> {
				performDownloadUnfinished()
			}
			R.id.action_playlist_add -> {
				performPlaylistAdd()
			}
			R.id.action_delete -> {
				performDeleteDownloaded()
			}
		}
		mode.finish()
		return true
	}

	private fun performDeleteDownloaded() {
		val act = act.get() as? AppBaseActivity
		// The inherited activity reference must be an `AppBaseActivity`; otherwise nothing
		// happens.
		act?:return

		// Copied, so the dialog deletes the episodes selected now, independent of later changes to
		// the selection list.
		val selection = vm.get()?.selection?.value?.toMutableList()
		selection?: return

		// May be null; the delete button then only dismisses the dialog.
		val mediaPlaybackManager = act.mediaPlaybackManager

		// Ask for confirmation before deleting
		val dialogView = View.inflate(act, cz.obrirel.seznamzpravy.R.layout.media_delete_dialog, null)
		val builder = AlertDialog.Builder(act)

		dialogView.findViewById<TextView>(cz.obrirel.seznamzpravy.R.id.media_delete_title).text = act.resources.getString(cz.obrirel.seznamzpravy.R.string.media_multi_delete_text)

		val alertDialog = builder.setView(dialogView).create()
		dialogView.findViewById<TextView>(cz.obrirel.seznamzpravy.R.id.close).setOnClickListener { v -> dismissDeleteDialog(alertDialog, v) }
		dialogView.findViewById<TextView>(cz.obrirel.seznamzpravy.R.id.delete).setOnClickListener { v -> confirmDeleteDownloaded(selection, alertDialog, mediaPlaybackManager, v)}
		alertDialog.show()
	}

	private fun performDownloadUnfinished() {
		(act.get() as? AppBaseActivity)?.mediaPlaybackManager?.let {
			vm.get()?.selection?.value?.forEach{ episode ->
				it.downloadMedia(episode)
			}
		}
	}

	private fun performPlaylistAdd() {
		// Needs a `ZpravyUserActivity`, because the login path stores pending data on it.
		val act = act.get() as? ZpravyUserActivity
		act?:return

		val selection = vm.get()?.selection?.value?.toMutableList()
		selection?: return

		val mediaPlaybackManager = act.mediaPlaybackManager

		if(SznUserProvider.getInstance(act).isLoggedIn) {

			// Append episodes to playlist
			mediaPlaybackManager?.let { mgr ->
				selection.forEach {
					mgr.addToPlaylist(it)
				}
				// The toast appears only when at least one episode was added; with a null manager
				// there is neither adding nor a toast.
				if(selection.isNotEmpty()) {
					ZpravyToast.showText(act, R.string.playlist_podcast_added, 0)
				}
			}

		} else {

			// Tell user they are not logged in and they'll have to do it
			val dialogView = View.inflate(act, cz.obrirel.seznamzpravy.R.layout.login_dialog, null)
			// Logged out: a login dialog is shown instead of adding anything.
			val builder = AlertDialog.Builder(act)
			val alertDialog = builder.setView(dialogView).create()
			dialogView.findViewById<TextView>(cz.obrirel.seznamzpravy.R.id.close).setOnClickListener { v -> dismissPlaylistAddDialog(alertDialog, v) }
			dialogView.findViewById<TextView>(cz.obrirel.seznamzpravy.R.id.login).setOnClickListener { v -> loginForPlaylistAdd(act, selection, alertDialog, v)}
			alertDialog.show()
		}
	}

	/**
	 * The handlers receive everything as parameters; the dismiss handlers ignore their view
	 * argument.
	 */
	companion object {

		private fun dismissDeleteDialog(alertDialog: AlertDialog, v: View) {
			alertDialog.dismiss()
		}

		fun confirmDeleteDownloaded(
				selection: MutableList<PodcastEpisodeModel>,
				alertDialog: AlertDialog,
				mediaPlaybackManager: IMediaPlaybackManager?, view: View) {
				// Each episode is deleted through the manager, which is skipped when null; the
				// dialog is then dismissed.
				selection.forEach {
					mediaPlaybackManager?.deleteDownloadedMedia(it)
				}
				alertDialog.dismiss()
		}

		fun loginForPlaylistAdd(act: ZpravyUserActivity, selection: MutableList<PodcastEpisodeModel>, alertDialog: AlertDialog, v: View) {
			// The action and another copy of the episodes are stored on the activity before login
			// starts, so the activity holds them while the login runs. The theme mode is read from
			// the clicked view's context.
			act.pendingAction = ZpravyUtil.PendingLoginAction.SAVE_ACTION
			act.pendingPlaylistItem = selection.toMutableList()
			SznUserProvider.getInstance(act).login(act, act.resources.getString(R.string.auth_scope), CnsUtil.getAuthThemeMode(v.context), "podcast")
			alertDialog.dismiss()
		}

		private fun dismissPlaylistAddDialog(alertDialog: AlertDialog, v: View) {
			alertDialog.dismiss()
		}
	}

}
