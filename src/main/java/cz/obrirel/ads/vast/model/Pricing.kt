/*
 * Serializable holder of a numeric value, defaulting to zero, plus optional model and currency
 * strings.
 */
package cz.obrirel.ads.vast.model

import kotlinx.serialization.Serializable

@Serializable
class Pricing {
  var value: Double = 0.0
  var model: String? = null
  var currency: String? = null
}
