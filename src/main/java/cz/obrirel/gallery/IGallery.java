package cz.obrirel.gallery;

/**
 * Callbacks of a GalleryView to its host.
 */
public interface IGallery {

    /**
     * The page at index settled (pager index, padding pages included in infinite mode).
     */
    void galleryElementChange(int index);

    /**
     * A button of the gallery was pressed (arrows or the grid button).
     */
    void galleryListingShown();
}
