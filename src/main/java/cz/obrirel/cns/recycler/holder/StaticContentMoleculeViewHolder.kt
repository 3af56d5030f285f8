/*
 * Row for a static HTML molecule shown in a WebView. bind first asks showEmbed to show the row
 * only for HTML content that is marked for display, then loads the HTML against the service base
 * URL. The WebView tag holds the last loaded HTML, so binding the same content again skips the
 * reload. The margins come from dimension resources that are read once when the holder is created.
 */
package cz.obrirel.cns.recycler.holder

import android.graphics.Bitmap
import android.graphics.Color
import android.view.View
import android.webkit.WebView
import android.widget.ProgressBar

import cz.obrirel.cns.R
import cz.obrirel.cns.molecule.StaticContentMolecule
import cz.obrirel.cns.util.CnsUtil
import cz.obrirel.cns.video.IExternalPlayerViewHolder
import cz.obrirel.cns.video.PlayerManager

open class StaticContentMoleculeViewHolder (itemView: View) :
    ScalableEmbedViewHolder<StaticContentMolecule>(itemView), IExternalPlayerViewHolder {

    override val marginStart = itemView.resources.getDimensionPixelSize(R.dimen.static_content_margin_start)
    override val marginEnd = itemView.resources.getDimensionPixelSize(R.dimen.static_content_margin_end)
    override val marginTop = itemView.resources.getDimensionPixelSize(R.dimen.static_content_margin_top)
    override val marginBottom = itemView.resources.getDimensionPixelSize(R.dimen.static_content_margin_bottom)

    override var embed: WebView = itemView.findViewById(R.id.embed)
    override var progress: ProgressBar? = itemView.findViewById(R.id.progress)
    override var playerManager: PlayerManager? = null
    /**
     * Marks the client as loaded as soon as a page starts, not when it finishes.
     */
    override var wvClient: IEmbedViewHolder.WVClient? = object : IEmbedViewHolder.WVClient(this) {
        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            isLoaded = true
        }
    }

    override fun getLayout(): Int {
        return R.layout.item_molecule_static_content
    }

    override fun bind(item: StaticContentMolecule) {
        if (!showEmbed(CnsUtil.containsHTML(item.html) && item.isForDisplay)) return
        // When the same HTML is already loaded there is nothing to do.
        if (embed.tag == item.html) return

        item.html?.let {
            embed.setBackgroundColor(Color.TRANSPARENT)
            setupAndLoadEmbed(CnsUtil.getServiceBaseUrl(itemView.context), it)
            embed.tag = it
        }
    }
}
