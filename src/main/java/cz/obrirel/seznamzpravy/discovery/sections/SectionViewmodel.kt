/*
 * Feeds the discovery base class with sections, passing it 0 and setting a paging shimmer count of
 * 2.
 */
package cz.obrirel.seznamzpravy.discovery.sections

import android.app.Application

import androidx.lifecycle.LifecycleOwner

import cz.obrirel.common.request.BaseRequest
import cz.obrirel.common.viewmodel.WrapContent
import cz.obrirel.seznamzpravy.discovery.DiscoveryViewmodel
import cz.obrirel.seznamzpravy.discovery.model.ZpravySection
import cz.obrirel.seznamzpravy.request.ZpravySectionsRequest

class SectionViewmodel(app: Application,
                       own: LifecycleOwner?
) : DiscoveryViewmodel<ZpravySection>(app, own, 0) {

    override val PAGING_SHIMMER_COUNT = 2

    override fun createRequest(): BaseRequest<WrapContent<ZpravySection>>? {
        // The request is built lazily and then reused, so later calls return the same request:
        // section type, up to 50 items, starting at offset 0.
        if (request == null) {
            request = ZpravySectionsRequest(
                app = getApplication(),
                type = ZpravySectionsRequest.ZPRAVY_SECTION_TYPE.SECTION,
                limit = 50,
                offset = 0
            )
        }
        return request
    }
}
