/*
 * Opens the gallery for an implementer's media. getMediaForVirtualGallery supplies the list, and
 * each media becomes a GalleryItem with a resized path for the requested trim, a title and a
 * subtitle. A gallery-open stat is recorded, then the gallery is shown at the initial media.
 */
package cz.obrirel.cns.util

import android.content.Context

import cz.obrirel.cns.R
import cz.obrirel.cns.model.Media
import cz.obrirel.cns.model.Trims
import cz.obrirel.cns.stat.CnsStatUtilImpl
import cz.obrirel.gallery.item.Gallery
import cz.obrirel.gallery.item.GalleryItem

/**
 * Gallery open - shared logic
 */
interface IVirtualGalleryOpen {

    /**
     * Return medias that should be shown in the gallery
     */
    fun getMediaForVirtualGallery(): List<Media>

    fun onVirtualGalleryOpen(context: Context, initMedia: Media, requestedTrim: Trims.TrimType?) {
        val mediaForVirtualGallery = getMediaForVirtualGallery()
        // indexOf matches by equals; if initMedia is not in the list, -1 is passed unchanged as
        // the selected position.
        val index = mediaForVirtualGallery.indexOf(initMedia)

        // Items keep the list's order, so index points at initMedia's item; a null media.trims
        // gives a null trim to resizeDisplayMaxWidth.
        val data = mediaForVirtualGallery.map { media ->
            val filePath = media.resizeDisplayMaxWidth(context, media.trims?.get(requestedTrim), true)

            GalleryItem(
                    filePath = filePath,
                    title = media.getMediaTitle(),
                    description = media.generateMediaSubtitle(context)
            )
        }

        CnsStatUtilImpl.hitGalleryOpen()
        Gallery.with(context, data)
                .setSelectedImagePosition(index)
                .setGridIcon(true)
                .setGalleryTheme(R.style.GalleryThemeWithFont)
                .setGridThemeForGallery(R.style.GalleryGridTheme)
                .setInfinity(true)
                .show()
    }

    /**
     * Holds the listener for virtual gallery open
     */
    interface IGalleryListener {
        var virtualGalleryListener: IVirtualGalleryOpen?
    }

}
