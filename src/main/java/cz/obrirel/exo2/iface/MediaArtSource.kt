package cz.obrirel.exo2.iface

import android.graphics.Bitmap
import android.net.Uri
import android.os.Parcelable

/**
 * Source of the media artwork.
 */
interface MediaArtSource : Parcelable {

    /**
     * The uri where media artwork is prepared.
     *
     * If not set, use the [MediaMetadata.artworkUri].
     */
    val mediaArtworkUri: Uri?

    /**
     * Will be download image with [getMediaArtwork] and to process it in the [imageListener] implementation.
     */
    val mediaArtworkUrl: Uri?

    /**
     * Implementation of method to provide source of [ImageListener.onImage] callback. eg. [cz.obrirel.utils.layer.AppImage.getImage].
     *
     * @param imageListener The image listener register in your custom listener implementation.
     * @return Image from the url or `null`.
     */
    fun getMediaArtwork(imageListener: ImageListener): Bitmap?

    /**
     *
     * @return Is listener prepared correctly.
     */
    fun hasMediaArtworkListener(): Boolean
}
