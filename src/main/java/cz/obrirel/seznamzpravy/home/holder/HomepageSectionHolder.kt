/*
 * Writes a section name into a title and makes the whole row clickable through a
 * SwitchClickListener, which receives the holder, the item and the constant 19.
 */
package cz.obrirel.seznamzpravy.home.holder

import android.view.View
import android.widget.TextView
import cz.obrirel.cns.layout.organism.SectionsStaticContent
import cz.obrirel.common.recycler.holder.BaseViewHolder
import cz.obrirel.seznamzpravy.R
import unnamed.SwitchClickListener

/**
 * view holder of a section item
 */
class HomepageSectionHolder(view : View) : BaseViewHolder<SectionsStaticContent.SectionDataItem>(view) {
    companion object {
        const val zero = 0
    }

    /**
     * Looked up once at construction; if the inflated layout has no section_title, construction
     * throws.
     */
    private val sectionTitleView: TextView = view.findViewById(R.id.section_title)

    override fun bind(item : SectionsStaticContent.SectionDataItem) {
        val name = item.name
        sectionTitleView.text = name

        itemView.setOnClickListener(SwitchClickListener(this@HomepageSectionHolder, item, 19))
    }

    override fun getLayout() = R.layout.item_section_hp
}
