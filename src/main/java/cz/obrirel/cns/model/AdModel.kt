/*
 * Pairs a required width with an optional Ad as base content.
 */
package cz.obrirel.cns.model

import cz.obrirel.ads.model.Ad
import cz.obrirel.common.model.IBaseContent

open class AdModel(var requireWidth: Int) : IBaseContent {
    var ad: Ad? = null
}
