/*
 * Immutable implementation of VastAdvertRequest.UserParameters; all fields except isPremium and
 * isSbr may be null.
 */
package cz.obrirel.exo2.model.ad

import cz.obrirel.ads.vast.ssp.VastAdvertRequest

data class DefaultSznExo2VastAdvertRequestUserParams(
    override val rusId: Long?,
    override val isPremium: Boolean,
    override val isSbr: Boolean,
    override val said: String?,
    override val sid: String?,
    override val euconsentv2: String?
): VastAdvertRequest.UserParameters
