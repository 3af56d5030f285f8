/*
 * Sets up the navigation drawer's section list and its error handling for MainActivity. On
 * construction it gets the DrawerViewmodel and resets its paging and items. It then wires the
 * recycler to the view model's adapter, registers itself as an observer of the activity's
 * lifecycle, and starts the first fetch. Errors are shown in the drawer's error container. When a
 * connection is established, the list is fetched again only if it is still empty. On resume, if
 * errors are pending and the network is available, it notifies the error manager.
 */
package cz.obrirel.seznamzpravy.drawer

import android.view.ViewGroup

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.material.navigation.NavigationView

import cz.obrirel.cns.error.IBasicErrorHandler
import cz.obrirel.cns.request.OffsetPagingRequest
import cz.obrirel.common.error.ErrorManager
import cz.obrirel.common.error.IError
import cz.obrirel.common.util.CommonUtil
import cz.obrirel.common.viewmodel.WrapContent
import cz.obrirel.seznamzpravy.MainActivity
import cz.obrirel.seznamzpravy.R
import cz.obrirel.seznamzpravy.discovery.model.ZpravySection
import cz.obrirel.seznamzpravy.error.ZpravyErrorFactory

import java.lang.ref.WeakReference

class DrawerManager(act: MainActivity) : IBasicErrorHandler, DefaultLifecycleObserver {

    override var errorLifecycleOwner: LifecycleOwner? = null
    override lateinit var errorManager: ErrorManager
    override val errors = ArrayList<IError>()
    lateinit var drawerVM: DrawerViewmodel
    var drawer: NavigationView? = null

    override val homeTab: Int get() = 0
    override fun getErrorScreenContainer(position: Int): ViewGroup?
    {
        return drawer?.findViewById<ViewGroup>(R.id.drawerError)
    }

    override fun getErrorDialogContainer(position: Int): ViewGroup? = null

    init {
        this.errorManager = ErrorManager(act, this, ZpravyErrorFactory)
        this.drawer = act.binding.mainDrawer.navView

        val factory = DrawerViewmodelFactory(act.application, act)
        val recycler = act.binding.mainDrawer.drawerRecycler
        // A ViewModelProvider keyed on the activity can hand back an existing view model with its
        // earlier offset and items, which is why both are reset before fetching.
        drawerVM = ViewModelProvider(act, factory)[DrawerViewmodel::class.java]

        // restart paging from the beginning and drop previously loaded items
        (drawerVM.request as? OffsetPagingRequest<WrapContent<ZpravySection>>)?.offset = 0
        drawerVM.items.value?.clear()

        drawerVM.lifecycleOwner = WeakReference(act)
        recycler.adapter = drawerVM.adapter
        recycler.layoutManager = LinearLayoutManager(act)
        recycler.itemAnimator = null

        this.init(act.lifecycle)
        act.lifecycle.addObserver(this)
        drawerVM.fetch(this, false)
    }

    override fun connectionEstablished() {
        // Refetches only when nothing is loaded, so a regained connection does not reload a list
        // that is already shown.
        if (drawerVM.items.value.isNullOrEmpty()) drawerVM.fetch(this, false)
    }

    override fun onResume(owner: LifecycleOwner) {
        super<DefaultLifecycleObserver>.onResume(owner)
        if (errors.isNotEmpty() && CommonUtil.isNetworkAvailable(drawerVM.getApplication()))
            errorManager?.connectionEstablished()
    }
}
