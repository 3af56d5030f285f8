/*
 * Loads an author's timeline through the section timeline view model and overrides only the
 * request, so the id sent is prefixed: "123" becomes "author_123".
 */
package cz.obrirel.seznamzpravy.timeline

import android.app.Application
import cz.obrirel.cns.model.ITimeline
import cz.obrirel.common.request.BaseRequest
import cz.obrirel.seznamzpravy.request.ZpravyTimelineRequest

class AuthorTimelineViewModel(
    app: Application,
    timelineId: String,
    position: Int
) : ZpravyTimelineViewModel(app, timelineId, position) {

    override fun createRequest(): BaseRequest<ITimeline>? {
        // author timelines are requested under the "author_" prefixed id
        return ZpravyTimelineRequest(getApplication(), "author_$timelineId") as BaseRequest<ITimeline>
    }
}
