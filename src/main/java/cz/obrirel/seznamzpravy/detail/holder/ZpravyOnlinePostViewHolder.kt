/*
 * Formats each online post's date with ZpravyDateFormatter, using the holder's context and a true
 * flag, and shows an empty string for a null date.
 */
package cz.obrirel.seznamzpravy.detail.holder

import android.view.View

import cz.obrirel.cns.recycler.holder.OnlinePostViewHolder
import cz.obrirel.seznamzpravy.util.ZpravyDateFormatter

class ZpravyOnlinePostViewHolder(itemView: View, bindAsNested: Boolean) :
    OnlinePostViewHolder(itemView, bindAsNested) {

    override fun getFormattedDate(date: String?): String {
        return date?.let {
            ZpravyDateFormatter.getFormattedDateTime(
                itemView.context,
                it,
                true
            )
        } ?: ""
    }
}
