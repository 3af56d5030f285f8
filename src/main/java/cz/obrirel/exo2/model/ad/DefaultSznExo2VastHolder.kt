/*
 * Carries a serialized VAST tag string through a Parcel. The string is decoded lazily when first
 * needed, and the first linear creative is turned into a playable Media.
 */
package cz.obrirel.exo2.model.ad

import android.os.Parcelable
import androidx.annotation.OptIn
import androidx.media3.common.util.UnstableApi
import cz.obrirel.ads.vast.model.Ad
import cz.obrirel.ads.vast.model.VastTagModel
import cz.obrirel.exo2.iface.Media
import cz.obrirel.exo2.model.DefaultSznExo2Media
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

@Parcelize
class DefaultSznExo2VastHolder(private val serializedVastTagModel: String): Parcelable {
    /**
     * Not parceled: only the string is written, so each unparceled instance decodes again on first
     * access.
     */
    @IgnoredOnParcel
    val vastTagModel by lazy {
        VastTagModel.decodeFromString(serializedVastTagModel)
    }

    val videoClick: String?
        get() {
            // Skips non-Ad chain entries to find the first Ad, while toMedia only looks at the
            // first chain entry.
            val ad = vastTagModel.adChains.filterIsInstance<Ad>().firstOrNull()
            return ad?.inlajn?.creatives?.firstOrNull()?.linears?.firstOrNull()?.videoClicks?.clickThrough?.uri
        }

    @OptIn(UnstableApi::class)
    fun toMedia(): Media? {
        (vastTagModel.adChains.firstOrNull() as? Ad)?.inlajn?.creatives?.firstOrNull()?.linears?.firstOrNull()?.let {
            // Preference order is spl, then hls, then the last mp4, then the last audio MPEG; the
            // result is null if none exist.
            val bestToUse = it.spl ?: it.hls ?: it.mp4s?.lastOrNull() ?: it.audioMpegs?.lastOrNull()
            bestToUse?.uri?.apply {
                // Unrecognized types fall back to media type 1, the same value used for the spl
                // type.
                DefaultSznExo2Media.Builder(this)
                    .setSdnFlags(2)
                    .setMediaType(
                        when (bestToUse.type) {
                            "application/x-mpegURL" -> 2
                            "application/vnd.seznam-cz.spl+json" -> 1
                            "application/mp4" -> 3
                            else -> 1
                        }
                    )
                    .setVastHolder(this@DefaultSznExo2VastHolder).build().apply {
                        // Because apply is inline, this return leaves toMedia itself rather than
                        // just the lambda.
                        return this
                    }
            }
        }
        return null
    }
}
