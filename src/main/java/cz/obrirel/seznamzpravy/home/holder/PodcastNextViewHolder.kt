package cz.obrirel.seznamzpravy.home.holder

import android.view.View
import android.widget.TextView
import cz.obrirel.cns.layout.organism.IOrganism
import cz.obrirel.cns.recycler.holder.FontScalableViewHolder
import cz.obrirel.seznamzpravy.R
import cz.obrirel.seznamzpravy.util.ZpravyUtil
import java.util.Locale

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
        itemView.setOnClickListener {
            // The click does nothing unless the organism has both a URL and a next id; the URL
            // itself is not used here.
            item.url?.let { url ->
                item.getNextId()?.let {
                    navigateToDocument(item, showNext = true).onEach { doc ->
                        val sdim = StringBuilder(doc.getSdimsLog()!!).append("|${item.STRIP_NAME}:next-${item.order}").toString()
                        doc.setSdimsLog(sdim)
                    }.collectWithActivity { (document) ->
                        openDocumentActivity(document)
                    }
                }
            }
        }

        // The localized pattern receives the title as its format argument, and the whole result is
        // uppercased in the device locale.
        val titleText = itemView.context.getString(R.string.next_u).format(item.title)
        ZpravyUtil.underlineText(titleView, titleText.uppercase(Locale.getDefault()))
    }
}
