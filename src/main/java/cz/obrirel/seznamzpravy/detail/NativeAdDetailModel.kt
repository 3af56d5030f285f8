/*
 * AdModel subtype that marks the native ad in the detail list.
 */
package cz.obrirel.seznamzpravy.detail

import cz.obrirel.cns.model.AdModel

class NativeAdDetailModel(adapterWidth : Int) : AdModel(adapterWidth)
