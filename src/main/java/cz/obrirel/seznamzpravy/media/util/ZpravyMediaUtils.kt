/*
 * Builds click listeners for playlist buttons and a shared listener for media list items. When the
 * user is logged in, the playlist listeners add or remove media through the activity's playback
 * manager and show a toast. Otherwise they open a login dialog after a short delay, then record
 * the pending action and items on the activity before starting login. The shared media listener
 * opens the player with the item's context queue, and asks for confirmation before deleting
 * downloaded media. The activity's dialog, pendingAction and pendingPlaylistItem fields carry
 * state between these steps.
 */
package cz.obrirel.seznamzpravy.media.util

import android.view.View
import android.widget.TextView

import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog

import cz.obrirel.cns.media.controls.IMediaClickableViewHolderListener
import cz.obrirel.cns.media.controls.MediaControllingViewHolder
import cz.obrirel.cns.util.CnsUtil
import cz.obrirel.common.media.model.IBaseMediaModel
import cz.obrirel.common.media.model.MediaPlaybackContext
import cz.obrirel.common.media.offline.model.IDownloadableMediaModel
import cz.obrirel.common.user.SznUserProvider
import cz.obrirel.common.util.kexts.getActivity
import cz.obrirel.seznamzpravy.R
import cz.obrirel.seznamzpravy.ZpravyUserActivity
import cz.obrirel.seznamzpravy.media.MediaActivity
import cz.obrirel.seznamzpravy.util.ZpravyUtil
import cz.obrirel.seznamzpravy.widget.ZpravyToast

object ZpravyMediaUtils {

    /**
     * Login prompt for a batch of items: on login, every item is stored as pending with
     * SAVE_ACTION.
     */
    class MultiPlaylistLoginClickButtonListener(
        val act: ZpravyUserActivity,
        val items: List<IBaseMediaModel>,
        @StringRes val titleRes: Int
    ) : View.OnClickListener {

        override fun onClick(v: View?) {
            // The dialog opens 300 ms after the click; a null view means nothing is posted.
            v?.postDelayed({
                showLoginDialog()
            }, 300L)
        }

        private fun showLoginDialog() {
            // The posted callback can run after the activity has started finishing, so no dialog
            // is built then.
            if (act.isFinishing || act.isDestroyed) {
                return
            }

            val viewGroup = View.inflate(act, R.layout.login_dialog, null)

            viewGroup.findViewById<TextView>(R.id.close).setOnClickListener(this::dismissLoginDialog)
            viewGroup.findViewById<TextView>(R.id.login_title).text =
                act.resources.getString(this.titleRes)
            viewGroup.findViewById<TextView>(R.id.login).setOnClickListener(this::loginAndSavePlaylist)

            // The dialog is kept on the activity so that dismissLoginDialog can close it later.
            act.dialog = AlertDialog.Builder(act).setView(viewGroup).show()
        }

        private fun dismissLoginDialog(view: View) {
            act.dialog?.dismiss()
        }

        private fun loginAndSavePlaylist(view: View) {
            act.pendingAction = ZpravyUtil.PendingLoginAction.SAVE_ACTION
            // The list is copied into a new mutable list, so later changes to the caller's list
            // are not carried over.
            act.pendingPlaylistItem = items.toMutableList()
            // Both login listeners pass the same "playlist_add" value, whatever pending action is
            // set.
            SznUserProvider.getInstance(act).login(
                act,
                act.resources.getString(R.string.auth_scope),
                CnsUtil.getAuthThemeMode(view.context),
                "playlist_add"
            )
        }
    }

    /**
     * Single-item variant of the login prompt; the caller chooses which pending action is
     * recorded.
     */
    class PlaylistLoginClickButtonListener(
        val act: ZpravyUserActivity,
        val item: IBaseMediaModel,
        @StringRes val titleRes: Int,
        val pA: ZpravyUtil.PendingLoginAction
    ) : View.OnClickListener {

        override fun onClick(v: View?) {
            v?.postDelayed({
                showLoginDialog()
            }, 300L)
        }

        private fun showLoginDialog() {
            if (act.isFinishing || act.isDestroyed) {
                return
            }

            val viewGroup = View.inflate(act, R.layout.login_dialog, null)

            viewGroup.findViewById<TextView>(R.id.close).setOnClickListener(this::dismissLoginDialog)
            viewGroup.findViewById<TextView>(R.id.login_title).text =
                act.resources.getString(this.titleRes)
            viewGroup.findViewById<TextView>(R.id.login).setOnClickListener(this::loginAndSavePlaylist)

            act.dialog = AlertDialog.Builder(act).setView(viewGroup).show()
        }

        private fun dismissLoginDialog(view: View) {
            act.dialog?.dismiss()
        }

        private fun loginAndSavePlaylist(view: View) {
            act.pendingAction = pA
            // The pending list holds just this one item.
            act.pendingPlaylistItem = mutableListOf(item)
            SznUserProvider.getInstance(act).login(
                act,
                act.resources.getString(R.string.auth_scope),
                CnsUtil.getAuthThemeMode(view.context),
                "playlist_add"
            )
        }
    }

