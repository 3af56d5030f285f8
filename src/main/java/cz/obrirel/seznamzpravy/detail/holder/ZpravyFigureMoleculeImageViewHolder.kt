/*
 * Extends the base figure-image holder with a media subtitle and an info icon, applied after the
 * base image binding. The icon is shown and given a BackNavigationListener (this holder, code 23)
 * only when the generated subtitle is non-empty; otherwise it is hidden.
 */
package cz.obrirel.seznamzpravy.detail.holder

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import cz.obrirel.cns.molecule.FigureMolecule
import cz.obrirel.cns.recycler.holder.FigureMoleculeImageViewHolder
import cz.obrirel.common.util.kexts.setVisible
import cz.obrirel.seznamzpravy.R
import unnamed.BackNavigationListener

class ZpravyFigureMoleculeImageViewHolder(itemView: View) :
    FigureMoleculeImageViewHolder(itemView) {

    private val subtitleView: TextView = itemView.findViewById(R.id.figure_image_text_subtitle)
    private val infoImage: ImageView = itemView.findViewById(R.id.figure_info)
    val imageTextGroup: LinearLayout = itemView.findViewById(R.id.figure_image_text)

    override fun getLayout() = R.layout.item_molecule_figure

    override fun bindImage(item: FigureMolecule) {
        super.bindImage(item)
        // Reset on each bind, because this reused holder may have hidden the icon before.
        infoImage.setVisible(true)

        val subtitle = item.media?.generateMediaSubtitle(itemView.context)

        // A null subtitle, as when media is missing, shows as empty text, so the icon is hidden.
        subtitleView.text = subtitle
        if(subtitleView.text.isNotEmpty()) {
            infoImage.setOnClickListener(BackNavigationListener(this, 23))
        }else {
            infoImage.setVisible(false)
        }
    }
}
