/*
 * Shows a section's name in a list row; the whole row is clickable through SwitchClickListener.
 */
package cz.obrirel.seznamzpravy.discovery.sections

import android.view.View
import android.widget.TextView

import cz.obrirel.common.recycler.holder.BaseViewHolder
import cz.obrirel.seznamzpravy.R
import cz.obrirel.seznamzpravy.discovery.model.ZpravySection

import unnamed.SwitchClickListener

class SectionViewHolder(view: View) : BaseViewHolder<ZpravySection>(view) {

    private val titleView: TextView = view.findViewById(R.id.title)

    override fun getLayout(): Int = R.layout.item_section

    override fun bind(item: ZpravySection) {
        titleView.text = item.name

        // A new listener replaces the old one on every bind, so a recycled row always acts on its
        // current item.
        itemView.setOnClickListener(SwitchClickListener(this, item, 17))
    }
}
