package cz.obrirel.cns.model

/**
 * Content whose images are shown in the document's gallery.
 */
interface IGalleryMediaContainer {
    fun getGalleryMedias(): List<Media>
}
