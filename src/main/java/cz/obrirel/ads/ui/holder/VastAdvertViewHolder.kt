/*
 * Shows a VAST video advert in a list item and drives its playback from visibility callbacks. bind
 * takes the first model, hides the item when there is none, and passes the model, converted to
 * Media, to bindVideoPlayer. Full visibility requests playback, partial visibility either pauses
 * or only prepares, and detaching from the window pauses. Every playback method reads the media
 * field and does nothing while it is null or while no AdvertPlayerManager is set.
 */
package cz.obrirel.ads.ui.holder

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.media3.ui.PlayerView

import cz.obrirel.ads.model.NativeAd
import cz.obrirel.ads.model.NativeVastModel
import cz.obrirel.ads.ui.R
import cz.obrirel.ads.ui.media.AdvertPlayerManager
import cz.obrirel.ads.ui.media.player.IAdvertVideoPlayerViewHolder
import cz.obrirel.ads.ui.recycler.AdvertVisibilityScrollListener
import cz.obrirel.ads.ui.recycler.IAdvertScrollListener
import cz.obrirel.ads.ui.widget.AdvertMarkImageView
import cz.obrirel.ads.ui.widget.IAdClickListener
import cz.obrirel.ads.ui.widget.ViewUtils.toMedia
import cz.obrirel.exo2.iface.Media
import cz.obrirel.exo2.widget.Exo2PlayerView

@SuppressLint("UnsafeOptInUsageError")
abstract class VastAdvertViewHolder(
    parent: ViewGroup
): BaseAdvertViewHolder<NativeVastModel>(parent)
    , IAdvertVideoPlayerViewHolder
    , IAdvertScrollListener {

    override var advertContainerView: View? = null
    override var advertVisibilityScrollListener: AdvertVisibilityScrollListener? = null
    override var playerContainer: ViewGroup? = null
    override var exoAdvertPlayerView: Exo2PlayerView? = null
    override var media: Media? = null
    override var advertPlayerManager: AdvertPlayerManager? = null
    override val advertNestedScrollListeners: MutableList<IAdvertScrollListener> = mutableListOf()

    private var vastModel: NativeVastModel? = null

    var advertMark: AdvertMarkImageView? = null
    var adTagView: TextView? = null

    // initViews runs first because the line below reads exoAdvertPlayerView. Turning off
    // setAnimateParentHierarchy keeps layout transitions in the player view from animating its
    // ancestors.
    override fun init(view: View) {
        initViews(view)

        (exoAdvertPlayerView?.playerView as?PlayerView?)?.layoutTransition?.setAnimateParentHierarchy(false)
    }

    abstract fun initViews(view: View)

    override fun bind(
        reqWidth: Int,
        ads: NativeAd<NativeVastModel>,
        clickListener: IAdClickListener
    ) {
        super.bind(reqWidth, ads, clickListener)

        // Only the first model is used, and it is kept in vastModel for the rest of bind.
        vastModel = ads.nativeAds.firstOrNull()
        if (vastModel == null) {
            view?.visibility = View.GONE
            return
        }
        view?.visibility = View.VISIBLE

        // Removes any click listener left on the recycled item view.
        view?.setOnClickListener(null)

        advertMark?.setNativeAd(ads)

        adTagView?.text = view?.resources?.getString(R.string.advert_label)

        bindVideoPlayer(vastModel?.toMedia())
    }

    override fun onAdvertCompletelyVisible() {
        requestAdPlayback()
    }

    override fun onAdvertPartiallyVisible() {
        val m = media
        val pw = exoAdvertPlayerView
        // Pauses when media or widget is missing, when the manager is null (null != false is true,
        // and pause then does nothing), or when this pair is already prepared. Only a manager
        // holding an unprepared pair leads to preparePlayback, which readies playback without
        // requesting it.
        if(m == null || pw == null || advertPlayerManager?.isPreparedMediaAndWidget(m, pw) != false) {
            pauseAdPlayback()
        }
        else {
            prepareAdPlayback()
        }
    }

    override fun onAdvertViewDetachedFromWindow() {
        pauseAdPlayback()
    }

    fun requestAdPlayback() {
        val m = media ?: return

        advertPlayerManager?.requestPlayback(m, exoAdvertPlayerView)
    }

    fun pauseAdPlayback() {
        val m = media ?: return

        advertPlayerManager?.pausePlayback(m)
    }

    fun stopAdPlayback() {
        val m = media ?: return

        advertPlayerManager?.stopPlayback(m)
    }

    fun prepareAdPlayback() {
        val m = media ?: return

        advertPlayerManager?.preparePlayback(m, exoAdvertPlayerView)
    }
}
