/*
 * Abstract base for models, with four constructors taking a JSON object, JSON array, string or
 * VAST tag; each accepts null and ignores its argument.
 */
package cz.obrirel.ads.model

import cz.obrirel.ads.vast.model.VastTagModel
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject

@Serializable
abstract class BaseModel {

    constructor(jsonObject: JsonObject?)

    constructor(jsonArray: JsonArray?)

    constructor(string: String?)

    constructor(vast: VastTagModel?)
}
