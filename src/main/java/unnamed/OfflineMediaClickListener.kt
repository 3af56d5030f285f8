/*
 * Handles clicks on an offline-media row by choosing, from the action code fixed at construction,
 * whether to start a download, resume one, or report a delete click back through the holder.
 */
package unnamed

import android.view.View
import cz.obrirel.cns.offline.OfflineMediaControllingViewHolder
import cz.obrirel.common.media.offline.model.MediaDownloadWrap

class OfflineMediaClickListener(
    val holder: OfflineMediaControllingViewHolder<*>,
    val download: MediaDownloadWrap,
    val action: Int,
) : View.OnClickListener {
    override fun onClick(view: View?) {
        // Codes 1 and 2, and every code other than 0 and 3, report a delete click; 0 downloads and
        // 3 resumes. A holder with no playback manager or click listener makes the click do
        // nothing.
        when (action) {
            0 -> {
                val state = OfflineMediaControllingViewHolder.DEFAULT_STATE
                holder.mediaPlaybackManager?.downloadMedia(download.media)
            }
            1 -> {
                val state = OfflineMediaControllingViewHolder.DEFAULT_STATE
                holder.clickListener?.onDeleteMediaClick(holder, download.media)
            }
            2 -> {
                val state = OfflineMediaControllingViewHolder.DEFAULT_STATE
                holder.clickListener?.onDeleteMediaClick(holder, download.media)
            }
            3 -> {
                val state = OfflineMediaControllingViewHolder.DEFAULT_STATE
                holder.mediaPlaybackManager?.resumeDownload(download.media)
            }
            else -> {
                val state = OfflineMediaControllingViewHolder.DEFAULT_STATE
                holder.clickListener?.onDeleteMediaClick(holder, download.media)
            }
        }
    }
}
