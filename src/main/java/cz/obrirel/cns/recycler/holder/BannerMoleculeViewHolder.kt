/*
 * Binds a `BannerMolecule` to an image with an optional caption. The image height comes from the
 * selected trim's proportions scaled to the screen width, or falls back to 16:9. The bitmap is
 * loaded through Glide with a caching callback keyed by the document uid, media and trim type. A
 * tap is routed to the item's href. Without media, everything is cleared and hidden.
 */
package cz.obrirel.cns.recycler.holder

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import cz.obrirel.cns.R
import cz.obrirel.cns.model.Trims
import cz.obrirel.cns.molecule.BannerMolecule
import cz.obrirel.cns.util.CnsUtil
import cz.obrirel.cns.util.GlideDbCachingCallback
import cz.obrirel.common.util.kexts.getActivity
import cz.obrirel.common.util.kexts.make16to9
import cz.obrirel.common.util.kexts.setLpheight
import cz.obrirel.common.util.kexts.setVisible
import unnamed.SwitchClickListener

open class BannerMoleculeViewHolder(itemView: View): BaseContentViewHolder<BannerMolecule>(itemView) {

    companion object {
        @JvmField
        val defaultValue = 0
    }

    var image: ImageView = itemView.findViewById(R.id.banner_molecule_image)
    var text: TextView = itemView.findViewById(R.id.banner_molecule_text)

    override fun getLayout(): Int = R.layout.item_molecule_banner

    override fun bind(item: BannerMolecule) {
        val media = item.media
        // Without media the image and the text are cleared and hidden, so a recycled holder shows
        // nothing from the previous bind.
        media ?: run {
            Glide.with(image.context).clear(image)
            image.setOnClickListener(null)
            image.setVisible(false)
            text.visibility = View.GONE
            text.text = null
            return
        }
        image.setVisible(true)

        val activity = itemView.getActivity()
        val screenSize = activity?.let { CnsUtil.getCurrentScreenSize(it) }
        val maxWidth = screenSize?.width ?: 0
        val trims = media.trims
        // The trim is looked up by the item's `trimKey`. A null trim map or an unknown key leaves
        // it null, which selects the 16:9 branch.
        val trim = trims?.get(item.trimKey)

        val href = item.href

        if (media.hasDefinedSize() && trim != null) {
            // For example, a 1080 px wide screen and a 540×300 trim give a ratio of 2.0 and a
            // height of 600 px.
            val ratio = maxWidth.toFloat() / (trim.trimW?.toFloat() ?: defaultValue.toFloat())
            val reducedHeight = (ratio * (trim.trimH
                ?: defaultValue)).toInt()

            image.setLpheight(reducedHeight)

        } else image.make16to9()
        // The item view wraps its content so it follows whichever image height was set above.
        itemView.setLpheight(ViewGroup.LayoutParams.WRAP_CONTENT)
        val trimType = Trims.TrimType.get(trim?.trimType)
        CnsUtil.cachingListener(
            Glide.with(image.context).asBitmap().load(
                media
                    .resizeDisplayMaxWidth(image.context, trim)
            ),
            GlideDbCachingCallback(image.context,
                item.docUid,
                media,
                trimType, { }, { })
        ).into(image)
        image.setOnClickListener(SwitchClickListener(href, activity, 5))
        // Null and empty text both hide and clear the caption, so a recycled holder never keeps
        // old text.
        if(item.text.isNullOrEmpty()){
            text.visibility = View.GONE
            text.text = null
        } else {
            text.visibility = View.VISIBLE
            text.text = item.text
        }

    }
}
