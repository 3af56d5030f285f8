/*
 * Shows a Facebook post molecule's HTML in a WebView, either directly when offline or wrapped in a
 * page that loads the Facebook JavaScript SDK. bind does nothing when the WebView's tag already
 * equals the post URL or when the molecule has no HTML. Otherwise it loads the wrapped page
 * through setupAndLoadEmbed and records the post URL in the tag.
 */
package cz.obrirel.cns.recycler.holder

import android.os.Handler
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.ProgressBar
import cz.obrirel.cns.R
import cz.obrirel.cns.molecule.FacebookMolecule
import cz.obrirel.cns.video.IExternalPlayerViewHolder
import cz.obrirel.cns.video.PlayerManager
import cz.obrirel.common.util.CommonUtil
import unnamed.TaskRunnable

open class FacebookMoleculeViewHolder(itemView: View) :
    BaseContentViewHolder<FacebookMolecule>(itemView),
    IEmbedViewHolder,
    IExternalPlayerViewHolder {

    override var mCustomView: View? = null
    override var wvcClient: IEmbedViewHolder.WVCClient? = null
    override var wvClient: IEmbedViewHolder.WVClient? = null
    override var playerManager: PlayerManager? = null
    override var progress: ProgressBar? = itemView.findViewById(R.id.progress)
    override var embed: WebView = itemView.findViewById(R.id.embed)

    override fun bind(item: FacebookMolecule) {
        if (embed.tag == item.postUrl) return

        item.html?.also { html ->
            val context = itemView.context

            // without connectivity the post's own HTML is shown, on the main thread
            if (!CommonUtil.isNetworkAvailable(context)) {
                // The offline path returns before the tag is set, so a later bind with
                // connectivity still builds and loads the wrapped page.
                Handler(Looper.getMainLooper()).post(TaskRunnable(this, html, 12))
                return
            }

            // The script inserts the SDK script tag only if no element with id facebook-jssdk
            // exists yet. The fb-root div together with xfbml=1 lets the SDK render the post
            // markup placed after it.
            val htmlToDisplay = "<html><head>" +
                "<meta name=\"viewport\" content=\"width=device-width, user-scalable=no\">" +
                "</head><body style='margin: 0; padding: 0; display: flex; flex-direction: column;'>" +
                "<div id=\"fb-root\"></div>" +
                "<script>" +
                "(function(d, s, id) {" +
                "  var js, fjs = d.getElementsByTagName(s)[0];" +
                "  if (d.getElementById(id)) return;" +
                "  js = d.createElement(s); js.id = id;" +
                "  js.src = 'https://connect.facebook.net/cs_CZ/sdk.js#xfbml=1&version=v3.3';" +
                "  fjs.parentNode.insertBefore(js, fjs);" +
                "}(document, 'script', 'facebook-jssdk'));</script>" +
                html +
                "</body></html>"
            // The tag is written after loading, so the check at the top of bind skips rebinding
            // the same post.
            setupAndLoadEmbed("https://facebook.com", htmlToDisplay)
            embed.tag = item.postUrl
        }
    }

    override fun getLayout() = R.layout.item_molecule_facebook

}
