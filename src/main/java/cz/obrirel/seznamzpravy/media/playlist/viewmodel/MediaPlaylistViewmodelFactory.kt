/*
 * Builds MediaPlaylistViewmodel by reflection through its three-argument constructor. The owner
 * and manager are held weakly, so either may reach the view model as null if it was collected. Any
 * other requested class throws IllegalArgumentException.
 */
package cz.obrirel.seznamzpravy.media.playlist.viewmodel

import android.app.Application
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import cz.obrirel.common.media.manager.IMediaPlaybackManager
import java.lang.ref.WeakReference

@Suppress("UNCHECKED_CAST")
class MediaPlaylistViewmodelFactory(
    val app: Application,
    owner: LifecycleOwner?,
    mediaManager: IMediaPlaybackManager?
) :
    ViewModelProvider.Factory {

    private val oRef = WeakReference(owner)
    private val mngRef = WeakReference(mediaManager)

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(MediaPlaylistViewmodel::class.java)) {
            // The parameter types must match the constructor's exact Java signature, or
            // getConstructor throws.
            return MediaPlaylistViewmodel::class.java.getConstructor(
                Application::class.java,
                LifecycleOwner::class.java,
                IMediaPlaybackManager::class.java
            )
                .newInstance(app, oRef.get(), mngRef.get()) as T
        }
        throw IllegalArgumentException("ViewModel Not Found")
    }
}
