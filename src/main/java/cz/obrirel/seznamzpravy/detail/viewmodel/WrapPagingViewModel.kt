/*
 * Ties a wrappable view model to the detail pager's adapter, exposed as `adapter`. Changes to the
 * model's `observableLD` go to a `FontChangeObserver` built with this wrapper.
 */
package cz.obrirel.seznamzpravy.detail.viewmodel

import androidx.appcompat.app.AppCompatActivity
import cz.obrirel.cns.viewmodel.IWrappableViewmodel
import cz.obrirel.seznamzpravy.detail.adapter.DetailFragmentAdapter
import unnamed.FontChangeObserver

/**
 * Connects an IWrappableViewmodel to the DetailFragmentAdapter
 */
class WrapPagingViewModel(val act : AppCompatActivity, vm: IWrappableViewmodel, a: DetailFragmentAdapter) {
    val adapter = a

    init {
        val w = FontChangeObserver(this, vm)
        // The activity is the lifecycle owner, so updates arrive only while it is active and the
        // observer is removed when it is destroyed.
        vm.observableLD.observe(act, w)
    }
}
