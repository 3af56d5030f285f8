/*
 * Builds an ErrorModel from an error observer's settings and passes it to the handler's error
 * manager, either at once or after a LiveData flag turns true. The handler is held weakly, so
 * nothing is reported once it is gone.
 */
package cz.obrirel.common.error

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import java.lang.ref.WeakReference

interface IError {
    val retryAction: () -> Unit
    val errCallback: (errModel: ErrorModel) -> Unit
    val warningText: Int
    val homeTabOverride: Int?
    val showErrorObservable: LiveData<Boolean>?
    val errorHandler: WeakReference<IErrorHandler>

    /**
     * The model targets homeTabOverride when it is set, else the handler's homeTab; errCallback
     * runs at once, even when display is deferred.
     */
    fun notifyManager(severity: Int, warningText: Int, reason: Int) {
        errorHandler.get()?.apply {
            val errModel = ErrorModel(
                homeTabOverride ?: homeTab,
                severity, warningText, reason, retryAction
            )
            val observable = showErrorObservable
            if (observable != null && errorLifecycleOwner != null) {
                // Show the error only once the observable allows it, observed on the main thread
                Handler(Looper.getMainLooper()).post {
                    errorLifecycleOwner?.let { owner ->
                        observable.observe(owner, object : Observer<Boolean> {
                            override fun onChanged(show: Boolean) {
                                if (show) {
                                    // Removing the observer before reporting makes the error show
                                    // only once, on the first true value.
                                    observable.removeObserver(this)
                                    errorManager.onError(errModel)
                                }
                            }
                        })
                    }
                }
            } else {
                errorManager.onError(errModel)
            }
            errCallback(errModel)
        }
    }
}
