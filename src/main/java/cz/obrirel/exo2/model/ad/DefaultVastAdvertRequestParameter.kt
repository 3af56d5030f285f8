/*
 * Immutable implementation of VastAdvertRequest.Parameter holding the zone id and requested size,
 * plus optional string fields that may each be null.
 */
package cz.obrirel.exo2.model.ad

import cz.obrirel.ads.vast.ssp.VastAdvertRequest

data class DefaultVastAdvertRequestParameter(
    override val zoneId: Long,
    override val width: Int,
    override val height: Int,
    override val externalId: String?,
    override val collocation: String?,
    override val section: String?,
    override val site: String?
): VastAdvertRequest.Parameter
