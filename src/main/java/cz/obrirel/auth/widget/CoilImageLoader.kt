/*
 * Builds Coil image loaders that can decode SVG images in addition to the default formats.
 */
package cz.obrirel.auth.widget

import android.content.Context
import coil.ComponentRegistry
import coil.ImageLoader
import coil.decode.SvgDecoder

object CoilImageLoader {
    private var imageLoader: ImageLoader? = null

    /**
     * Each call builds a fresh loader and stores the latest one in imageLoader.
     */
    fun getImageLoader(context: Context): ImageLoader {
        return ImageLoader.Builder(context)
            .components {
                add(SvgDecoder.Factory())
            }.build().also {
                imageLoader = it
            }
    }
}
