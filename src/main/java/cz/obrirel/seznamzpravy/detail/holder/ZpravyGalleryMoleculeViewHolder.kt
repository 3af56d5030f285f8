/*
 * After the base bind, hands the gallery its items with a caption made of the first item's title
 * and subtitle joined by a space, or null when there are no items.
 */
package cz.obrirel.seznamzpravy.detail.holder

import android.view.View

import cz.obrirel.cns.molecule.GalleryMolecule
import cz.obrirel.cns.recycler.holder.GalleryMoleculeViewHolder

class ZpravyGalleryMoleculeViewHolder : GalleryMoleculeViewHolder {
    constructor(itemView: View) : super(itemView)

    override fun bind(item: GalleryMolecule) {
        super.bind(item)

        val galleryInfo =
            galleryItems.firstOrNull()?.let { galItem -> "${galItem.title} ${galItem.subtitle}" }

        gallery.setData(
            galleryItems,
            galleryInfo
        )
    }
}
