/*
 * Renders a tweet embed in a WebView and skips the work when the same tweet id is already shown.
 * bind sets the row height to wrap content and shows the progress bar. It then either hides the
 * row for empty html or loads the html with a font color that follows dark mode. When online, the
 * page goes through setupAndLoadEmbed with Twitter's widget script and, in dark mode, a dark-theme
 * meta tag. When offline, it loads as plain html against the service base URL. The tweet id is
 * stored in embed.tag after a load, and that value drives the early return.
 */
package cz.obrirel.cns.recycler.holder

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ProgressBar

import cz.obrirel.cns.R
import cz.obrirel.cns.molecule.TweetMolecule
import cz.obrirel.cns.util.CnsUtil
import cz.obrirel.cns.video.IExternalPlayerViewHolder
import cz.obrirel.cns.video.PlayerManager
import cz.obrirel.common.util.CommonUtil
import cz.obrirel.common.util.kexts.setLpheight
import cz.obrirel.common.util.kexts.setVisible

open class TweetMoleculeViewHolder(itemView: View) : BaseContentViewHolder<TweetMolecule>(itemView),
        IEmbedViewHolder, IExternalPlayerViewHolder {
    override var mCustomView: View? = null
    override var wvcClient: IEmbedViewHolder.WVCClient? = null
    override var wvClient: IEmbedViewHolder.WVClient? = null
    override var playerManager: PlayerManager? = null
    final override var embed: WebView
    override var progress: ProgressBar? = null

    init {
        embed = itemView.findViewById(R.id.embed)
        progress = itemView.findViewById(R.id.progress)
    }

    override fun bind(item: TweetMolecule) {
        // A match with the last loaded id skips everything, including the height reset below.
        if (item.tweetId == embed.tag) return

        itemView.setLpheight(ViewGroup.LayoutParams.WRAP_CONTENT)

        // A null tweet id leaves the row untouched apart from the height. A null html leaves the
        // progress bar shown.
        if (item.tweetId != null) {
            progress?.setVisible(true)

            val isDarkModeOn = CnsUtil.isDarkModeOn(itemView.context)
            val html = item.html
            if (html != null) {
                // Empty html hides the whole row and leaves the tag unset, so a later bind of the
                // same tweet runs this check again.
                if (html.isEmpty()) {
                    itemView.setVisible(false)
                    progress?.setVisible(false)
                } else {
                    // Color 0 is fully transparent, so the row's own background shows behind the
                    // page.
                    embed.setBackgroundColor(0)
                    if (CommonUtil.isNetworkAvailable(itemView.context)) {
                        setupAndLoadEmbed("https://twitter.com",
                                (if (!isDarkModeOn) "<font color='black'>" else "<font color='white'>") +
                                (if (isDarkModeOn) "<meta\n  name=\"twitter:widgets:theme\"\n  content=\"dark\">" else "") +
                                html +
                                "<script async src=\"https://platform.twitter.com/widgets.js\" charset=\"utf-8\"></script>")
                    } else {
                        var videoString: String
                        if (!isDarkModeOn) {
                            videoString = "<font color='black'>" + html
                        } else {
                            videoString = "<font color='white'>" + html
                        }
                        // The widget script is left out here, so the tweet appears as its raw html
                        // markup. The progress bar is hidden right away after this load.
                        embed.loadDataWithBaseURL(CnsUtil.getServiceBaseUrl(itemView.context), videoString, "text/html; charset=utf-8", "UTF-8", null)
                        embed.setVisible(true)
                        itemView.setVisible(true)
                        progress?.setVisible(false)
                    }
                    // The id is recorded on both the online and offline paths, so either one stops
                    // repeat loads of this tweet.
                    embed.tag = item.tweetId
                }
            }

        }
    }

    override fun getLayout(): Int = R.layout.item_molecule_tweet
}
