/*
 * Binds a promo card with a background image and two titled buttons, each of which opens its own
 * web page. The background loads as a bitmap from the schemed URL, with the cache strategy chosen
 * by CnsUtil for that URL, and nothing loads when the URL is null.
 */
package cz.obrirel.seznamzpravy.home.holder

import android.net.Uri
import android.view.View
import com.bumptech.glide.Glide
import cz.obrirel.cns.layout.organism.PromoDoubleStaticContent
import cz.obrirel.cns.util.CnsUtil
import cz.obrirel.common.recycler.holder.BaseViewHolder
import cz.obrirel.common.util.CommonUtil
import cz.obrirel.seznamzpravy.R
import cz.obrirel.seznamzpravy.databinding.ItemOrganismPromoDoubleBinding

class ZpravyPromoDoubleViewHolder(view: View) : BaseViewHolder<PromoDoubleStaticContent>(view) {

    private val binding = ItemOrganismPromoDoubleBinding.bind(view)

    override fun bind(item: PromoDoubleStaticContent) {
        item.backgroundUrl?.let {
            CnsUtil.decideDiskCacheStrategy(Glide.with(itemView.context).asBitmap().load(CommonUtil.schemed(it)), it)
                .into(binding.promoBackground)
        }

        binding.leftTitle.text = item.leftButtonTitle
        binding.leftButton.text = item.leftButtonContent
        // A click listener is set only when the URL is non-null, so in that case this bind leaves
        // the button's listener untouched.
        item.leftButtonUrl?.let { url ->
            binding.leftButton.setOnClickListener {
                CnsUtil.showWebPage(itemView.context, url)
            }
        }

        binding.rightTitle.text = item.rightButtonTitle
        binding.rightButton.text = item.rightButtonContent
        item.rightButtonUrl?.let { url ->
            binding.rightButton.setOnClickListener {
                CnsUtil.showWebPage(itemView.context, url)
            }
        }
    }

    override fun getLayout(): Int {
        return R.layout.item_organism_promo_double
    }
}
