/*
 * Builds ad views and playable media: init wraps iframe and code ads in a web view that loads the
 * ad and reports clicks, initNative hands JSON, VAST and code ads to a layout factory, and the
 * helpers convert VAST tags to media and dp to pixels. Both builders throw
 * IllegalArgumentException for ad types they do not accept, so callers must send each ad to the
 * right one.
 */
package cz.obrirel.ads.ui.widget

import android.content.Context
import android.content.res.Resources
import android.view.ViewGroup

import androidx.media3.common.util.UnstableApi

import cz.obrirel.ads.model.Ad
import cz.obrirel.ads.model.AdType
import cz.obrirel.ads.model.NativeBaseModel
import cz.obrirel.ads.model.NativeVastModel
import cz.obrirel.ads.ui.holder.BaseAdvertViewHolder
import cz.obrirel.ads.vast.model.VastTagModel
import cz.obrirel.exo2.SznExo2
import cz.obrirel.exo2.iface.Media

object ViewUtils {

    /**
     * Delegates to the VastTagModel overload below and returns whatever it yields, null included.
     */
    @UnstableApi
    fun NativeVastModel.toMedia(): Media? {
        return this.vastTagModel.toMedia()
    }

    @UnstableApi
    fun VastTagModel.toMedia(): Media? {
        return SznExo2.Factory.convertSerializedVastToMedia(this.encodeToString())
    }

    fun convertDpToPx(context: Context, dp: Int): Int {
        val density = context.resources.displayMetrics.density
        // The result is truncated toward zero, so 10 dp at density 2.75 gives 27.5 and returns 27.
        return (dp.toFloat() * density).toInt()
    }

    fun convertPxToDp(context: Context, px: Float): Int {
        val density = context.resources.displayMetrics.density
        // The result is also truncated, so 100 px at density 2.75 gives about 36.4 and returns 36.
        return (px / density).toInt()
    }

    fun init(context: Context, reqWidth: Int,
             ad: Ad, ln: IAdClickListener
    ): ViewGroup? {
        val webView = when (ad.type) {
            AdType.IFRAME_URL, AdType.IFRAME, AdType.CODE -> {
                try {
                    AdvertWebView(context)
                } catch (e: Resources.NotFoundException) {
                    AdvertWebView(context.applicationContext)
                }
            }
            AdType.EMPTY, AdType.ERROR -> {
                // Empty and error ads get no view, so the caller receives null instead of an
                // exception.
                null
            }
            else -> throw java.lang.IllegalArgumentException("Unsupported advertisement!!!")
        }
        webView?.let {
            it.loadAd(ad, reqWidth)
            it.setOnAdClickListener(ln)
        }
        return webView
    }

    fun initNative(factory: NativeAdvertLayoutFactory,
                   parent: ViewGroup,
                   reqWidth: Int,
                   ad: Ad,
                   clickListener: IAdClickListener
    ): BaseAdvertViewHolder<*>? {
        return when (ad.type) {
            // CODE ads are accepted here as well as by init, so the caller's choice between the
            // two functions decides how they render.
            AdType.JSON, AdType.JSON_URL, AdType.VAST, AdType.VAST_URL, AdType.CODE -> factory.createView<NativeBaseModel, BaseAdvertViewHolder<NativeBaseModel>>(
                parent,
                ad,
                clickListener,
                reqWidth
            )
            else -> throw java.lang.IllegalArgumentException("Unsupported advertisement!!!")
        }
    }
}
