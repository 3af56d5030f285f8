/*
 * Image loader that hands the listener a resized image for the media and returns null instead of a
 * bitmap.
 */
package cz.obrirel.cns.video

import android.os.Build

import android.graphics.Bitmap
import cz.obrirel.cns.model.Media
import cz.obrirel.cns.model.Trims
import cz.obrirel.exo2.iface.ImageListener

class ResizedImageLoader(private val holder: IVideoPlayerViewHolder,
						 private val media: Media
) : (ImageListener) -> Bitmap? {

	override fun invoke(imageListener: ImageListener): Bitmap? {
		// Above API level S, the display-width image with the DEFAULT trim is used; on S and
		// below, a 320-pixel-wide image with the SQUARE trim is requested.
		with(holder) { imageListener.handleImageUrl(if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S) {
			this@ResizedImageLoader.media.resizeDisplayMaxWidth(holder.exoPlayerView.context, this@ResizedImageLoader.media.trims?.get(Trims.TrimType.DEFAULT))
		} else {
			this@ResizedImageLoader.media.resizeByWidthPx(holder.exoPlayerView.context, 320, this@ResizedImageLoader.media.trims?.get(Trims.TrimType.SQUARE))
		}) }
		return null
	}
}
