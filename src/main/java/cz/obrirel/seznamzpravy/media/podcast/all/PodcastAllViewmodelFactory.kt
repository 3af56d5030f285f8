package cz.obrirel.seznamzpravy.media.podcast.all

import android.app.Application

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import java.lang.ref.WeakReference

/**
 * Defines a factory class used for instantiation of [PodcastAllViewmodel].
 *
 * @constructor Creates a new [PodcastAllViewmodelFactory].
 * @param app Parent [Application].
 * @param own Own lifecycle owner.
 */
class PodcastAllViewmodelFactory(
    private var app: Application,
    own: LifecycleOwner
) : ViewModelProvider.Factory {

    /**
     * Held weakly so the factory does not keep the lifecycle owner alive; get() may return null
     * once it is collected.
     */
    private var oref = WeakReference(own)

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Create only if argument class is correct
        if (modelClass.isAssignableFrom(PodcastAllViewmodel::class.java)) {
            // The owner is passed to the constructor and set again here; both use the same weakly
            // held reference, possibly null.
            val viewmodel = PodcastAllViewmodel(app, oref.get())
            viewmodel.lifecycleOwner = WeakReference(oref.get())
            return viewmodel as T
        }

        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
