/*
 * Drives OnlineTtsUpdateHandler with an in-memory IOnlineMediaRequest and a callback that pushes
 * event names into a blocking queue, so the test thread can wait for events raised while the
 * handler polls. The first test feeds two answers that share part 2 and expects loaded, started
 * with the active flag, then one update listing 1,2,3. The handler therefore adds only parts it
 * has not seen. The second test calls start twice and stop once, then checks that the request
 * stops being called.
 */
package cz.obrirel.common

import android.content.Context
import cz.obrirel.common.media.online.IOnlineHandlerCallback
import cz.obrirel.common.media.online.IOnlineMediaModel
import cz.obrirel.common.media.online.IOnlineMediaRequest
import cz.obrirel.common.media.online.OnlineTtsMediaModel
import cz.obrirel.common.media.online.OnlineTtsMediaModelPart
import cz.obrirel.common.media.online.OnlineTtsMediaModelState
import cz.obrirel.common.media.online.OnlineTtsUpdateHandler
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Live articles (TTS): the handler polls its request and reports a running broadcast, then the parts added to it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class CommonOnlineTtsPollingTest {

    /**
     * Parts differ only in their id and their last argument, the order.
     */
    private fun part(id: String, order: Long) = OnlineTtsMediaModelPart(id, "live", "t$id", null, null, "text $id", order)

    @Test
    fun aRunningBroadcastStartsAtItsLatestPartThenGetsTheNewParts() {
        val answers = LinkedBlockingQueue(listOf(
            listOf(part("1", 1), part("2", 2)),
            listOf(part("2", 2), part("3", 3))
        ))
        val request = object : IOnlineMediaRequest {
            // Once both answers are taken, poll returns null, so later calls report no model.
            override suspend fun call(context: Context?) = answers.poll()?.let {
                OnlineTtsMediaModel("live", "Live", 0, OnlineTtsMediaModelState.ACTIVE, null, it)
            }
            // Both refresh intervals are short so the second poll follows quickly; each wait below
            // allows up to 5 seconds.
            override fun getRefreshUpcomingInterval() = 10L
            override fun getRefreshActiveInterval() = 10L
        }
        val events = LinkedBlockingQueue<String>()
        val callback = object : IOnlineHandlerCallback {
            override fun onOnlineModelLoaded(model: IOnlineMediaModel?) { events.add("loaded") }
            override fun onOnlineModelUnknownState(model: IOnlineMediaModel?) { events.add("unknown") }
            // Records whether the start came from an active model; the first answer's state is
            // ACTIVE.
            override fun onOnlineModelStarted(model: IOnlineMediaModel, isActiveOrigin: Boolean) { events.add("started $isActiveOrigin") }
            override fun onActiveOnlineModelUpdated(model: IOnlineMediaModel) {
                events.add("updated " + model.dataset.joinToString(",") { it.mediaId })
            }
            override fun onOnlineModelAwaitBefore(model: IOnlineMediaModel) { events.add("await") }
            override fun onOnlineModelFinished(model: IOnlineMediaModel) { events.add("finished") }
            override fun onFinishedOnlineModelPlayback(model: IOnlineMediaModel) { events.add("playback finished") }
        }
        val handler = OnlineTtsUpdateHandler(RuntimeEnvironment.getApplication(), request, callback)
        handler.start()
        try {
            assertEquals("loaded", events.poll(5, TimeUnit.SECONDS))
            assertEquals("started true", events.poll(5, TimeUnit.SECONDS))
            // Part 2 comes in both answers but is listed once, after 1 and before 3.
            assertEquals("updated 1,2,3", events.poll(5, TimeUnit.SECONDS))
        } finally {
            // stop runs in finally, so polling ends even when an assertion fails.
            handler.stop()
        }
    }

    @Test
    fun stopRightAfterStartEndsThePolling() {
        val calls = java.util.concurrent.atomic.AtomicInteger()
        val request = object : IOnlineMediaRequest {
            override suspend fun call(context: Context?): OnlineTtsMediaModel? { calls.incrementAndGet(); return null }
            override fun getRefreshUpcomingInterval() = 10L
            override fun getRefreshActiveInterval() = 10L
        }
        val handler = OnlineTtsUpdateHandler(RuntimeEnvironment.getApplication(), request,
            java.lang.reflect.Proxy.newProxyInstance(javaClass.classLoader, arrayOf(IOnlineHandlerCallback::class.java)) { _, _, _ -> null } as IOnlineHandlerCallback)
        handler.start()
        // A second start must not leave another polling loop running after stop.
        handler.start()
        handler.stop()
        // The first wait lets any poll already in flight finish; the count taken after it must not
        // grow during the second wait.
        Thread.sleep(200)
        val polled = calls.get()
        Thread.sleep(200)
        assertEquals(polled, calls.get())
    }
}
