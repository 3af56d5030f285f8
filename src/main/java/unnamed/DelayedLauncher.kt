/*
 * Holds untyped inputs and runs one of two actions, chosen by an integer, when invoked. Value 0
 * posts a search to the main thread, and any other value starts a homepage fetch coroutine on the
 * main dispatcher. The casts require the inputs to match the chosen case.
 */
package unnamed

import android.app.Activity
import android.os.Handler
import android.os.Looper
import cz.obrirel.cns.ads.IAdsActivity
import cz.obrirel.common.error.IErrorHandler
import cz.obrirel.seznamzpravy.discovery.search.SearchManager
import cz.obrirel.seznamzpravy.home.viewmodel.HomepageViewModel
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DelayedLauncher(
    private val owner: Any,
    private val dependency: Any,
    private val argument: Any,
    private val flag: Boolean,
    private val instance: Int
) : () -> Unit {
    override fun invoke() {
        // For example, instance 0 casts the owner to SearchManager and the argument to String,
        // while instance 1 or -5 both take the homepage branch.
        when (instance) {
            // Posting to the main looper runs the search after the current main-thread work, even
            // when invoke is already on that thread.
            0 -> Handler(Looper.getMainLooper()).post {
                (owner as SearchManager).performSearch(dependency as Activity, argument as String, flag)
            }
            // The homepage load is repeated with the same error handler and ads activity.
            else -> (owner as HomepageViewModel).launch(
                context = Dispatchers.Main,
                start = CoroutineStart.DEFAULT,
                block = {
                    (owner as HomepageViewModel).fetch(dependency as IErrorHandler, argument as IAdsActivity, flag)
                }
            )
        }
    }
}
