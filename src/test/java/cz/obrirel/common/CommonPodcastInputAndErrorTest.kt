/*
 * Checks how the podcast GraphQL inputs serialize and how two errors are merged. Input objects are
 * turned into JSON and compared with the keys and defaults they must send. Two errors of different
 * severity, type and retry action are merged and the result is inspected and retried.
 */
package cz.obrirel.common

import cz.obrirel.common.error.ErrorModel
import cz.obrirel.common.media.podcast.request.query.filter.EpisodeFilterByInput
import cz.obrirel.common.media.podcast.request.query.filter.WebCategoryFilterByInput
import cz.obrirel.common.media.podcast.request.query.order.ChannelOrderByInput
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Rules the podcast GraphQL inputs and the error screens rest on. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class CommonPodcastInputAndErrorTest {

    @Test
    fun podcastInputsSendOnlyTheirSetArgumentsUnderTheirKeys() {
        // Unset filter arguments are left out, and idChannel is written under the key id_channel.
        assertEquals("""{"id_channel":5}""", EpisodeFilterByInput(idChannel = 5).toJSONObject().toString())
        // Even with no arguments, this filter sends populated as true.
        assertEquals("""{"populated":true}""", WebCategoryFilterByInput().toJSONObject().toString())
        val order = ChannelOrderByInput(field = ChannelOrderByInput.ChannelOrder.RANK).toJSONObject()
        // Direction defaults to ascending, and the enum field is written in lower case.
        assertEquals("asc", order.getString("direction"))
        assertEquals("rank", order.getString("field"))
    }

    @Test
    fun mergedErrorsKeepTheHigherSeverityAndTheNetworkTypeAndRetryBoth() {
        var retries = 0
        val a = ErrorModel(1, ErrorModel.ERROR_DIALOG, type = ErrorModel.GENERAL, retryAction = { retries++ })
        val b = ErrorModel(1, ErrorModel.ERROR_SCREEN, type = ErrorModel.NETWORK, retryAction = { retries += 10 })
        val merged = ErrorModel.mergeErrors(a, b)
        assertEquals(ErrorModel.ERROR_SCREEN, merged.severity)
        assertEquals(ErrorModel.NETWORK, merged.type)
        merged.retryAction()
        // The merged retry runs both actions: 1 from a plus 10 from b gives 11.
        assertEquals(11, retries)
        // One merge counts once.
        assertEquals(1, merged.mergeCounter)
    }
}
