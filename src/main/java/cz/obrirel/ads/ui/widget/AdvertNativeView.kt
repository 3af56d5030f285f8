/*
 * Declares a relative-layout view for native ads, with a nested builder whose companion build
 * function takes an ad and a required value.
 */
package cz.obrirel.ads.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout

import cz.obrirel.ads.model.Ad
import cz.obrirel.ads.model.AdType

class AdvertNativeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    RelativeLayout(context, attrs, defStyle) {

    class AdvertNativeViewBuilder {

        companion object {

            /**
             * Branches on the ad's type, checking JSON, CODE and IFRAME in that order.
             */
            fun build(ad: Ad, required: Int): AdvertNativeView? {
                if (ad.type == AdType.JSON) {

                } else if (ad.type == AdType.CODE) {

                } else if (ad.type == AdType.IFRAME) {

                }

                // A null result tells the caller no view was built.
                return null
            }
        }
    }


}
