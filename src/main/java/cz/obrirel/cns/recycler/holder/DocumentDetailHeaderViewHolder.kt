/*
 * Binds the header of a document detail, showing either an embedded web frame or the caption media
 * as a video or an image. bind chooses the embed when its url is non-empty; otherwise the
 * caption's isVideo flag picks video or image binding. The embed path preloads a timeline caption
 * image into a cache, then builds an iframe page sized to the available width in dp and loads it,
 * falling back to bindImage when offline or when the page fails to load. createSpanned colors the
 * already-read prefix of a text to show text-to-speech progress. Subclasses supply the date
 * formatting and the image binding.
 */
package cz.obrirel.cns.recycler.holder

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView

import androidx.media3.common.util.UnstableApi

import com.bumptech.glide.Glide

import cz.obrirel.cns.model.CaptionEmbed
import cz.obrirel.cns.model.DocumentDetail
import cz.obrirel.cns.model.DocumentDetailHeader
import cz.obrirel.cns.model.Trims
import cz.obrirel.cns.recycler.holder.quiz.IAgeRestrictedBlurViewHolder
import cz.obrirel.cns.util.CnsUtil
import cz.obrirel.cns.util.GlideDbCachingCallback
import cz.obrirel.cns.util.IVirtualGalleryOpen
import cz.obrirel.cns.video.IExternalPlayerViewHolder
import cz.obrirel.cns.video.IVideoPlayerViewHolder
import cz.obrirel.common.recycler.holder.BaseViewHolder
import cz.obrirel.common.tts.ITtsViewHolder
import cz.obrirel.common.util.BoundedForegroundColorSpan
import cz.obrirel.common.util.CommonUtil
import cz.obrirel.common.util.kexts.getActivity
import cz.obrirel.exo2.iface.Media
import cz.obrirel.feedback.DeviceInfoCollector