    /**
     * isLogin picks the path. For an empty list the logged-in listener does nothing and shows no
     * toast. If there is no playback manager, the adds are skipped but the toast still appears.
     */
    fun getMultiPlaylistButtonClickListener(act: ZpravyUserActivity, items: List<IBaseMediaModel>, isLogin: Boolean): View.OnClickListener {
        return if (isLogin) {
            // The manager is read once, when the listener is built, not at each click.
            val mediaManager = act.mediaPlaybackManager
            ZpravyUtil.DelayedClickListener {
                for (item in items) {
                    mediaManager?.addToPlaylist(item)
                }
                if (items.isNotEmpty()) {
                    ZpravyToast.showText(act, R.string.playlist_podcast_added, 0)
                }
            }
        } else {
            MultiPlaylistLoginClickButtonListener(act, items, R.string.login_add_media_text)
        }
    }

    fun getPlaylistButtonClickListener(act: ZpravyUserActivity, item: IBaseMediaModel, isLogin: Boolean): View.OnClickListener {
        return if (isLogin) {
            val mediaManager = act.mediaPlaybackManager
            // Playlist membership is checked when the listener is created, not on click. A
            // listener built for an item outside the playlist keeps adding it on every click until
            // a new listener is built.
            val inPlaylist = mediaManager?.getUserPlaylist()?.firstOrNull { it.mediaId == item.mediaId }
            if (inPlaylist != null) {
                ZpravyUtil.DelayedClickListener {
                    mediaManager?.removeFromPlaylist(item)
                    ZpravyToast.showText(act, R.string.playlist_podcast_removed, 0)
                }
            } else {
                ZpravyUtil.DelayedClickListener {
                    mediaManager?.addToPlaylist(item)
                    ZpravyToast.showText(act, R.string.playlist_podcast_added, 0)
                }
            }
        } else {
            PlaylistLoginClickButtonListener(act, item, R.string.login_add_media_text, ZpravyUtil.PendingLoginAction.SAVE_ACTION)
        }
    }

    /**
     * One instance is shared by every holder that uses it.
     */
    val podcastHolderClickListener = MediaClickableViewHolderListener()
    class MediaClickableViewHolderListener : IMediaClickableViewHolderListener {

        /**
         * Called on item (view) click.
         * Starts new MediaActivity.
         */
        override fun onHolderClick(holder: MediaControllingViewHolder<*>, item: IBaseMediaModel, repeatQueue: Boolean) {
            // If the item view is not attached to an activity, the click is ignored.
            holder.itemView.getActivity()?.let { activity ->
                val mediaPlaybackContext = holder.contextQueueProvider.get()?.getMediaPlaybackContext()
                    ?: MediaPlaybackContext.NONE
                // The queue is built from holder.mediaModel, not from the item argument.
                val mediaQueue = holder.contextQueueProvider.get()?.getMediaQueue(holder.mediaModel)
                MediaActivity.startActivity(activity,
                        MediaActivity.StartingPoint.PLAYER,
                        item,
                        mediaQueue as? ArrayList<IBaseMediaModel>,
                        mediaPlaybackContext,
                        repeatQueue
                )
            }
        }

        /**
         * Show dialog to choose if delete media, or not.
         */
        override fun onDeleteMediaClick(holder: MediaControllingViewHolder<*>, item: IBaseMediaModel) {
            // Without a playback manager no dialog is shown.
            val mediaPlaybackManager = holder.mediaPlaybackManager ?: return

            val context = holder.itemView.context
            val view = View.inflate(context, R.layout.media_delete_dialog, null)

            // create() is used instead of show(), so that both button handlers below can capture
            // the dialog before it appears.
            val dialog = AlertDialog.Builder(context)
                    .setView(view)
                    .create()

            view.findViewById<TextView>(R.id.close).setOnClickListener {
                dialog.dismiss()
            }
            view.findViewById<TextView>(R.id.delete).setOnClickListener {
                mediaPlaybackManager.deleteDownloadedMedia(item as IDownloadableMediaModel)
                dialog.dismiss()
            }
            dialog.show()
        }
    }
}
