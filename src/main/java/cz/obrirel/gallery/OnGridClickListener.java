package cz.obrirel.gallery;

/**
 * A tap on an image of the grid, by its position.
 */
public interface OnGridClickListener {

    /**
     * Index into the grid's items; GridActivity opens the gallery at this same index.
     */
    void onGridClick(int position);
}
