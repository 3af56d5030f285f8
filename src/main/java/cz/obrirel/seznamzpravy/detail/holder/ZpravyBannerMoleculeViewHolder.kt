/*
 * Extends the base banner holder with a media subtitle and an info icon. After the base bind it
 * writes the subtitle generated from the banner's media. The icon stays visible and gets a
 * BackNavigationListener (this holder, code 21) only when that subtitle is non-empty.
 */
package cz.obrirel.seznamzpravy.detail.holder

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import cz.obrirel.cns.molecule.BannerMolecule
import cz.obrirel.cns.recycler.holder.BannerMoleculeViewHolder
import cz.obrirel.common.util.kexts.setVisible
import cz.obrirel.seznamzpravy.R
import unnamed.BackNavigationListener

class ZpravyBannerMoleculeViewHolder(
    view: View
) : BannerMoleculeViewHolder(view) {

    private val subtitleView: TextView = itemView.findViewById(R.id.banner_image_text_subtitle)
    private val infoImage: ImageView = itemView.findViewById(R.id.banner_info)
    val imageTextGroup: LinearLayout = itemView.findViewById(R.id.banner_image_text)

    override fun bind(item: BannerMolecule) {
        super.bind(item)
        // Reset each bind, because an earlier bind of this reused holder may have hidden the icon.
        infoImage.setVisible(true)
        val subtitle =
            item.media?.generateMediaSubtitle(itemView.context)

        // A missing media gives a null subtitle, which the TextView shows as empty text, so the
        // icon is hidden.
        subtitleView.text = subtitle
        if(subtitleView.text.isNotEmpty() ) {
            infoImage.setOnClickListener(BackNavigationListener(this, 21))
        }else{
            infoImage.setVisible(false)
        }
    }

    override fun getLayout() = R.layout.item_molecule_banner
}
