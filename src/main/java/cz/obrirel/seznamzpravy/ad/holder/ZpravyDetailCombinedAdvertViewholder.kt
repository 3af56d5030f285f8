package cz.obrirel.seznamzpravy.ad.holder

import android.view.ViewGroup

import cz.obrirel.seznamzpravy.R

class ZpravyDetailCombinedAdvertViewholder(parent: ViewGroup) : ZpravyCombinedAdvertViewholder(parent) {

    /**
     * Layout must provide image, title and adTag ids.
     */
    override val layout: Int get() {
        return R.layout.native_detail_ad_combined_layout
    }
}
