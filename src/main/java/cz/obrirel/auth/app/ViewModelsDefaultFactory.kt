/*
 * Wraps an activity as a no-argument function that returns its default ViewModelProvider.Factory,
 * read anew on each call.
 */
package cz.obrirel.auth.app

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class ViewModelsDefaultFactory(
    private val activity: ComponentActivity,
) : () -> ViewModelProvider.Factory {

    override operator fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
