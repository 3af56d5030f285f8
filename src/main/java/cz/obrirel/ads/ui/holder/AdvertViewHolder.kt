/*
 * Fills an ad layout from the first Advert in a NativeAd: its image, headline, description, ad
 * label and an optional gambling notice. The subclass supplies the layout and assigns the optional
 * views, and any view left null is skipped. bind first lets the base class store the click
 * listener and click handler, then hides the whole layout when the ad list is empty.
 */
package cz.obrirel.ads.ui.holder

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import cz.obrirel.ads.model.Advert
import cz.obrirel.ads.model.NativeAd
import cz.obrirel.ads.ui.R
import cz.obrirel.ads.ui.widget.IAdClickListener

public abstract class AdvertViewHolder(parent: ViewGroup) :
    BaseAdvertViewHolder<Advert>(parent) {

    public var imageView: ImageView? = null

    public var titleView: TextView? = null

    public var subtitleView: TextView? = null

    public var adTagView: TextView? = null

    public var adGambleView: TextView? = null

    override fun bind(reqWidth: Int, ads: NativeAd<Advert>, clickListener: IAdClickListener) {
        super.bind(reqWidth, ads, clickListener)

        val view = view ?: return

        val firstAd = ads.nativeAds.getOrNull(0)

        if (firstAd == null) {
            view.visibility = View.GONE
        } else {
            view.visibility = View.VISIBLE
            imageView?.let { Glide.with(view).load(firstAd.adImageUrl).into(it) }

            // The short headline is used when it is non-null and non-empty; with shortHeadline ""
            // and longHeadline "Sale", the title shows "Sale".
            titleView?.text = if (!firstAd.shortHeadline.isNullOrEmpty()
            ) {
                firstAd.shortHeadline
            } else {
                firstAd.longHeadline
            }

            subtitleView?.text = firstAd.description
            adTagView?.text = view.resources.getString(R.string.advert_label)
            if (firstAd.gamble) {
                adGambleView?.visibility = View.VISIBLE
                adGambleView?.text = view.resources.getString(R.string.szn_advert_gamble)
                adGambleView?.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_gamble, 0, 0,0)
            } else {
                // The notice is hidden explicitly, so a later bind on the same view clears a
                // notice shown for an earlier gambling ad.
                adGambleView?.visibility = View.GONE
            }
        }
    }
}
