/*
 * Handles the contextual action bar shown while playlist items are multi-selected. It inflates the
 * playlist menu, and its two actions either remove the selected items through the view model or
 * pass each downloadable selected item to the view model's media manager. The view model is held
 * weakly, so the actions do nothing once it has been collected. Finishing the mode leads to
 * onDestroyActionMode, which clears the view model's actionMode reference and the adapter's
 * selections.
 */
package cz.obrirel.seznamzpravy.media.playlist

import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.view.ActionMode
import cz.obrirel.common.media.offline.model.IDownloadableMediaModel
import cz.obrirel.seznamzpravy.R
import cz.obrirel.seznamzpravy.media.MediaActivity
import cz.obrirel.seznamzpravy.media.playlist.viewmodel.MediaPlaylistViewmodel
import cz.obrirel.seznamzpravy.media.util.MediaActionModeCallback
import java.lang.ref.WeakReference

class PlaylistActionModeCallback(activity: MediaActivity, vm: MediaPlaylistViewmodel) : MediaActionModeCallback(activity, activity) {

    private val vm = WeakReference(vm)

    override fun onCreateActionMode(mode: ActionMode, menu: Menu?): Boolean {
        mode.menuInflater.inflate(R.menu.menu_playlist, menu)
        return true
    }

    override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_playlist_remove -> {
                vm.get()?.removeSelected()
                mode.finish()
                return true
            }

            R.id.action_download -> {
                vm.get()?.let { viewmodel ->
                    viewmodel.selectedItems.value?.forEach { item ->
                        if (item is IDownloadableMediaModel) {
                            viewmodel.mediaManager.get()?.downloadMedia(item)
                        }
                    }
                }
                mode.finish()
                return true
            }

        }
        // Unknown item ids return false so the click is not reported as handled.
        return false
    }

    override fun onDestroyActionMode(mode: ActionMode?) {
        super.onDestroyActionMode(mode)
        vm.get()?.actionMode = null
        vm.get()?.playlistAdapter?.clearSelections()
    }

}
