/*
 * Shows a ready bitmap in one ImageView, with the data holder wrapping that bitmap as an
 * IBaseContent item.
 */
package cz.obrirel.cns.recycler.holder

import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import cz.obrirel.cns.R
import cz.obrirel.common.model.IBaseContent

class BlurContentViewHolder(itemView: View) : BaseContentViewHolder<BlurContentViewHolder.BlurContentDataHolder>(itemView) {

    val blurImageView: ImageView = itemView.findViewById(R.id.content_blur)

    override fun bind(item: BlurContentDataHolder) {
        // The bitmap is displayed as given, and no blurring or scaling happens here.
        blurImageView.setImageBitmap(item.bitmap)
    }

    override fun getLayout(): Int {
        return R.layout.item_content_blur
    }

    data class BlurContentDataHolder(val bitmap: Bitmap) : IBaseContent
}
