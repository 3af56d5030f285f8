/*
 * Builds AuthorsViewmodel for a ViewModelProvider, passing the application, the lifecycle owner
 * and the triggerObservers flag given at construction; any other requested class throws
 * IllegalArgumentException.
 */
package cz.obrirel.seznamzpravy.discovery.authors

import android.app.Application
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import cz.obrirel.cns.model.Author
import cz.obrirel.seznamzpravy.discovery.DiscoveryViewmodel
import java.lang.ref.WeakReference

class AuthorViewmodelFactory(
    private val app: Application,
    own: LifecycleOwner,
    private val triggerObservers: Boolean
) : ViewModelProvider.Factory {
    /**
     * Held weakly so the factory does not keep the owner alive; if it has been collected, create
     * passes null, which the view model's nullable owner parameter accepts.
     */
    private val ownerRef = WeakReference(own)

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(AuthorsViewmodel::class.java)) {
            return (AuthorsViewmodel(app, ownerRef.get()) as DiscoveryViewmodel<Author>).apply {
                this.triggerObservers = this@AuthorViewmodelFactory.triggerObservers
            } as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
