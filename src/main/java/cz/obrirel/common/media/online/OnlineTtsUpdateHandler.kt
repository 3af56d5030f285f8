package cz.obrirel.common.media.online

import android.content.Context
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Class holding state of handling online TTS model.
 */
class OnlineTtsUpdateHandler(
    private val context: Context,
    val request: IOnlineMediaRequest,
    private val callback: IOnlineHandlerCallback
) : CoroutineScope {
    /**
     * Each read creates a fresh Job, so coroutines launched from separate reads share no parent
     * and cancelling one leaves the others running.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.IO + Job()

    /** Refresh coroutine job */
    private var refreshJob: Job? = null

    /** Currently handled model */
    var model: OnlineTtsMediaModel? = null

    private val _finished = AtomicBoolean(false)

    /** True if the content is finished */
    val isFinished: AtomicBoolean
        get() = _finished

    /**
     * Notify the handler model that one part was finished
     */
    fun notifyPartFinished(ttsPart: OnlineTtsMediaModelPart) {
        val model = model ?: return

        // Finished is set before the callback so the callback already sees isFinished as true.
        if (model.isFinishedAndLastPart(ttsPart)) {
            _finished.set(true)
            callback.onOnlineModelFinished(model)
        }
    }

    /**
     * Starts handling the model, stopping any previous refreshing first
     */
    fun start() {
        stop()
        startRefreshing()
    }

    /**
     * Cancels the refresh job
     */
    fun stop() {
        refreshJob?.cancel()
        refreshJob = null
    }

    private fun startRefreshing() {
        refreshJob = CoroutineScope(coroutineContext).launch {
            // Re-reads the model on every pass, so a replaced model changes the next interval.
            while (isActive) {
                refresh()
                delay(getRefreshInterval(model))
            }
        }
    }

    /**
     * Fetches the latest data and reports it: the first answer by its state, later ones merged into the handled model
     */
    private suspend fun refresh() {
        val newModel = request.call(context) ?: return
        val current = model
        if (current == null) {
            model = newModel
            callback.onOnlineModelLoaded(newModel)
            when (newModel.state) {
                OnlineTtsMediaModelState.UNKNOWN -> callback.onOnlineModelUnknownState(newModel)
                OnlineTtsMediaModelState.UPCOMING -> callback.onOnlineModelAwaitBefore(newModel)
                OnlineTtsMediaModelState.ACTIVE -> callback.onOnlineModelStarted(newModel, true)
                OnlineTtsMediaModelState.FINISHED -> {
                    callback.onOnlineModelStarted(newModel, false)
                    stop()
                }
            }
            return
        }
        val wasActive = current.state == OnlineTtsMediaModelState.ACTIVE
        current.update(newModel)
        request.onUpdate()
        if (current.state == OnlineTtsMediaModelState.ACTIVE && !wasActive) {
            callback.onOnlineModelStarted(current, false)
        } else if (wasActive) {
            callback.onActiveOnlineModelUpdated(current)
        }
        if (current.isFinished) stop()
    }

    /**
     * Active models refresh with the active interval, upcoming ones wait at most until their start
     */
    private fun getRefreshInterval(model: IOnlineMediaModel?): Long =
        when (model?.state) {
            OnlineTtsMediaModelState.ACTIVE -> request.getRefreshActiveInterval()
            OnlineTtsMediaModelState.UPCOMING -> {
                // Example: start in 30 s with an upcoming interval of 60 s waits 30 s; a start
                // already passed uses the active interval.
                val timeToStart = model!!.startTime - System.currentTimeMillis()
                if (timeToStart < 0) request.getRefreshActiveInterval()
                else minOf(timeToStart, request.getRefreshUpcomingInterval())
            }
            else -> request.getRefreshUpcomingInterval()
        }
}
