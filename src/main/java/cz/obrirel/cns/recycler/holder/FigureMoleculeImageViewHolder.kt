/*
 * Binds a figure's picture above its caption. When the item has media, the image height is sized
 * from the screen width and the trim. Glide then loads a resized bitmap through a caching
 * callback, and a click listener is attached. Without media, any pending load is cleared and the
 * image is hidden. bind runs bindImage before the base class sets the title.
 */
package cz.obrirel.cns.recycler.holder

import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.Glide
import cz.obrirel.cns.R
import cz.obrirel.cns.model.Trims
import cz.obrirel.cns.molecule.FigureMolecule
import cz.obrirel.cns.util.CnsUtil
import cz.obrirel.cns.util.GlideDbCachingCallback
import cz.obrirel.cns.util.IVirtualGalleryOpen
import cz.obrirel.common.util.kexts.getActivity
import cz.obrirel.common.util.kexts.make16to9
import cz.obrirel.common.util.kexts.setLpheight
import cz.obrirel.common.util.kexts.setVisible
import unnamed.SwitchClickListener

open class FigureMoleculeImageViewHolder(
    itemView: View
) : FigureMoleculeBaseViewHolder(itemView), IVirtualGalleryOpen.IGalleryListener {
    companion object {
        const val initialValue = 0
    }

    override fun getLayout(): Int = R.layout.item_molecule_figure

    override var virtualGalleryListener: IVirtualGalleryOpen? = null

    var image: ImageView
    open val galleryTrim: Trims.TrimType = Trims.TrimType.ORIGINAL

    init {
        image = itemView.findViewById(R.id.figure_molecule_image)
    }

    override fun bind(item: FigureMolecule) {
        bindImage(item)
        super.bind(item)
    }

    open fun bindImage(item: FigureMolecule) {
        item.media?.let { mediaInfo ->

            image.setVisible(true)

            // trimKey picks one trim; the result is null when trims is missing or lacks the key,
            // which sends sizing to the 16:9 fallback.
            val trim = mediaInfo.trims?.get(item.trimKey)
            val screenWidth = itemView.getActivity()?.let { CnsUtil.getCurrentScreenSize(it) }?.width ?: 0
            if (mediaInfo.hasDefinedSize() && trim != null) {
                //scale the image height to the screen width by the trim's aspect ratio
                val scaleFactor = screenWidth.toFloat() / trim.trimW
                image.setLpheight((trim.trimH * scaleFactor).toInt())
            } else {
                //without a defined size, fall back to a 16:9 ratio
                image.make16to9()
            }
            // The row wraps its content, so it follows the image height set above.
            itemView.setLpheight(ViewGroup.LayoutParams.WRAP_CONTENT)

            // The callback gets the document uid, the media and the trim type; its first lambda
            // only logs and its second does nothing.
            CnsUtil.cachingListener(Glide
                .with(image.context)
                .asBitmap()
                .load(mediaInfo.resizeDisplayMaxWidth(image.context, trim)),
                    GlideDbCachingCallback(
                        image.context,
                        item.docUid,
                        mediaInfo,
                        Trims.TrimType.get(trim?.trimType),
                        {
                            Log.d("GlideCaching", "on resource valid listener was called with success!")
                        },
                        { }
                    )
                )
                .into(image)

            image.setOnClickListener(SwitchClickListener(this, mediaInfo, 7))
        } ?: run {
            // Matters for recycled holders: it cancels a previous item's load and drops its
            // listener, so a row without media shows and opens nothing.
            Glide.with(image.context).clear(image)
            image.setOnClickListener(null)
            image.setVisible(false)
        }
    }
}
