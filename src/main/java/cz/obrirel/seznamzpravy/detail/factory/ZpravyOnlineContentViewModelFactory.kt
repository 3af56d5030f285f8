/*
 * Builds the view model for the online content detail screen from the application, lifecycle
 * owner, error handler, adapter and layout manager it was constructed with, always passing false
 * as the fifth constructor argument.
 */
package cz.obrirel.seznamzpravy.detail.factory

import android.app.Application

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import cz.obrirel.cns.recycler.adapter.DetailAdapter
import cz.obrirel.cns.viewmodel.OnlineContentViewModel
import cz.obrirel.common.error.IErrorHandler
import cz.obrirel.seznamzpravy.detail.viewmodel.ZpravyOnlineContentViewModel

class ZpravyOnlineContentViewModelFactory(
    private val app: Application,
    private val lifecycleOwner: LifecycleOwner,
    private val errorHandler: IErrorHandler,
    private val adapter: DetailAdapter,
    private val layoutManager: LinearLayoutManager,
) :
    ViewModelProvider.Factory {
    /**
     * The check passes when the requested class is OnlineContentViewModel itself or one of its
     * supertypes, ViewModel included. Any other requested class, such as an unrelated view model,
     * falls through to the exception.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(OnlineContentViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return ZpravyOnlineContentViewModel(
                app,
                lifecycleOwner,
                errorHandler,
                adapter,
                false,
                layoutManager
            ) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
