/*
 * Base view model that is its own coroutine scope. Coroutines launched in it run on the Default
 * dispatcher under a single Job, which onCleared cancels.
 */
package cz.obrirel.common.viewmodel

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner

import java.lang.ref.WeakReference

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel

abstract class BaseViewmodel(app: Application) : AndroidViewModel(app), LifecycleObserver, CoroutineScope {
    @get:JvmName("getLifecycleOwnerRef")
    var lifecycleOwner = WeakReference<LifecycleOwner>(null)
    private var job: Job = Job()

    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Default + job

    override fun onCleared() {
        super.onCleared()
        // Cancels the scope's Job, so running coroutines stop and later launches in this scope do
        // not run.
        cancel()
    }
}
