package cz.obrirel.seznamzpravy.drawer

import cz.obrirel.common.viewmodel.WrapContent
import cz.obrirel.seznamzpravy.discovery.model.ZpravySection

import kotlinx.coroutines.flow.FlowCollector

class MappedSectionsCollector(private val collector: FlowCollector<WrapContent<ZpravySection>>) : FlowCollector<WrapContent<ZpravySection>> {
    // Sections passing through here are freshly loaded, so they are marked as not cached
    override suspend fun emit(value: WrapContent<ZpravySection>) {
        // Mutates the incoming wrapper in place rather than copying it, so any other holder of the
        // same object also sees fromCache set to false.
        collector.emit(value.apply {
            content.fromCache = false
        })

    }
}
