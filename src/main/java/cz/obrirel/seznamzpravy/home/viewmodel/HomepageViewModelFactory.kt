/*
 * Builds HomepageViewModel instances for ViewModelProvider, passing in the Application along with
 * a lifecycle owner and a playback manager that it holds only weakly.
 */
package cz.obrirel.seznamzpravy.home.viewmodel

import android.app.Application

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import cz.obrirel.common.media.manager.IMediaPlaybackManager

import java.lang.ref.WeakReference

class HomepageViewModelFactory(private val app: Application,
                               own: LifecycleOwner,
                               playbackManager: IMediaPlaybackManager?) : ViewModelProvider.Factory {
   /**
    * Because these are weak references, create reads them at call time, and either may be null by
    * then if it was collected; that null is passed on unchanged.
    */
   private val ownerRef: WeakReference<LifecycleOwner> = WeakReference(own)
   private val playbackManagerRef: WeakReference<IMediaPlaybackManager?> = WeakReference(playbackManager)

   @Suppress("UNCHECKED_CAST")
   override fun <T : ViewModel> create(modelClass: Class<T>): T {
      // Any class that HomepageViewModel cannot be assigned to ends in IllegalArgumentException.
      if (modelClass.isAssignableFrom(HomepageViewModel::class.java)) {
         val owner = ownerRef.get()
         val manager = playbackManagerRef.get()
         return HomepageViewModel(app, owner, manager) as T
      }
      throw IllegalArgumentException("Unknown ViewModel class")
   }
}
