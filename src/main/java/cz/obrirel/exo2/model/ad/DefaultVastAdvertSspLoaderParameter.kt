/*
 * Pairs an advert start time with an optional request parameter; @JvmOverloads lets Java callers
 * omit the parameter, which then defaults to null.
 */
package cz.obrirel.exo2.model.ad

import cz.obrirel.ads.vast.ssp.VastAdvertRequest
import cz.obrirel.ads.vast.ssp.VastAdvertSspLoader

data class DefaultVastAdvertSspLoaderParameter @JvmOverloads constructor(
    override val advertStartAtMs: Long,
    override val vastAdvertRequestParameter: VastAdvertRequest.Parameter? = null
): VastAdvertSspLoader.Parameter
