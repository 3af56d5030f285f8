/*
 * Image loader that passes the listener the media's DEFAULT-trim image resized to the display's
 * maximum width, and returns null instead of a bitmap itself.
 */
package cz.obrirel.cns.video

import android.graphics.Bitmap
import cz.obrirel.cns.model.Media
import cz.obrirel.cns.model.Trims
import cz.obrirel.exo2.iface.ImageListener

class DisplayImageLoader(private val holder: IVideoPlayerViewHolder,
						 private val media: Media): (ImageListener) -> Bitmap? {

	override fun invoke(imageListener: ImageListener): Bitmap? {
		with(holder) { imageListener.handleImageUrl(this@DisplayImageLoader.media.resizeDisplayMaxWidth(holder.exoPlayerView.context, this@DisplayImageLoader.media.trims?.get(Trims.TrimType.DEFAULT))) }
		return null
	}
}
