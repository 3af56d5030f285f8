package cz.obrirel.exo2.iface

import android.graphics.Bitmap

/**
 * Loading image.
 *
 * @see SznExo2.MediaArtwork
 */
interface ImageListener {

    /**
     * bitmap is null when no image could be produced.
     */
    fun onImage(bitmap: Bitmap?)

    fun onError(ex: Exception)
}
