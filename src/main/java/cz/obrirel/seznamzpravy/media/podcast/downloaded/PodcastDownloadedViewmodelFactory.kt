/*
 * Creates `PodcastDownloadedViewmodel` for `ViewModelProvider`, passing the application and the
 * lifecycle owner. Any other requested class throws `IllegalArgumentException`.
 */
package cz.obrirel.seznamzpravy.media.podcast.downloaded

import android.app.Application
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import java.lang.ref.WeakReference

class PodcastDownloadedViewmodelFactory(private val app : Application,
                                        own : LifecycleOwner) : ViewModelProvider.Factory {
    /**
     * If the owner is collected before `create` runs, the viewmodel receives null and will not
     * subscribe.
     */
    private val oref = WeakReference(own)

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(PodcastDownloadedViewmodel::class.java)) {
            return PodcastDownloadedViewmodel(app, oref.get()) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
