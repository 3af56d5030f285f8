/*
 * Builds DrawerViewmodel for ViewModelProvider and holds the lifecycle owner only through a weak
 * reference. If the owner has been collected by creation time, null is passed in its place.
 */
package cz.obrirel.seznamzpravy.drawer

import android.app.Application

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import java.lang.ref.WeakReference

class DrawerViewmodelFactory(app: Application, own: LifecycleOwner) :
    ViewModelProvider.Factory {

    val application = app
    val ownerRef = WeakReference(own)


    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Also matches when a supertype such as ViewModel is requested, because the check asks
        // whether DrawerViewmodel is assignable to modelClass. Any other class throws.
        if (modelClass.isAssignableFrom(DrawerViewmodel::class.java)) {
            return DrawerViewmodel(application, ownerRef.get()) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
