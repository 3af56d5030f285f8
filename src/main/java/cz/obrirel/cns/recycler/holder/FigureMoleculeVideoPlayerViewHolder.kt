/*
 * A figure holder that plays video. The constructor looks up the player view, its container, the
 * duration label and the login-restriction views. bind first hands the media to the player, then
 * sets the caption through the base class, and finally applies the login-restriction overlay for
 * the same media. playerManager and media start as null and are not assigned in this class.
 */
package cz.obrirel.cns.recycler.holder

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.media3.common.util.UnstableApi
import cz.obrirel.cns.R
import cz.obrirel.cns.molecule.FigureMolecule
import cz.obrirel.cns.video.IVideoPlayerViewHolder
import cz.obrirel.cns.video.PlayerManager
import cz.obrirel.exo2.iface.Media
import cz.obrirel.exo2.widget.Exo2PlayerView

@UnstableApi
@SuppressLint("UnsafeOptInUsageError")
open class FigureMoleculeVideoPlayerViewHolder(
    itemView: View
) : FigureMoleculeBaseViewHolder(itemView), IVideoPlayerViewHolder, ILoginRestrictedVideoHolder {

    override fun getLayout(): Int = R.layout.item_molecule_figure_video

    override var playerManager: PlayerManager? = null
    final override val exoPlayerView: Exo2PlayerView
    override var media: Media? = null

    /**
     * These lookups are nullable: a layout lacking any of these ids leaves the matching property
     * null.
     */
    final override val playerContainer: ViewGroup?

    final override val videoDuration: TextView?

    final override val restrictedVideoDuration: TextView?
    final override val restrictedVideoFakeProgress: View?
    final override val restrictedVideoLoginButton: TextView?
    final override val restrictedVideoText: TextView?
    final override val restrictedOverlay: ViewGroup?

    init {
        exoPlayerView = itemView.findViewById(R.id.player_view)
        playerContainer = itemView.findViewById(R.id.player_container)
        videoDuration = itemView.findViewById(R.id.media_duration)

        restrictedVideoDuration = itemView.findViewById(R.id.fake_duration)
        restrictedVideoFakeProgress = itemView.findViewById(R.id.fake_progress)
        restrictedVideoLoginButton = itemView.findViewById(R.id.login)
        restrictedVideoText = itemView.findViewById(R.id.label)
        restrictedOverlay = itemView.findViewById(R.id.loginRestrictedOverlay)
    }

    override fun bind(item: FigureMolecule) {
        bindVideoPlayer(item.media)
        super.bind(item)
        // Runs after the caption is set, and receives the container rather than the player view.
        bindLoginRestrictedOverlay(playerContainer, item.media)
    }

    /**
     * The string this holder reports as its login source component.
     */
    override fun loginSourceComponent() = "video_molecule"
}
