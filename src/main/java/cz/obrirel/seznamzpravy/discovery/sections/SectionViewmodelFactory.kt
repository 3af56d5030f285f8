/*
 * Builds SectionViewmodel instances for a ViewModelProvider, passing the application and the
 * lifecycle owner and copying the triggerObservers flag onto each new view model.
 */
package cz.obrirel.seznamzpravy.discovery.sections

import android.app.Application

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import cz.obrirel.seznamzpravy.discovery.DiscoveryViewmodel
import cz.obrirel.seznamzpravy.discovery.model.ZpravySection

import java.lang.ref.WeakReference

class SectionViewmodelFactory(private val app: Application,
                              own: LifecycleOwner,
                              private val triggerObservers: Boolean
) : ViewModelProvider.Factory {

    /**
     * Held weakly so the factory does not keep the owner alive; once the owner is collected, the
     * view model gets null.
     */
    private val ownerRef = WeakReference(own)

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Accepts SectionViewmodel or any supertype of it, such as ViewModel itself; any other
        // class throws.
        if (modelClass.isAssignableFrom(SectionViewmodel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            val viewmodel = SectionViewmodel(app, ownerRef.get()) as DiscoveryViewmodel<ZpravySection>
            viewmodel.triggerObservers = triggerObservers
            return viewmodel as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
