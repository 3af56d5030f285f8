/*
 * Adds up to three kinds of ad to a detail fragment's adapter, then starts loading the article for
 * that fragment. Ads are requested only when the activity implements IAdsActivity and its network
 * class is above 2. Each kind also needs its own remote-config switch or the dev-tools force flag.
 * Every request suspends while the ad manager's flow is collected to a list, and only the first
 * element is kept, so the loads run one after another. The final step requires the activity to be
 * a DetailActivity.
 */
package unnamed

import android.util.DisplayMetrics
import androidx.fragment.app.FragmentActivity
import cz.obrirel.cns.ads.IAdsActivity
import cz.obrirel.cns.model.AdModel
import cz.obrirel.common.user.SznUserProvider
import cz.obrirel.common.util.CommonUtil
import cz.obrirel.seznamzpravy.ad.ZpravyAdManager
import cz.obrirel.seznamzpravy.detail.DetailActivity
import cz.obrirel.seznamzpravy.detail.DetailFragment
import cz.obrirel.seznamzpravy.detail.NativeAdDetailModel
import cz.obrirel.seznamzpravy.remoteconfig.RemoteConfig
import cz.obrirel.seznamzpravy.util.ZpravyUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.toList

suspend fun CoroutineScope.onLoadAds(activity: FragmentActivity, fragment: DetailFragment) {
    // If the window manager or its default display is null, the metrics are never filled in, and
    // ads are requested with the unfilled width.
    val displayMetrics = DisplayMetrics().also { metrics ->
        activity.windowManager?.defaultDisplay?.getMetrics(metrics)
    }
    val displayWidth = displayMetrics.widthPixels

    SznUserProvider.getInstance(activity)
    val networkClass = CommonUtil.getNetworkClass(activity)

    // ads are only loaded on a fast enough connection
    if (activity is IAdsActivity && networkClass > 2) {
        if (RemoteConfig.detailBannerAdvertsEnabled() || ZpravyUtil.getDevTools(fragment)?.isAllAdvertsForced == true) {
            val adapter = fragment.adapter
            // The request carries the zone id, the display width and the document's share URL,
            // with a fixed fallback URL when the fragment has no document. If the flow emits
            // nothing, `ad` stays null and the model is still added to the adapter.
            val dfpAd = AdModel(displayWidth).also {
                it.ad = activity.getAdsManager().getAd(
                    activity.generateAdRequest(
                        ZpravyAdManager.getZoneId(activity),
                        displayWidth,
                        fragment.doc?.let { doc -> ZpravyUtil.getShareUrl(doc) } ?: "https://www.news.example"
                    )
                ).toList().firstOrNull()
            }

            adapter.addAd(dfpAd)
        }

        // This check is independent of the banner check above, so both kinds can be added in one
        // call.
        if (RemoteConfig.sklikAdvertsEnabled() || ZpravyUtil.getDevTools(fragment)?.isAllAdvertsForced == true) {
            val adapter = fragment.adapter
            val sklikAd = AdModel(displayWidth).also {
                it.ad = activity.getAdsManager().getAd(
                    activity.generateAdRequest(
                        ZpravyAdManager.getSklikZoneId(activity),
                        displayWidth,
                        fragment.doc?.let { doc -> ZpravyUtil.getShareUrl(doc) } ?: "https://www.news.example"
                    )
                ).toList().firstOrNull()
            }

            adapter.addSklikAd(sklikAd)
        }

        if (RemoteConfig.detailNativeAdvertsEnabled() || ZpravyUtil.getDevTools(fragment)?.isAllAdvertsForced == true) {
            val adapter = fragment.adapter
            // The native ad takes its zone id from a property of the ad manager rather than from a
            // lookup with the activity.
            val nativeAd = NativeAdDetailModel(displayWidth).also {
                it.ad = activity.getAdsManager().getAd(
                    activity.generateAdRequest(
                        ZpravyAdManager.detailNativeAdZoneId,
                        displayWidth,
                        fragment.doc?.let { doc -> ZpravyUtil.getShareUrl(doc) } ?: "https://www.news.example"
                    )
                ).toList().firstOrNull()
            }

            adapter.addNativeAd(nativeAd)
        }
    }

    // When neither a document nor its id is set, the id is taken from the DetailActivity's
    // adapter, and that id may itself be null.
    if (fragment.doc == null && fragment.documentId == null) {
        fragment.documentId = (activity as DetailActivity).adapter.docId
    }

    val detailActivity = activity as DetailActivity
    // A loaded document takes priority and passes its own last-update date. Otherwise the id is
    // fetched with the activity's `originDateOfLastUpdate`. If both are still null, nothing is
    // fetched.
    if (fragment.doc != null) {
        fragment.detailVM.fetch(fragment.doc!!, detailActivity, fragment.doc!!.dateOfLastUpdate)
    } else if (fragment.documentId != null) {
        fragment.detailVM.fetch(fragment.documentId!!, detailActivity, expectedDateOfLastUpdate = detailActivity.originDateOfLastUpdate)
    }
}
