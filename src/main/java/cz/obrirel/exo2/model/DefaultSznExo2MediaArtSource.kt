/*
 * Holds where a media item's artwork can come from: a local URI, a remote URL, and an optional
 * function that makes a bitmap on demand for a given listener. The nested builder collects the
 * three values, each null until set, and build wraps them in the parcelable record.
 */
package cz.obrirel.exo2.model

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.net.Uri
import cz.obrirel.exo2.iface.ImageListener
import cz.obrirel.exo2.iface.MediaArtSource
import kotlinx.parcelize.Parcelize

@SuppressLint("UnsafeOptInUsageError")
@Parcelize
data class DefaultSznExo2MediaArtSource(
	override val mediaArtworkUri: Uri?,
	override val mediaArtworkUrl: Uri?,
	private val mediaArtwork: ((ImageListener) -> Bitmap?)?,
) : MediaArtSource {

	override fun hasMediaArtworkListener(): Boolean = mediaArtwork != null

	/**
	 * Returns null both when no function was set and when the function itself yields null.
	 */
	override fun getMediaArtwork(imageListener: ImageListener): Bitmap? = mediaArtwork?.invoke(imageListener)

	class Builder {

		private var mediaArtworkUri: Uri? = null
		private var mediaArtworkUrl: Uri? = null
		private var mediaArtwork: ((ImageListener) -> Bitmap?)? = null

		fun setMediaArtworkUri(uri: Uri?) = apply { mediaArtworkUri = uri }
		fun setMediaArtworkUrl(uri: Uri?) = apply { mediaArtworkUrl = uri }
		fun setMediaArtwork(mediaArtwork: ((ImageListener) -> Bitmap?)?) = apply { this.mediaArtwork = mediaArtwork }

		fun build(): MediaArtSource = DefaultSznExo2MediaArtSource(
			mediaArtworkUri = mediaArtworkUri,
			mediaArtworkUrl = mediaArtworkUrl,
			mediaArtwork = mediaArtwork,
		)

	}

}
