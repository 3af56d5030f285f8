package cz.obrirel.gallery;

/**
 * Told about each shown page of a gallery, with the flag given when it was set.
 */
public interface IGallery2 {

    /**
     * notifyChange is handed on exactly as it was given with the page.
     */
    void galleryElementChange(int position, boolean notifyChange);
}
