/*
 * Tells RecyclerView's DiffUtil how timeline items wrapped in WrapContent match between an old and
 * a new list. Both checks compare the wrapped content: documents by uid plus update time, ads as
 * always equal, other objects by equals. A null list counts as empty.
 */
package cz.obrirel.seznamzpravy.util

import androidx.recyclerview.widget.DiffUtil
import cz.obrirel.cns.model.AdModel
import cz.obrirel.cns.model.Document
import cz.obrirel.common.viewmodel.WrapContent

/**
 * [DiffUtil] callback pro polozky casove osy
 */
class ZpravyTimelineDiffUtilCallback(val oldList: List<WrapContent<*>>?, val newList: List<WrapContent<*>>?) : DiffUtil.Callback() {

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldList?.get(oldItemPosition)?.content
        val newItem = newList?.get(newItemPosition)?.content
        // dokumenty porovnavam podle uid a casu aktualizace, reklamy jen podle typu
        return if (oldItem == null || newItem == null) {
            // Two null contents match; a null against a value doesn't.
            oldItem == newItem
        } else if (oldItem::class.java == newItem::class.java) {
            if (oldItem is Document && newItem is Document) {
                ((oldItem.uid == newItem.uid) && (oldItem.updated == newItem.updated))
            } else if (oldItem is AdModel && newItem is AdModel) {
                // Any two ads count as the same item, so replacing one ad with another causes no
                // remove or insert.
                true
            } else {
                oldItem == newItem
            }
        } else {
            false
        }
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldList?.get(oldItemPosition)?.content
        val newItem = newList?.get(newItemPosition)?.content
        // reklamy povazuji za stejne, jinak vracim vystup z areItemsTheSame
        return if (oldItem is AdModel && newItem is AdModel) {
            true
        } else {
            // Contents equal identity here, so a document with unchanged uid and update time is
            // not rebound.
            areItemsTheSame(oldItemPosition, newItemPosition)
        }
    }

    override fun getNewListSize(): Int = newList?.size ?: 0

    override fun getOldListSize(): Int = oldList?.size ?: 0
}