@UnstableApi
abstract class DocumentDetailHeaderViewHolder(itemView: View) : BaseViewHolder<DocumentDetailHeader>(itemView),
    ITtsViewHolder<DocumentDetailHeader>, IVideoPlayerViewHolder, IExternalPlayerViewHolder, IEmbedViewHolder,
    IVirtualGalleryOpen.IGalleryListener, ILoginRestrictedVideoHolder, IAgeRestrictedBlurViewHolder,
    IAgeRestrictedWarningViewHolder {
    override var virtualGalleryListener: IVirtualGalleryOpen? = null
    override var mCustomView: View? = null
    override var wvcClient: IEmbedViewHolder.WVCClient? = null
    override var wvClient: IEmbedViewHolder.WVClient? = null
    override var media: Media? = null
    /**
     * Trim used to pick the crop of the preloaded embed image and its cache entry; subclasses may
     * override it.
     */
    open var headerTrim: Trims.TrimType = Trims.TrimType.DEFAULT

    /**
     * Both age-restriction properties return this holder, so those helpers act on this same view.
     */
    override val ageRestrictedViewHolder: BaseViewHolder<*>
        get() = this

    override val ageRestrictedWarningViewHolder: IAgeRestrictedWarningViewHolder
        get() = this

    override fun loginSourceComponent(): String {
        return "document_header"
    }

    override fun bind(item: DocumentDetailHeader) {
        // Text-to-speech state is bound before any media, whichever media branch runs.
        super.bindTTSState(item)
        with(item.documentDetail) {
            when {
                // A null or empty embed url falls through to the caption, and a null caption
                // leaves the media unbound.
                captionEmbed?.url.isNullOrEmpty().not() -> {
                    bindEmbed(item, captionEmbed!!)
                }

                else -> {
                    caption?.let {
                        if (it.isVideo) {
                            bindVideo(it)
                        } else {
                            bindImage(item, it)
                        }
                    }
                }
            }
        }
    }

    abstract fun getFormattedDate(item: DocumentDetail?): CharSequence

    open fun createSpanned(
        complete: String, item: DocumentDetailHeader,
        color: Int
    ): SpannableString {
        val read = item.titleTtsParts
        val ttsParts = item.getTTSParts()
        val index = item.lastIndexByTTS

        val read2Length = item.getLastFinishedText() ?: SpannableString("")

        // Count of leading characters of complete to color as read.
        var read2Length2: Int
        // Int.MIN_VALUE + 1 marks the whole text as already read
        if (item.lastIndexByTTS == Int.MIN_VALUE + 1) {
            read2Length2 = complete.length
        } else {
            var ixs = 0

            // While the index is still inside the title parts, the first index parts are summed;
            // for example, finished text of length 10 and parts of lengths 5 and 7 with index 2
            // give 22.
            if (item.lastIndexByTTS < read.size) {
                for (l in ttsParts.take(index)) {
                    ixs += l.length
                }
                read2Length2 = read2Length.length + ixs
            } else {
                // Past the title, the title parts are skipped and only the parts up to index are
                // summed; with 2 title parts, index 4 and parts of lengths 5, 7, 3, 4 this adds 3
                // + 4 to the finished length.
                for (l in ttsParts.drop(read.size).take(index - read.size)) {
                    ixs += l.length
                }
                read2Length2 = read2Length.length + ixs
            }
        }

        val ssb = SpannableString(complete)
        ssb.setSpan(
            BoundedForegroundColorSpan(color, 0, read2Length2),
            0,
            read2Length2, Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )

        return ssb
    }

    open fun bindVideo(media: cz.obrirel.cns.model.Media) {
        // The login overlay is laid over playerContainer after the player is bound.
        bindVideoPlayer(media)
        bindLoginRestrictedOverlay(playerContainer, media)
    }

    abstract fun bindImage(item: DocumentDetailHeader, media: cz.obrirel.cns.model.Media)

    open fun bindEmbed(item: DocumentDetailHeader, captionEmbed: CaptionEmbed) {
        val imgMedia = item.documentDetail.getPreferredTimelineCaption()

        // Offline, the caption image is shown instead and nothing is preloaded or loaded into the
        // web view.
        if (CommonUtil.isNetworkAvailable(itemView.context).not()) {
            imgMedia?.let {
                bindImage(item, it)
            }
            return
        }

        // Preloads the bitmap at display width with the header trim, caching it under the document
        // uid so the image can be shown later.
        CnsUtil.cachingListener(
            Glide.with(itemView.context).asBitmap().load(imgMedia?.resizeDisplayMaxWidth(itemView.context, imgMedia.trims?.get(headerTrim))),
            GlideDbCachingCallback(itemView.context, item.documentDetail.uid.toString(), imgMedia, headerTrim)
        ).preload()

        embed.setBackgroundColor(Color.TRANSPARENT)

        // Both the current and the deprecated error callbacks fall back to the caption image,
        // whichever one the WebView version calls.
        wvClient = object : IEmbedViewHolder.WVClient(this@DocumentDetailHeaderViewHolder) {
            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                super.onReceivedError(view, request, error)
                imgMedia?.let { bindImage(item, it) }
            }

            @Deprecated("Deprecated in Java")
            override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
                super.onReceivedError(view, errorCode, description, failingUrl)
                imgMedia?.let { bindImage(item, it) }
            }
        }

        captionEmbed.url?.let { url ->
            val act = itemView.getActivity()
            var margins = 0f

            with(itemView.layoutParams as ViewGroup.MarginLayoutParams) {
                margins = marginStart.toFloat()

                // The end margin is weighted by 1.65 before being subtracted from the screen
                // width.
                margins += this.marginEnd * 1.65f
            }

            // available width in dp, falls back to the collected device width
            val screenSize = act?.let { activity ->
                activity.resources?.displayMetrics?.let { metrics ->
                    CnsUtil.getCurrentScreenSize(activity).width.minus(margins).div(metrics.densityDpi / 160f).toInt()
                }
            } ?: DeviceInfoCollector.width

            // "100%" means full width; other values keep only digits, so "640px" gives 640, and
            // unparsable values use the screen width.
            val embedWidth = when (captionEmbed.width) {
                "100%" -> screenSize.toFloat()
                else -> captionEmbed.width?.replace("[^\\d]".toRegex(), "")?.toFloatOrNull()
            } ?: screenSize.toFloat()

            val imageHeight = captionEmbed.height?.replace("[^\\d]".toRegex(), "")

            val embedHeight = try {
                imageHeight?.toFloat()
            } catch (e: NumberFormatException) {
                e.printStackTrace()
                null
            }
            // A missing or unparsable height gives an aspect ratio of 0 and so a height of 0.
            val aspectRatio = embedHeight?.div(embedWidth) ?: (screenSize * 0f)

            // Example: width 640 and height 360 on a 360 dp screen give a ratio of 0.5625 and a
            // height of 202 dp.
            val height = (screenSize * aspectRatio).toInt()

            // The url is HTML-escaped before it goes into the iframe src, and width and height are
            // written in dp.
            val headStr = "" +
                    "<!DOCTYPE html>" +
                    "<html lang=\"cs\">" +
                    "<head>" +
                    "<style type=\"text/css\">" +
                    " body {margin: 0px; padding: 0px;}" +
                    "</style>" +
                    "</head>" +
                    "<body>" +
                    "<iframe src=\"${TextUtils.htmlEncode(url)}\"" +
                    " width=$screenSize" +
                    " height=$height" +
                    "  scrolling=\"no\"" +
                    " frameborder=\"0\"" +
                    " marginwidth=\"0\"" +
                    " marginheight=\"0\"" +
                    " hspace=\"0\"" +
                    " vspace=\"0\">" +
                    "</iframe>" +
                    "</body>" +
                    "</html>"

            // The schemed url is passed along with the generated page.
            setupAndLoadEmbed(CommonUtil.schemed(url), headStr)

            // The web view is sized in pixels by multiplying dp by density, so 360 dp at density 3
            // becomes 1080 px.
            embed.layoutParams.width = (screenSize * itemView.resources.displayMetrics.density).toInt()
            embed.layoutParams.height = (height * itemView.resources.displayMetrics.density).toInt()
            // Text zoom is fixed at 100 percent and an initial scale of 0 leaves scaling to the
            // WebView default.
            embed.settings.textZoom = 100
            embed.setInitialScale(0)
        }
    }
}
