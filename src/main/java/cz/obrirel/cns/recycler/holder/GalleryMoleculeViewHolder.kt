/*
 * Turns the molecule's media list into gallery items, shows them in the embedded gallery view, and
 * opens a full-screen gallery when one is tapped. Each bind clears and refills the same
 * galleryItems list, so the list and the click listener always reflect the last bound molecule.
 * Each item's image comes from the media's trim for the trim property, resized for display with
 * the item view's context. When no items result, the row height drops to zero so the row takes no
 * space in the list.
 */
package cz.obrirel.cns.recycler.holder

import android.view.View
import android.view.ViewGroup

import cz.obrirel.cns.R
import cz.obrirel.cns.model.Media
import cz.obrirel.cns.model.Trims
import cz.obrirel.cns.molecule.GalleryMolecule
import cz.obrirel.cns.stat.CnsStatUtilImpl
import cz.obrirel.cns.widget.GalleryMoleculeView
import cz.obrirel.common.util.kexts.setLpheight
import cz.obrirel.gallery.item.Gallery
import cz.obrirel.gallery.item.GalleryItem

open class GalleryMoleculeViewHolder(itemView: View) :
    BaseContentViewHolder<GalleryMolecule>(itemView) {

    open var gallery: GalleryMoleculeView = itemView.findViewById(R.id.gallery_molecule_view)
    /**
     * Subclasses can override this to pick a different trim; the lookup in bind may pass null to
     * resizeDisplayMaxWidth when the media has no trims or none of this type.
     */
    open val trim: Trims.TrimType = Trims.TrimType.ORIGINAL
    /**
     * The list is reused across binds and mutated in place, so the gallery view and the click
     * listener share this one instance.
     */
    val galleryItems = arrayListOf<GalleryItem>()

    override fun getLayout(): Int {
        return R.layout.item_molecule_gallery
    }

    override fun bind(item: GalleryMolecule) {
        with(galleryItems) {
            // Recycled holders keep the previous molecule's items, so without this clear the items
            // of several molecules would pile up.
            clear()
            item.mediaList.let { mediaList ->
                if (!mediaList.isNullOrEmpty()) {
                    for (media: Media in mediaList) {
                        GalleryItem(
                                media.resizeDisplayMaxWidth(
                                        itemView.context, media.trims?.get(trim), true
                                ), media.mediaTitle, media.generateMediaSubtitle(itemView.context)
                        ).let { galleryItem ->
                            add(galleryItem)
                        }
                    }
                }
            }
        }
        gallery.setData(galleryItems)

        // Collapse the row when there is nothing to show
        if (galleryItems.isNotEmpty()) {
            itemView.setLpheight(ViewGroup.LayoutParams.WRAP_CONTENT)
        } else {
            itemView.setLpheight(0)
        }

        gallery.setOnGalleryMoleculeClickListener(object :
            GalleryMoleculeView.OnGalleryMoleculeClickListener {
            // The tapped position is forwarded unchanged to setSelectedImagePosition, so it is
            // used as an index into galleryItems.
            override fun onGalleryMoleculeClick(position: Int) {
                CnsStatUtilImpl.hitGalleryOpen()
                Gallery.with(gallery.context, galleryItems)
                        .setSelectedImagePosition(position)
                        .setGridIcon(true)
                        .setGalleryTheme(R.style.GalleryThemeWithFont)
                        .setGridThemeForGallery(R.style.GalleryGridTheme)
                        .setInfinity(true)
                        .show()
            }
        })
    }
}
