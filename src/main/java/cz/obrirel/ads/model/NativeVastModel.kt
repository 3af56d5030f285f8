package cz.obrirel.ads.model

import cz.obrirel.ads.vast.model.VastTagModel
import kotlinx.serialization.Serializable

/**
 * Native entry of a VAST ad: the parsed VAST tag to play.
 */
@Serializable
class NativeVastModel : NativeBaseModel {
    val vastTagModel: VastTagModel

    constructor(vastTagModel: VastTagModel) : super(vastTagModel) {
        this.vastTagModel = vastTagModel
        // Every entry of this class is typed VAST, whatever the tag holds.
        type = NativeType.VAST
    }

    override fun toString(): String = "NativeVastModel{vastTagModel=$vastTagModel}"
}
