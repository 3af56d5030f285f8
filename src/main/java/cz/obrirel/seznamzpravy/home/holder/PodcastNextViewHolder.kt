package cz.obrirel.seznamzpravy.home.holder

import android.view.View
import android.widget.TextView
import cz.obrirel.cns.layout.organism.IOrganism
import cz.obrirel.cns.recycler.holder.FontScalableViewHolder
import cz.obrirel.seznamzpravy.R
import cz.obrirel.seznamzpravy.util.ZpravyUtil
import java.util.Locale
import unnamed.SwitchClickListener

/**
 * ViewHolder showing an underlined link to the next podcast
 */
class PodcastNextViewHolder(view: View) :
    FontScalableViewHolder<IOrganism>(view) {

    /**
     * Text view with the title
     */
    private val titleView: TextView = itemView.findViewById(R.id.title)

    override fun getLayout(): Int {
        return R.layout.item_next_podcast_layout
    }

    override fun bind(item: IOrganism) {
        // The click records the stat and opens the podcast tab (SwitchClickListener case 22).
        itemView.setOnClickListener(SwitchClickListener(this@PodcastNextViewHolder, item, 22))

        // The localized pattern receives the title as its format argument, and the whole result is
        // uppercased in the device locale.
        val titleText = itemView.context.getString(R.string.next_u).format(item.title)
        ZpravyUtil.underlineText(titleView, titleText.uppercase(Locale.getDefault()))
    }
}
