/*
 * Binds a single promo card: it loads the background as a bitmap from the schemed URL, with a disk
 * cache strategy picked by CnsUtil, and fills in the title and button text.
 */
package cz.obrirel.seznamzpravy.home.holder

import android.view.View
import com.bumptech.glide.Glide
import cz.obrirel.cns.layout.organism.PromoSingleStaticContent
import cz.obrirel.cns.util.CnsUtil
import cz.obrirel.common.recycler.holder.BaseViewHolder
import cz.obrirel.common.util.CommonUtil
import cz.obrirel.seznamzpravy.R
import cz.obrirel.seznamzpravy.databinding.ItemOrganismPromoSingleBinding
import unnamed.SwitchClickListener

class ZpravyPromoSingleViewHolder(view: View) : BaseViewHolder<PromoSingleStaticContent>(view) {

    private val binding = ItemOrganismPromoSingleBinding.bind(view)

    override fun bind(item: PromoSingleStaticContent) {
        item.backgroundUrl?.let {
            CnsUtil.decideDiskCacheStrategy(Glide.with(itemView.context).asBitmap().load(CommonUtil.schemed(it)), it)
                .into(binding.promoImage)
        }

        binding.promoTitle.text = item.title
        binding.promoButton.text = item.buttonContent
        // SwitchClickListener handles the click under case 25 and receives the promo item and this
        // holder.
        binding.promoButton.setOnClickListener(SwitchClickListener(item, this, 25))
    }

    override fun getLayout(): Int {
        return R.layout.item_organism_promo_single
    }
}
