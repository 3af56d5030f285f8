/*
 * Binds the first Drtg model of a native ad into an image and three text views, and hides the
 * whole item view when the model list is empty. The view fields start null, and any field that is
 * still null when bind runs is skipped.
 */
package cz.obrirel.ads.ui.holder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.view.ViewGroup

import com.bumptech.glide.Glide

import cz.obrirel.ads.model.Drtg
import cz.obrirel.ads.model.NativeAd
import cz.obrirel.ads.ui.R
import cz.obrirel.ads.ui.widget.IAdClickListener

abstract class DRTGAdvertViewHolder(
    parent: ViewGroup
) : BaseAdvertViewHolder<Drtg>(parent){

    var imageView: ImageView? = null
    var titleView: TextView? = null
    var subtitleView: TextView? = null
    var priceView: TextView? = null
    var adTagView: TextView? = null

    override fun bind(
        reqWidth: Int,
        ads: NativeAd<Drtg>,
        clickListener: IAdClickListener
    ) {
        super.bind(reqWidth, ads, clickListener)

        val drtgModel: Drtg = ads.nativeAds.getOrNull(0) ?: run {
            view?.visibility = View.GONE
            return
        }
        // Visibility is set on both branches because a recycled holder may still be hidden from an
        // earlier empty bind.
        view?.visibility = View.VISIBLE

        imageView?.let {
            // Glide.with(it) ties the image request to the image view, so the load follows that
            // view's lifecycle.
            Glide
                .with(it)
                .load(drtgModel.imageUrl)
                .into(it)
        }
        titleView?.text = drtgModel.manufacturer
        subtitleView?.text = drtgModel.productLine
        priceView?.text = drtgModel.price

        adTagView?.text = view?.resources?.getString(R.string.advert_label)
    }
}
