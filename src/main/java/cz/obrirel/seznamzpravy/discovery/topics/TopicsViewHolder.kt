/*
 * Binds a topic to a row with its name and a picture. When the main media has an image, Glide
 * loads a bitmap resized to the discovery image width using the square trim, and CnsUtil picks the
 * disk cache strategy from the URL. Otherwise the row shows the default accent color.
 */
package cz.obrirel.seznamzpravy.discovery.topics

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide

import cz.obrirel.cns.model.Trims
import cz.obrirel.cns.recycler.holder.FontScalableViewHolder
import cz.obrirel.cns.util.CnsUtil
import cz.obrirel.seznamzpravy.R
import cz.obrirel.seznamzpravy.discovery.model.ZpravySection

import unnamed.SwitchClickListener

class TopicsViewHolder(view: View) : FontScalableViewHolder<ZpravySection>(view) {

    private val titleView: TextView = view.findViewById(R.id.title)
    private val imageView: ImageView = view.findViewById(R.id.image)

    override fun getLayout(): Int = R.layout.item_topics

    override fun bind(item: ZpravySection) {
        titleView.text = item.name
        if (item.mainMedia?.hasImage() == true) {
            var imageUrl = item.mainMedia?.resizeByWidthPx(
                itemView.context,
                itemView.resources.getDimensionPixelSize(R.dimen.discovery_image_width),
                item.mainMedia?.trims?.get(Trims.TrimType.SQUARE)
            )

            CnsUtil.decideDiskCacheStrategy(
                Glide.with(itemView.context)
                    .asBitmap()
                    .load(imageUrl),
                imageUrl
            ).into(imageView)
        } else {
            // Clearing first cancels any load still running for this recycled view, so an earlier
            // topic's image cannot land over the placeholder.
            Glide.with(itemView.context).clear(imageView)
            imageView.setImageResource(R.color.default_accent)
        }

        itemView.setOnClickListener(SwitchClickListener(this, item, 18))
    }
}
