/*
 * Shows an embed molecule's URL inside a WebView as a single iframe sized to the screen, and
 * recovers from load errors. bind first asks showEmbed whether a URL is present, skips the work
 * when the WebView's tag already holds the same URL, then derives a width in dp from the screen
 * width minus margins and scales the molecule's height to it. It builds the iframe page, hands it
 * with the schemed URL to setupAndLoadEmbed, and sizes the WebView in pixels. onORBError switches
 * the WebView to match-parent and wrap-content, then retries with the client's fallback URL,
 * reporting the error only when there is none.
 */
package cz.obrirel.cns.recycler.holder

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.ProgressBar
import cz.obrirel.cns.R
import cz.obrirel.cns.molecule.EmbedMolecule
import cz.obrirel.cns.util.CnsUtil
import cz.obrirel.cns.video.IExternalPlayerViewHolder
import cz.obrirel.cns.video.PlayerManager
import cz.obrirel.common.util.CommonUtil
import cz.obrirel.common.util.kexts.getActivity
import cz.obrirel.common.util.kexts.setLpheight
import cz.obrirel.common.util.kexts.setLpwidth
import cz.obrirel.feedback.DeviceInfoCollector
import kotlin.math.max

open class EmbedMoleculeViewHolder(itemView: View) :
    ScalableEmbedViewHolder<EmbedMolecule>(itemView),
    IExternalPlayerViewHolder {

    override var playerManager: PlayerManager? = null
    override var progress: ProgressBar? = itemView.findViewById(R.id.progress)
    override var embed: WebView = itemView.findViewById(R.id.embed)

    override val marginStart: Int = itemView.resources.getDimensionPixelSize(R.dimen.embed_margin_start)
    override val marginEnd: Int = itemView.resources.getDimensionPixelSize(R.dimen.embed_margin_end)
    override val marginTop: Int = itemView.resources.getDimensionPixelSize(R.dimen.embed_margin_top)
    override val marginBottom: Int = itemView.resources.getDimensionPixelSize(R.dimen.embed_margin_bottom)

    override fun bind(item: EmbedMolecule) {
        // The plain bind treats the molecule as neither infobox content nor online content.
        bind(item, false, false)
    }

    override fun bind(
        item: EmbedMolecule,
        isInfoboxContent: Boolean,
        isOnlineContent: Boolean,
    ) {
        val isEmbedSupported = item.url.isNullOrEmpty().not()
        if (!showEmbed(isEmbedSupported)) return
        // The tag holds the last loaded URL, so rebinding the same molecule does not reload the
        // page; it is written only after setupAndLoadEmbed.
        if (embed.tag == item.url) return

        item.url?.also { url ->
            embed.setBackgroundColor(Color.TRANSPARENT)

            val activity = itemView.getActivity()

            // The layout params must be MarginLayoutParams. The horizontal margin starts from the
            // item's start margin, and infobox content adds both the infobox start and end margins
            // to it.
            var horizontalMargin = (itemView.layoutParams as ViewGroup.MarginLayoutParams).marginStart

            if (isInfoboxContent) {
                horizontalMargin += itemView.resources.getDimensionPixelSize(R.dimen.infobox_margin_start)
            }

            // The end margin, weighted by 1.65, is subtracted from the screen width along with
            // horizontalMargin.
            val horizontalInsets: Float = (itemView.layoutParams as ViewGroup.MarginLayoutParams).marginEnd * 1.65f

            if (isInfoboxContent) {
                horizontalMargin += itemView.resources.getDimensionPixelSize(R.dimen.infobox_margin_end)
            }

            // Falls back to DeviceInfoCollector.width when no activity is found. Otherwise the
            // screen width in pixels minus both margins is divided by densityDpi/160 to get dp.
            // Example: 1080 px with start and end margins of 48 gives 1080 − 48 − 79.2 = 952.8;
            // densityDpi 480 gives 3, so width is 317.
            var width = DeviceInfoCollector.width
            if (activity != null) {
                activity.resources?.displayMetrics?.let { displayMetrics ->
                    val screenWidthDp =
                        CnsUtil.getCurrentScreenSize(activity).width - horizontalMargin - horizontalInsets
                    val pixelDensity = displayMetrics.densityDpi.toFloat() / 160
                    width = (screenWidthDp / pixelDensity).toInt()
                }
            }

            // "100%" takes the full computed width. Any other value has its non-digits stripped,
            // so "560px" becomes 560, and null or a value with no digits falls back to the width.
            val itemWidth: Float = when {
                item.width == "100%" -> width.toFloat()
                else -> item.width?.replace("[^\\d]".toRegex(), "")?.toFloatOrNull()
                    ?: width.toFloat()
            }

            // A null height stays null; a value with no digits becomes an empty string, which
            // toFloat rejects, so the catch also yields null.
            val height: Float? = item.height?.replace("[^\\d]".toRegex(), "")?.let {
                try {
                    it.toFloat()
                } catch (e: NumberFormatException) {
                    e.printStackTrace()
                    null
                }
            }

            // scale the embed height to the available width, keeping the aspect ratio;
            // podcasts keep at least their nominal height
            val itemHeight: Float = (height?.let { it / itemWidth } ?: (0.0f * width)) * width

            // Example: height 315, itemWidth 560 and width 317 give itemHeight 315/560 × 317 ≈
            // 178.3, so 178; a podcast with the same values keeps 315. Without a height,
            // itemHeight is 0, so non-podcasts get zero height.
            val computedHeight: Int = if (item.isPodcast()) {
                max(height?.toDouble() ?: 0.0, itemHeight.toDouble()).toInt()
            } else {
                (itemHeight).toInt()
            }

            // The iframe takes the dp width and computedHeight as CSS pixels, the body margins are
            // removed, and the URL is HTML-encoded so characters such as quotes are escaped inside
            // the src attribute.
            val html = "<!DOCTYPE html><html lang=\"cs\"><head><style type=\"text/css\">" +
                    " body {margin: 0px; padding: 0px;}" +
                    "</style></head><body><iframe src=\"" + TextUtils.htmlEncode(url) + "\" width=" + width +
                    " height=" + computedHeight + " scrolling=\"no\" frameborder=\"0\"" +
                    " marginwidth=\"0\" marginheight=\"0\" hspace=\"0\" vspace=\"0\"></iframe>" +
                    "</body></html>"
            val embedUrl = with(CommonUtil) { url.schemed() }
            setupAndLoadEmbed(embedUrl, html)
            embed.tag = url

            embed.layoutParams.also {
                // The dp values are converted back to pixels with the display density, so 317 dp ×
                // 3 gives 951 px.
                it.width = (width * itemView.resources.displayMetrics.density).toInt()
                it.height = (computedHeight * itemView.resources.displayMetrics.density).toInt()
            }
            // A text zoom of 100% ignores the user's font scaling, and an initial scale of 0
            // leaves the WebView's default scaling.
            embed.settings.textZoom = 100
            embed.setInitialScale(0)
        }
    }

    /**
     * Returns true when the client has a fallback URL and it was loaded; otherwise it reports the
     * error through onEmbedReceivedError and returns false.
     */
    override fun onORBError(fallbackUrl: String?, request: WebResourceRequest?, error: WebResourceError?): Boolean {
        // The fixed sizes set in bind are dropped so the fallback page can size itself.
        embed.setLpwidth(ViewGroup.LayoutParams.MATCH_PARENT)
        embed.setLpheight(ViewGroup.LayoutParams.WRAP_CONTENT)

        return wvClient?.fallbackLoadUrl?.also { loadUrl ->
            setupAndLoadEmbed(loadUrl)
        } != null || run {
            onEmbedReceivedError(embed, error?.errorCode, error?.description.toString(), request?.url.toString())
            false
        }
    }

    override fun getLayout() = R.layout.item_molecule_embed

}
