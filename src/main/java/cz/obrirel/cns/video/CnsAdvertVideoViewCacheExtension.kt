/*
 * Chains view cache lookups for a RecyclerView: the advert extension exists only for
 * IAdvertVideoAdapter adapters, the video extension only for IVideoAdapter ones.
 */
package cz.obrirel.cns.video

import android.view.View

import androidx.media3.common.util.UnstableApi
import androidx.recyclerview.widget.RecyclerView

import cz.obrirel.ads.ui.recycler.AdvertViewCacheExtension
import cz.obrirel.ads.ui.recycler.IAdvertVideoAdapter

class CnsAdvertVideoViewCacheExtension(adapter: RecyclerView.Adapter<*>) : RecyclerView.ViewCacheExtension() {
    val advertExtension: AdvertViewCacheExtension? = if (adapter is IAdvertVideoAdapter) {
        AdvertViewCacheExtension(adapter)
    } else null

    val videoExtension: VideoViewCacheExtension? = if (adapter is IVideoAdapter<*>) {
        VideoViewCacheExtension(adapter)
    } else null

    @UnstableApi
    override fun getViewForPositionAndType(recycler: RecyclerView.Recycler, position: Int, type: Int): View? {
        // Advert lookup goes first; its null result, or a missing advert extension, falls back to
        // the video extension, and null overall means no cached view.
        return advertExtension?.getViewForPositionAndType(recycler, position, type)
                ?: videoExtension?.getViewForPositionAndType(recycler, position, type)
    }
}
