/*
 * Binds a quiz image and its caption, loading the bitmap with Glide through
 * CnsUtil.cachingListener and a GlideDbCachingCallback tied to the document uid. The callback
 * receives hideImage, which hides both views.
 */
package cz.obrirel.cns.recycler.holder.quiz

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import cz.obrirel.cns.model.Media
import cz.obrirel.cns.model.Trims
import cz.obrirel.cns.util.CnsUtil
import cz.obrirel.cns.util.GlideDbCachingCallback

/**
 * ViewHolder supporting quiz image.
 */
interface IQuizMoleculeImageViewHolder {
    val image: ImageView
    val imageSource: TextView

    fun hideImage() {
        image.visibility = View.GONE
        imageSource.visibility = View.GONE
    }

    /** Bind image, or hide it if media is null. */
    fun bindImage(media: Media?, documentUid: String?) {
        // Set before the null check, so a null media leaves the caption text null.
        imageSource.text = media?.generateMediaSubtitle(imageSource.context)
        if (media != null) {
            image.visibility = View.VISIBLE
            // The caption is shown only when generateMediaSubtitle returned non-blank text.
            imageSource.visibility = if (!imageSource.text.isNullOrBlank()) View.VISIBLE else View.GONE

            // The ORIGINAL trim may be missing; the null is passed on both to the resize call and
            // to TrimType.get.
            val trim = media.trims?.get(Trims.TrimType.ORIGINAL.type)
            CnsUtil.cachingListener(
                Glide.with(image).asBitmap()
                    .load(media.resizeDisplayMaxWidth(image.context, trim)),
                GlideDbCachingCallback(
                    image.context,
                    documentUid,
                    media,
                    Trims.TrimType.get(trim?.trimType),
                    { hideImage() },
                )
            ).into(image)
        } else {
            image.visibility = View.GONE
            imageSource.visibility = View.GONE
        }
    }
}
