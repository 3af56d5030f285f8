/*
 * Checks ErrorManager with two screen-severity errors and stub callbacks that hand back one
 * container. The test factory records the retry callback it is given and adds its screen to the
 * container. It counts how often the manager reports a shown screen. Invoking the recorded retry
 * runs the retry action of the error on screen and leaves the other error active.
 */
package cz.obrirel.common

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import cz.obrirel.common.error.ErrorManager
import cz.obrirel.common.error.ErrorModel
import cz.obrirel.common.error.IErrorFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Error screens: an error of the shown tab gets its screen from the factory; retry resolves it and runs it once. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class CommonErrorScreenTest {

    @Test
    fun errorOfTheShownTabIsShownThenRetriedOnce() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val tabContainer = FrameLayout(activity)
        // Counters are captured by the stub objects so their calls can be checked after the errors
        // are raised.
        var shown = 0
        var retried = 0
        var retry: () -> Unit = {}
        val callbacks = object : ErrorManager.IErrorCallbacks {
            override fun connectionEstablished() {}
            override fun connectionLost() {}
            override fun onErrorScreenShow() { shown++ }
            override fun onErrorScreenHide() {}
            override fun getErrorDialogContainer(position: Int): ViewGroup? = null
            override fun getErrorScreenContainer(position: Int): ViewGroup = tabContainer
        }
        val factory = object : IErrorFactory {
            override fun createScreen(container: ViewGroup?, error: ErrorModel, triggerRetryStrategy: () -> Unit): ViewGroup {
                // Keeping the callback lets the test act as the screen's retry button.
                retry = triggerRetryStrategy
                // The container is never null here because getErrorScreenContainer always returns
                // tabContainer.
                return FrameLayout(activity).also { container!!.addView(it) }
            }
            override fun createDialog(context: ViewGroup?, error: ErrorModel, triggerRetryStrategy: () -> Unit): ViewGroup? = null
        }
        val manager = ErrorManager(activity, callbacks, factory)
        manager.onError(ErrorModel(0, ErrorModel.ERROR_SCREEN, retryAction = { retried++ }))
        // A second error, with a different first argument, is raised while the first is on screen.
        manager.onError(ErrorModel(1, ErrorModel.ERROR_SCREEN, retryAction = { retried += 10 }))

        // Both errors led to one shown screen and one child view, so the second did not add its
        // own screen.
        assertEquals(1, shown)
        assertEquals(1, tabContainer.childCount)
        assertEquals(View.VISIBLE, manager.errorScreenContainers[0]!!.visibility)
        retry()
        // Only the first error's action ran: 1, not 11 as it would be if the second action also
        // ran.
        assertEquals(1, retried)
        assertTrue(0 !in manager.getActiveErrors())
        // Retrying clears only the error it ran for; the other stays active.
        assertTrue(1 in manager.getActiveErrors())
    }
}
