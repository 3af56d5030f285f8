/*
 * Shows the discussion footer of a document detail only for an open or paused discussion, with its
 * comment count. Otherwise it collapses the item to zero height. Each full bind also sets the
 * discussion label's typeface and gives the discussion card a ClickHandler built from the footer,
 * this holder, the code 4 and the document detail.
 */
package cz.obrirel.seznamzpravy.detail.holder

import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import cz.obrirel.cns.model.Discussion
import cz.obrirel.cns.model.DocumentDetailFooter
import cz.obrirel.cns.recycler.holder.DocumentDetailFooterViewHolder
import cz.obrirel.common.util.kexts.setLpheight
import cz.obrirel.common.util.kexts.setVisible
import cz.obrirel.seznamzpravy.R
import unnamed.ClickHandler

class ZpravyDocumentDetailFooterViewHolder(itemView: View) :
    DocumentDetailFooterViewHolder(itemView) {

    val discCountView: TextView = itemView.findViewById(R.id.discCount)
    val discView: TextView = itemView.findViewById(R.id.disc)
    private val discCardView: ViewGroup = itemView.findViewById(R.id.footerDiscCard)

    override fun bind(item: DocumentDetailFooter) {

        // Without a document detail, bind returns early, leaving visibility and listeners as the
        // previous bind set them.
        val documentDetail = item.documentDetail ?: return
        val discussion = documentDetail.discussion


        if (documentDetail.discussionStatus
            && discussion != null
            && (discussion.status == Discussion.DISCUSSION_STATUS.OPEN
                    || discussion.status == Discussion.DISCUSSION_STATUS.PAUSED)
        ) {
            // show
            itemView.visibility = View.VISIBLE
            // The hide branch sets height 0 on this reused holder, so showing must restore
            // WRAP_CONTENT.
            itemView.layoutParams = itemView.layoutParams.apply {
                height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
            // The count view is hidden only when the count equals Int.MIN_VALUE.
            discCountView.setVisible(discussion.count > Int.MIN_VALUE)
            discCountView.text = discussion.count.toString()
        } else {
            // hide
            itemView.visibility = View.GONE
            itemView.setLpheight(0)
        }
        discView.typeface = Typeface.create("sans-serif", Typeface.NORMAL)

        // Set in both branches, so a hidden footer's card still carries a listener.
        discCardView.setOnClickListener(
            ClickHandler(
                item,
                this,
                4,
                documentDetail
            )
        )
    }

    override fun getLayout() = R.layout.item_zpravy_document_detail_footer
}
