/*
 * Binds an Author to a list row: the name and role go straight into text views, and the portrait
 * is loaded with Glide as a bitmap sized to the discovery image width, using the media's square
 * trim. Authors without an image clear any Glide load on the view and show a placeholder instead.
 * Each bind also replaces the row's click listener, so a recycled row never keeps the previous
 * author's listener.
 */
package cz.obrirel.seznamzpravy.discovery.authors

import android.view.View
import android.widget.TextView
import com.bumptech.glide.Glide
import com.google.android.material.imageview.ShapeableImageView
import cz.obrirel.cns.model.Author
import cz.obrirel.cns.model.Trims
import cz.obrirel.cns.recycler.holder.FontScalableViewHolder
import cz.obrirel.cns.util.CnsUtil
import cz.obrirel.seznamzpravy.R
import unnamed.SwitchClickListener

class AuthorViewHolder constructor(view: View) : FontScalableViewHolder<Author>(view) {
    val nameView: TextView = view.findViewById(R.id.name)
    val roleView: TextView = view.findViewById(R.id.role)
    val imageView: ShapeableImageView = view.findViewById(R.id.author_image)

    override fun bind(item: Author) {
        nameView.text = item.name
        roleView.text = item.role

        // A null media makes the safe call yield null, which is not true, so such authors take the
        // placeholder branch.
        if (item.media?.hasImage() == true) {
            val imageUrl = item.media?.resizeByWidthPx(
                itemView.context,
                itemView.resources.getDimensionPixelSize(R.dimen.discovery_image_width),
                item.media?.trims?.get(Trims.TrimType.SQUARE)
            )
            val imgReq = Glide.with(itemView.context).asBitmap().load(imageUrl)
            CnsUtil.decideDiskCacheStrategy(imgReq, imageUrl).into(imageView)
        } else {
            // Clearing first matters for recycled rows: a request still in flight for a previous
            // author could otherwise land on top of the placeholder.
            Glide.with(itemView.context).clear(imageView)
            imageView.setImageResource(R.drawable.placeholder_author)
        }

        itemView.setOnClickListener(SwitchClickListener(this, item, 16))
    }

    override fun getLayout(): Int {
        return R.layout.item_author
    }

    companion object {
        const val DEFAULT_FLAG = 0
    }
}
