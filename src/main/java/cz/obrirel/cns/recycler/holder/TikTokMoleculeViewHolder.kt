/*
 * Shows a TikTok embed by wrapping the item's html in a page that loads TikTok's embed script,
 * with a black or white body background that follows dark mode. bind chooses between two loading
 * paths based on network availability. When online, it records the item's url in embed.tag and
 * hands the page to setupAndLoadEmbed with the script URL. When offline, it posts a loadData call
 * for the same page to the main looper. The url kept in embed.tag is the state that lets a later
 * bind of the same item return at once.
 */
package cz.obrirel.cns.recycler.holder

import android.os.Handler
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.ProgressBar

import cz.obrirel.cns.R
import cz.obrirel.cns.molecule.TikTokMolecule
import cz.obrirel.cns.util.CnsUtil
import cz.obrirel.cns.video.IExternalPlayerViewHolder
import cz.obrirel.cns.video.PlayerManager
import cz.obrirel.common.util.CommonUtil

class TikTokMoleculeViewHolder(itemView: View) : BaseContentViewHolder<TikTokMolecule>(itemView),
        IEmbedViewHolder, IExternalPlayerViewHolder {
    override var mCustomView: View? = null
    override var wvcClient: IEmbedViewHolder.WVCClient? = null
    override var wvClient: IEmbedViewHolder.WVClient? = null
    override var playerManager: PlayerManager? = null
    override var embed: WebView
    override var progress: ProgressBar? = null

    init {
        embed = itemView.findViewById(R.id.embed)
        progress = itemView.findViewById(R.id.progress)
    }

    override fun bind(item: TikTokMolecule) {
        // Only the online path stores the url in the tag, so an item loaded while offline is
        // rebuilt on every bind.
        if (item.url == embed.tag) return

        // An item without html leaves the WebView showing whatever it last loaded.
        val html = item.html ?: return

        if (!CommonUtil.isNetworkAvailable(itemView.context)) {
            // The page is built and loaded inside the posted block, so loadData runs on the main
            // thread after bind has returned.
            Handler(Looper.getMainLooper()).post {
                val videoString = "<html><head><script async defer " +
                        "src='https://www.tiktok.com/embed.js'>" +
                        "</script><body style=\"background-color:" +
                        (if (CnsUtil.isDarkModeOn(itemView.context)) "black" else "white") + ";\">" +
                        html +
                        "</body></html>"
                embed.loadData(videoString, "text/html; charset=utf-8", "UTF-8")
            }
        } else {
            embed.tag = item.url
            val isDarkModeOn = CnsUtil.isDarkModeOn(itemView.context)
            setupAndLoadEmbed("https://www.tiktok.com/embed.js", "<html><head>" +
                    "<script async defer src='https://www.tiktok.com/embed.js'></script>" +
                    "<body style=\"background-color:" + (if (isDarkModeOn) "black" else "white") +
                    ";\">" +
                    html +
                    "</body>" + "</html>"
            )
        }
    }

    override fun getLayout(): Int = R.layout.item_molecule_tik_tok

    override fun onEmbedReceivedError(view: WebView?, errorCode: Int?, description: String?, failingUrl: String?) {
    }
}
