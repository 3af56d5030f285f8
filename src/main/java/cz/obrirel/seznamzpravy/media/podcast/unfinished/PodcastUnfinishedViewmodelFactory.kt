/*
 * Builds PodcastUnfinishedViewmodel for ViewModelProvider from the application and a lifecycle
 * owner. The owner is held only weakly, so the factory does not keep it alive.
 */
package cz.obrirel.seznamzpravy.media.podcast.unfinished

import android.app.Application
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import java.lang.ref.WeakReference

class PodcastUnfinishedViewmodelFactory(private var app: Application, own: LifecycleOwner) : ViewModelProvider.Factory {
    /**
     * If the owner has been garbage-collected by the time create runs, the view model receives
     * null in its place.
     */
    private var oref : WeakReference<LifecycleOwner> = WeakReference(own)
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(PodcastUnfinishedViewmodel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return PodcastUnfinishedViewmodel(app, oref.get()) as T
        }

        // Any class other than PodcastUnfinishedViewmodel or a supertype of it is rejected here.
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
