/*
 * Fills a combined ad layout from the first Combined entry of a NativeAd: main image, short and
 * long headlines, description, ad label, company name and square logo. Optional views left null
 * are skipped. An empty ad list hides the layout after the base class has set the click handler.
 */
package cz.obrirel.ads.ui.holder

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import cz.obrirel.ads.model.Combined
import cz.obrirel.ads.model.NativeAd
import cz.obrirel.ads.ui.R
import cz.obrirel.ads.ui.widget.IAdClickListener

public abstract class CombineAdvertViewHolder(parent: ViewGroup) :
    BaseAdvertViewHolder<Combined>(parent) {

    public var imageView: ImageView? = null

    public var titleView: TextView? = null

    public var subtitleView: TextView? = null

    public var longTitleView: TextView? = null

    public var adTagView: TextView? = null

    public var adLogo: ImageView? = null

    public var companyName: TextView? = null

    override fun bind(reqWidth: Int, ads: NativeAd<Combined>, ln: IAdClickListener) {
        super.bind(reqWidth, ads, ln)

        val firstAd = ads.nativeAds.getOrNull(0)

        if (firstAd == null) {
            view?.visibility = View.GONE
        } else {
            view?.visibility = View.VISIBLE
            imageView?.let { Glide.with(it).load(firstAd.adImageUrl).into(it) }

            titleView?.text = firstAd.shortHeadline
            subtitleView?.text = firstAd.description
            longTitleView?.text = firstAd.longHeadline
            adTagView?.text = view?.resources?.getString(R.string.advert_label)
            companyName?.text = firstAd.companyName
            adLogo?.let {
                // The logo is loaded only for a non-null, non-empty URL; otherwise the logo view
                // keeps whatever it showed before.
                if (!TextUtils.isEmpty(firstAd.adSquareLogoUrl)) {
                    Glide.with(it).load(firstAd.adSquareLogoUrl).into(it)
                }
            }
        }
    }
}
