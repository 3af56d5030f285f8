/*
 * Extends the native base model with impression trackers taken from eventTrackers.impress, and
 * with the response-level confirm URL passed in by the caller.
 */
package cz.obrirel.ads.model

import cz.obrirel.ads.utils.JsonUtil
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.contentOrNull

@Serializable
abstract class NativeSklikModel: NativeBaseModel {

    var eventTrackers: MutableList<String> = ArrayList()
    var confirmImpUrl: String? = null

    constructor(input: JsonObject?, confirmUrl: String?) : super(input) {
        input?.let {
            with(JsonUtil) { it.optJsonObject("eventTrackers") }?.let { et ->
                with(JsonUtil) { et.optJsonArray("impress") }?.let { ja ->
                    for (je in ja) {
                        // Only primitive elements with non-empty content are kept; objects, arrays
                        // and JSON nulls are skipped.
                        with(JsonUtil) { je.asJsonPrimitive() }?.let { str ->
                            val tracker: String? = str.contentOrNull
                            tracker?.let { tr ->
                                if (tr.isNotEmpty())
                                    eventTrackers.add(tr)
                            }
                        }
                    }
                }
            }
        }
        // Stored even when input is null.
        this.confirmImpUrl = confirmUrl
    }
}
