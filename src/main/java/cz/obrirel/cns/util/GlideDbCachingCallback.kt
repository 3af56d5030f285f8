package cz.obrirel.cns.util

import android.content.Context
import android.graphics.Bitmap
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import cz.obrirel.cns.model.Media
import cz.obrirel.cns.model.Trims
import cz.obrirel.cns.offline.OfflineManager
import java.lang.ref.WeakReference

/**
 * [RequestListener] which can be used to implement Glide image cache by storing the Bitmap
 * into database on success.
 *
 * @property ctxRef uses WeakReference to Context to not leak memory in cases, when there's
 * an asynchronous call in progress.
 *
 * @property docUid of the document, which this MediaType belongs to
 */
class GlideDbCachingCallback(context: Context,
                             val docUid: String?,
                             val media: Media?,
                             val mediaTrim: Trims.TrimType?,
                             var failAction: (Exception?) -> Unit = {},
                             var successAction: (Bitmap) -> Unit = {}) : RequestListener<Bitmap> {

    var ctxRef: WeakReference<Context>

    init {
        ctxRef = WeakReference(context)
    }

    // Runs the success callback first, then stores the bitmap offline only when document, media
    // and trim are all known.
    override fun onResourceReady(resource: Bitmap, model: Any, target: Target<Bitmap>?,
                                 dataSource: DataSource, isFirstResource: Boolean): Boolean {
        successAction(resource)

        if (docUid != null && media != null && mediaTrim != null) {
            // If the Context has already been collected, the bitmap is not saved.
            ctxRef.get()?.let {
                OfflineManager.getInstance(it).saveBitmap(
                        docUid,
                        media,
                        resource,
                        mediaTrim.type
                )
            }
        }

        // Returning false lets Glide still deliver the resource to its target.
        return false
    }

    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap>,
                              isFirstResource: Boolean): Boolean {
        failAction(e)
        // Returning false keeps Glide's default failure handling.
        return false
    }

}
