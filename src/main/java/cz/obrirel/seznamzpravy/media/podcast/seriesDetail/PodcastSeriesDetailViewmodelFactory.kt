/*
 * Builds `PodcastSeriesDetailViewmodel` for a `ViewModelProvider`, passing the stored application,
 * lifecycle owner and series id. The owner is held weakly, so the view model may receive null once
 * the owner has been collected. The secondary constructor takes the series id from a channel
 * model, using an empty id when the model has none.
 */
package cz.obrirel.seznamzpravy.media.podcast.seriesDetail

import android.app.Application
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import cz.obrirel.common.media.podcast.model.PodcastChannelModel
import java.lang.ref.WeakReference

class PodcastSeriesDetailViewmodelFactory(
		private var app: Application,
		own: LifecycleOwner,
		val seriesId: String
): ViewModelProvider.Factory {

	private var oref = WeakReference(own)
	private var model: PodcastChannelModel? = null

	constructor(
			app: Application,
			own: LifecycleOwner,
			model: PodcastChannelModel) : this(app, own, model.id ?: "") {
		this.model = model
	}

	override fun <T : ViewModel> create(modelClass: Class<T>): T {
		// Accepts the view model class or any supertype of it; every other class throws.
		if(modelClass.isAssignableFrom(PodcastSeriesDetailViewmodel::class.java)) {
			@Suppress("UNCHECKED_CAST")
			return PodcastSeriesDetailViewmodel(app, oref.get(), seriesId) as T
		}
		throw IllegalArgumentException("Unknown ViewModel class")
	}
}
