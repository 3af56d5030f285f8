/*
 * Ad manager with fixed zone ids kept in the companion object. It can only be created through
 * build. If dev tools force out-stream ads, every load is sent to VAST loading.
 */
package cz.obrirel.seznamzpravy.ad

import android.content.Context
import cz.obrirel.ads.model.Ad
import cz.obrirel.ads.request.AdRequest
import cz.obrirel.ads.worker.IAdvertsLoader
import cz.obrirel.cns.ads.AdsManager
import cz.obrirel.cns.util.CnsUtil
import cz.obrirel.seznamzpravy.util.ZpravyUtil

class ZpravyAdManager private constructor(context: Context) : AdsManager(context) {
    companion object {
        private val zoneId = 213861L

        private val sklikZoneId = 213866L

        private val sklikDarkZoneId = 213871L

        /**
         * The dark-mode zone is chosen whenever CnsUtil reports dark mode on for this context;
         * otherwise the regular Sklik zone is used.
         */
        fun getSklikZoneId(ctx: Context): Long {
            return if (CnsUtil.isDarkModeOn(ctx))
                sklikDarkZoneId
            else
                sklikZoneId
        }

        fun getZoneId(ctx: Context): Long {
            return zoneId
        }

        val nativeAdZoneId = 213856L

        val detailNativeAdZoneId = 213876L

        val DETAIL_NATIVE_AD__PARAGRAPH_COUNT = 7

        /**
         * Each call returns a new instance; the private constructor makes this the only way to
         * create one from outside the class.
         */
        fun build(ctx: Context): ZpravyAdManager {
            return ZpravyAdManager(ctx)
        }
    }

    override fun loadRequest(request: List<AdRequest>, callback: IAdvertsLoader<Ad>) {
        // When forced, the given request list is ignored and loadVastRequest receives only the
        // callback.
        if(ZpravyUtil.getDevTools(context).isOutStreamForced){
            super.loadVastRequest(callback)
        } else {
            super.loadRequest(request, callback)
        }
    }
}
