/*
 * Base for managers that keep the application Context and run work on Dispatchers.IO.
 */
package cz.obrirel.cns

import android.content.Context

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

abstract class BaseOfflineManager(context: Context) {

    private val applicationContext: Context = context.applicationContext

    val context: Context
        get() = applicationContext

    val coroutineContext: CoroutineContext
        get() = Dispatchers.IO + Job()

    val coroutineScope: CoroutineScope
        get() = CoroutineScope(this.coroutineContext)
}
