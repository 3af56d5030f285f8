package cz.obrirel.seznamzpravy.ad.holder

import android.view.View
import android.view.ViewGroup

import cz.obrirel.ads.ui.holder.VastAdvertViewHolder
import cz.obrirel.seznamzpravy.R
import cz.obrirel.seznamzpravy.databinding.NativeVastAdLayoutBinding

class ZpravyVastAdvertViewHolder (parent: ViewGroup) : VastAdvertViewHolder(parent) {

    override val layout: Int get() {
        return R.layout.native_vast_ad_layout
    }

    /**
     * Overrides initViews, not init.
     */
    override fun initViews(view: View) {

        // bind() takes the view that was already inflated and looks up its children; it does not
        // inflate a new one.
        val binding = NativeVastAdLayoutBinding.bind(view)

        playerContainer = binding.playerContainer
        exoAdvertPlayerView = binding.playerView
        advertMark = binding.advertMark
        adTagView = binding.adTag
    }
}
