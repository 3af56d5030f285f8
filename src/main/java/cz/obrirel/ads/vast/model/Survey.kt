/*
 * Serializable holder of optional uri, mime and type strings, each defaulting to null.
 */
package cz.obrirel.ads.vast.model

import kotlinx.serialization.Serializable

@Serializable
class Survey {
  var uri: String? = null
  var mime: String? = null
  var type: String? = null
}
