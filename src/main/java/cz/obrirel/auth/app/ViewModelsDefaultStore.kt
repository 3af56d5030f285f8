/*
 * Function object that returns the given activity's ViewModelStore, looked up on each invocation
 * rather than captured.
 */
package cz.obrirel.auth.app

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ViewModelsDefaultStore(
    private val activity: ComponentActivity,
) : () -> ViewModelStore {

    override operator fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
