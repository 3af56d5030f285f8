/*
 * Declares how an ErrorModel becomes a view, either a full screen or a dialog, each receiving a
 * retry trigger.
 */
package cz.obrirel.common.error

import android.view.ViewGroup

interface IErrorFactory {
    fun createScreen(
        container: ViewGroup?,
        error: ErrorModel,
        triggerRetryStrategy: () -> Unit
    ): ViewGroup?

    fun createDialog(
        context: ViewGroup?,
        error: ErrorModel,
        triggerRetryStrategy: () -> Unit = {}
    ): ViewGroup?
}
