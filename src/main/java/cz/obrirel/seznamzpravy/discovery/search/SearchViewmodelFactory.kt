/*
 * Builds SearchViewmodel instances for ViewModelProvider, handing each one the stored application,
 * lifecycle owner, query and triggerObservers flag.
 */
package cz.obrirel.seznamzpravy.discovery.search

import android.app.Application

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import java.lang.ref.WeakReference

class SearchViewmodelFactory(private val app: Application, own: LifecycleOwner, private val query: String?, private val triggerObservers: Boolean) : ViewModelProvider.Factory {

    /**
     * Only a weak reference is held, so the factory does not keep the owner alive. get() can then
     * return null, which the viewmodel accepts.
     */
    private val ownerRef = WeakReference(own)

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {

        if (modelClass.isAssignableFrom(SearchViewmodel::class.java)) {
            return SearchViewmodel(app, ownerRef.get(), query).apply {
                this.query = this@SearchViewmodelFactory.query
                // triggerObservers is set after construction, so it is still false while the
                // viewmodel's init block runs.
                this.triggerObservers = this@SearchViewmodelFactory.triggerObservers
            } as T
        } else {

        throw IllegalArgumentException("Unknown ViewModel class")
    }
}

}
