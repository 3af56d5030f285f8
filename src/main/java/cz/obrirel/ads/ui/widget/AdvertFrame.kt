/*
 * Hosts one ad in a FrameLayout, either as a native view built through a NativeAdvertLayoutFactory
 * or as an inflated advert_layout holding the view from ViewUtils.init. Each load overload ends in
 * the five-argument load, which picks the path from the ad type and replaces the frame's children
 * only when a new view was built. For scrolling and video playback the frame exposes its nested
 * listener list and, when the native holder supports it, that holder as the video player holder.
 * The native factory must be set before a native ad is loaded, otherwise the load does nothing.
 */
package cz.obrirel.ads.ui.widget

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.net.Uri
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.media3.common.util.UnstableApi
import cz.obrirel.ads.model.Ad
import cz.obrirel.ads.model.AdDsp
import cz.obrirel.ads.ui.R
import cz.obrirel.ads.ui.holder.BaseAdvertViewHolder
import cz.obrirel.ads.ui.holder.VastAdvertViewHolder
import cz.obrirel.ads.ui.media.AdvertPlayerManager
import cz.obrirel.ads.ui.media.player.IAdvertVideoPlayerViewHolder
import cz.obrirel.ads.ui.media.player.IAdvertVideoPlayerWrapper
import cz.obrirel.ads.ui.recycler.AdvertVisibilityScrollListener
import cz.obrirel.ads.ui.recycler.IAdvertScrollListener

