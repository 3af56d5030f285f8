package cz.obrirel.seznamzpravy.ad.holder

import android.view.ViewGroup

import cz.obrirel.seznamzpravy.R

class ZpravyBigCombinedAdvertViewholder(parent: ViewGroup) : ZpravyCombinedAdvertViewholder(parent) {

    /**
     * Only the layout differs; init and bind come from the parent.
     */
    override val layout: Int get() {
        return R.layout.native_ad_big_combined_layout
    }


}
