package cz.obrirel.ads.ui.widget

import cz.obrirel.ads.model.NativeAd
import cz.obrirel.ads.model.NativeType
import cz.obrirel.ads.ui.holder.IAdvertViewHolder

interface IAdClickListener {
    fun onClick(url: String?, banner: Boolean)

    /**
     * A click on a native advert opens the click URL of its first ad; banners count as banners.
     */
    fun onAdClick(ads: NativeAd<*>, holder: IAdvertViewHolder<*>) =
        onClick(ads.nativeAds.firstOrNull()?.clickUrl, ads.type == NativeType.BANNER || ads.type == NativeType.DYNAMIC_BANNER)
}
