/*
 * Wraps an upstream flow so that, on collection, each section passes through
 * MappedSectionsCollector and is marked as not cached before reaching the downstream collector.
 */
package cz.obrirel.seznamzpravy.drawer

import cz.obrirel.common.viewmodel.WrapContent
import cz.obrirel.seznamzpravy.discovery.model.ZpravySection

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class MappedSectionsFlow(private val upstream: Flow<WrapContent<ZpravySection>>): Flow<WrapContent<ZpravySection>> {

    override suspend fun collect(collector: FlowCollector<WrapContent<ZpravySection>>) {
        upstream.collect(MappedSectionsCollector(collector))
    }
}
