/*
 * Works like the sections view model but for topics: it passes 1 to DiscoveryViewmodel and keeps
 * the base class's shimmer count.
 */
package cz.obrirel.seznamzpravy.discovery.topics

import android.app.Application

import androidx.lifecycle.LifecycleOwner

import cz.obrirel.common.request.BaseRequest
import cz.obrirel.common.viewmodel.WrapContent
import cz.obrirel.seznamzpravy.discovery.DiscoveryViewmodel
import cz.obrirel.seznamzpravy.discovery.model.ZpravySection
import cz.obrirel.seznamzpravy.request.ZpravySectionsRequest

class TopicsViewmodel(app: Application,
                      own: LifecycleOwner?
) : DiscoveryViewmodel<ZpravySection>(app, own, 1) {

    override fun createRequest(): BaseRequest<WrapContent<ZpravySection>>? {
        // The request is built once and then reused, asking for up to 50 topic-type items starting
        // at offset 0.
        if (request == null) {
            request = ZpravySectionsRequest(
                app = getApplication(),
                type = ZpravySectionsRequest.ZPRAVY_SECTION_TYPE.TOPIC,
                limit = 50,
                offset = 0
            )
        }
        return request
    }
}