@UnstableApi
class AdvertFrame @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle), IAdvertScrollListener,
    IAdvertVideoPlayerWrapper {

    /**
     * Listener of the latest load, replaced on every load, even one that ends without building a
     * view.
     */
    private var clickListener: IAdClickListener? = null

    private var nativeAdLayoutFactory: NativeAdvertLayoutFactory? = null

    /**
     * Holder from the latest successful native load; while it is a VastAdvertViewHolder, further
     * native loads are skipped.
     */
    var nativeViewHolder: BaseAdvertViewHolder<*>? = null

    override var advertVisibilityScrollListener: AdvertVisibilityScrollListener? = null

    /**
     * advert container view
     */
    override var advertContainerView: View? = this

    /**
     * Backing list handed out by advertNestedScrollListeners, so listeners added through that
     * property are kept here.
     */
    private val nestedScrollListeners: ArrayList<IAdvertScrollListener> = ArrayList()

    override val advertNestedScrollListeners: MutableList<IAdvertScrollListener>
        get() = nestedScrollListeners

    /**
     * Null unless the native holder implements the video player holder interface.
     */
    override val videoPlayerViewHolder: IAdvertVideoPlayerViewHolder?
        get() {
            return nativeViewHolder as? IAdvertVideoPlayerViewHolder
        }

    fun setNativeAdLayoutFactory(nativeFactory: NativeAdvertLayoutFactory) {
        nativeAdLayoutFactory = nativeFactory
    }

    /**
     * Shows the ad at most reqWidth dp wide; a click opens the ad's URL in a browser.
     */
    fun showAd(ad: Ad, reqWidth: Int) {
        // A null URL is ignored, and the new-task flag lets the browser start even when the view's
        // context is not an Activity.
        load(ad, reqWidth, object : IAdClickListener {
            override fun onClick(url: String?, banner: Boolean) {
                url ?: return
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            }
        })
    }

    /**
     * Loads without a player manager and with background color 0, which is fully transparent.
     */
    fun load(ad: Ad, reqWidth: Int, clickListener: IAdClickListener) {
        load(ad, reqWidth, clickListener, null, 0)
    }

    fun load(
        ad: Ad,
        reqWidth: Int,
        advertPlayerManager: AdvertPlayerManager?,
        clickListener: IAdClickListener
    ) {
        load(ad, reqWidth, clickListener, advertPlayerManager, 0)
    }

    /**
     * Načte reklamu.
     *
     * Automaticky detekuje, zda je potřeba reklamu zmenšit.
     *
     * @param ad Reklama.
     * @param reqWidth  Maximální žádaná šířka reklamy.
     * @param clickListener Listener kliků na reklamu.
     * @param advertPlayerManager Správce video advert přehrávače.
     * @param webViewBackgroundColor  Barva pozadí WebView.
     */
    fun load(
        ad: Ad,
        reqWidth: Int,
        clickListener: IAdClickListener,
        advertPlayerManager: AdvertPlayerManager?,
        webViewBackgroundColor: Int
    ) {
        this.clickListener = clickListener

        // An ad without a type is handled as non-native.
        val isNative = ad.type?.isNative == true

        var innerLayoutWidth = ViewGroup.LayoutParams.WRAP_CONTENT
        var innerLayoutHeight = ViewGroup.LayoutParams.WRAP_CONTENT
        var isSklik111 = false

        if (isNative) {
            if (nativeAdLayoutFactory == null) {
                return
            }

            // Skipping here keeps an existing VAST holder and its view in place, and a null result
            // from initNative also leaves the frame unchanged.
            if(nativeViewHolder !is VastAdvertViewHolder) {
                ViewUtils.initNative(
                    nativeAdLayoutFactory!!,
                    this,
                    reqWidth,
                    ad,
                    clickListener
                )?.let {
                    // A holder that is a scroll listener is linked to this frame, and its view
                    // then replaces the old children at full width, centered.
                    nativeViewHolder = it

                    (nativeViewHolder as? IAdvertScrollListener)
                        ?.linkParentAdvertScrollListener(this)

                    // Add view, in place of an earlier load's
                    removeAllViews()
                    nativeViewHolder?.view?.let {
                        addView(it, FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT,
                            Gravity.CENTER
                        ))
                    }

                    (nativeViewHolder as? IAdvertVideoPlayerViewHolder)
                        ?.advertPlayerManager = advertPlayerManager
                }
            }
        } else {
            // A null layout from ViewUtils.init leaves the frame and its current children
            // untouched.
            val advertLayout = ViewUtils.init(context, reqWidth, ad, clickListener)

            if (advertLayout != null) {
                // The layout is inflated without a parent and gets its size from layoutParams when
                // added below; it must contain a ViewGroup with id container.
                val layout = View.inflate(this.context, R.layout.advert_layout, null)
                var layoutParams = LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT,
                    Gravity.CENTER
                )

                val linearContainer = layout.findViewById<ViewGroup>(R.id.container)

                advertLayout.setBackgroundColor(webViewBackgroundColor)

                // Sizes are converted from dp to px, so the comparisons below are in pixels, and a
                // missing width or height counts as 0.
                val adWidth = ViewUtils.convertDpToPx(context, ad.width ?: 0)
                val adHeight = ViewUtils.convertDpToPx(context, ad.height ?: 0)
                val reqWidthPx = ViewUtils.convertDpToPx(context, reqWidth)
                isSklik111 = ((ad.dsp == AdDsp.SKLIK) && ad.width == 111 && ad.height == 111)
                // Screen width in pixels from the system resources, used as an upper bound for the
                // inner width.
                val devicePxWidth = Resources.getSystem().displayMetrics.widthPixels

                // Nastaví šířku na nejnižší hodnotu.

                var w = adWidth
                var h = adHeight

                // A SKLIK 111x111 ad takes the requested width capped at the screen width, and its
                // height stays WRAP_CONTENT.
                if (isSklik111) {
                    innerLayoutWidth = reqWidthPx.coerceAtMost(devicePxWidth)

                } else {
                    // Responsive or too-wide ads are scaled to the requested width keeping aspect
                    // ratio; e.g. 600x300 px into 400 px gives 400x200. adWidth is zero when the
                    // ad has no width, and such an ad keeps its own height.
                    if (ad.responsive || adWidth > reqWidthPx) {
                        h = if (adWidth > 0) adHeight * reqWidthPx / adWidth else adHeight
                        w = reqWidthPx
                        innerLayoutWidth = w.coerceAtMost(devicePxWidth)
                        innerLayoutHeight = h
                    } else {
                        // An ad that fits is shown at its exact pixel size.
                        innerLayoutWidth = w
                        innerLayoutHeight = h
                    }

                }

                linearContainer.addView(advertLayout,
                    LinearLayout.LayoutParams(
                        innerLayoutWidth,
                        innerLayoutHeight
                    )
                )

                // The layout of an earlier load is removed first, so repeated loads do not stack
                // layouts.
                removeAllViews()
                addView(layout, layoutParams)
            }

        }
    }

}
