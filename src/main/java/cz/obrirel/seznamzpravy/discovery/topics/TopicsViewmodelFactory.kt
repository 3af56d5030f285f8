/*
 * Creates TopicsViewmodel for a ViewModelProvider with the application, a weakly held lifecycle
 * owner and the triggerObservers flag set on each new instance.
 */
package cz.obrirel.seznamzpravy.discovery.topics

import android.app.Application

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import cz.obrirel.seznamzpravy.discovery.DiscoveryViewmodel
import cz.obrirel.seznamzpravy.discovery.model.ZpravySection

import java.lang.ref.WeakReference

class TopicsViewmodelFactory(private val app: Application,
                             own: LifecycleOwner,
                             private val triggerObservers: Boolean
) : ViewModelProvider.Factory {

    /**
     * Held weakly so the factory does not keep the owner alive; once the owner is collected, the
     * view model gets null.
     */
    private val ownerRef = WeakReference(own)

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Accepts TopicsViewmodel or a supertype of it; any other class throws.
        if (modelClass.isAssignableFrom(TopicsViewmodel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            val viewmodel = TopicsViewmodel(app, ownerRef.get()) as DiscoveryViewmodel<ZpravySection>
            viewmodel.triggerObservers = triggerObservers
            return viewmodel as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
