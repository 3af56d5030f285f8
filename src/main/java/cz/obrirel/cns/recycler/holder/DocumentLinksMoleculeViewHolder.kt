/*
 * Renders a document-links molecule as an optional HTML title above a list of link rows, each
 * inflated from a row layout and appended to linkGroup. bind fills the title, clears old rows,
 * sets the item's visibility from whether any links exist, and only then calls bindLinks. Each row
 * gets an image through Glide, a date from getFormattedDate, a title, and a click handler that
 * forwards to the weakly held clickListener. Subclasses can change trim, bindLinks and
 * getFormattedDate.
 */
package cz.obrirel.cns.recycler.holder

import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.text.HtmlCompat
import com.bumptech.glide.Glide
import cz.obrirel.cns.R
import cz.obrirel.cns.model.Link
import cz.obrirel.cns.model.Trims
import cz.obrirel.cns.molecule.DocumentLinksMolecule
import cz.obrirel.cns.util.CnsUtil
import cz.obrirel.common.recycler.holder.IClickableViewHolder
import cz.obrirel.common.recycler.holder.IClickableViewholderListener
import cz.obrirel.common.util.CommonUtil
import cz.obrirel.common.util.kexts.getActivity
import cz.obrirel.common.util.kexts.setVisible
import java.lang.ref.WeakReference

open class DocumentLinksMoleculeViewHolder(
    itemView: View
) :
    BaseContentViewHolder<DocumentLinksMolecule>(itemView),
    IClickableViewHolder {

    val linkGroup: ViewGroup = itemView.findViewById(R.id.links_group)
    val title: TextView? = itemView.findViewById(R.id.links_group_title)
    private var clickListenerRef: WeakReference<IClickableViewholderListener>? = null

    /**
     * Selects which entry of the media's trims is passed to resizeByWidthPx for each link image;
     * it is open so subclasses can pick another crop.
     */
    open var trim: Trims.TrimType = Trims.TrimType.DEFAULT

    override fun bind(item: DocumentLinksMolecule) {
        title?.also {
            CnsUtil.setTextWithLinks(
                it, HtmlCompat.fromHtml(
                    item.title.orEmpty(),
                    HtmlCompat.FROM_HTML_MODE_LEGACY
                )
            )
            // The title view is hidden when the title is null or empty, so no blank text line is
            // shown.
            it.setVisible(item.title.isNullOrEmpty().not())
        }

        // Holders are reused, so rows from a previous molecule are removed before new ones are
        // added; without this, rows would pile up across binds.
        linkGroup.removeAllViews()
        with(CommonUtil) {
            itemView.setVisibilityWithoutReservedSpace(
                item.links.isNotEmpty(),
                marginTop = R.dimen.links_margin_top
            )
        }

        if (item.links.isNotEmpty()) {
            bindLinks(item)
        }
    }

    open fun bindLinks(molecule: DocumentLinksMolecule) {
        molecule.links.forEach { link ->
            val context = itemView.context
            // The row is inflated without attaching and added at the end; a null result exits
            // bindLinks entirely through the non-local return, so later links are not added.
            val linkView = LayoutInflater.from(itemView.context).inflate(
                R.layout.item_molecule_document_link,
                linkGroup,
                false
            ) as ViewGroup?
            if (linkView == null) return
            val imageview = linkView.findViewById<ImageView>(R.id.link_image)
            val date = linkView.findViewById<TextView>(R.id.link_date)
            val titleView = linkView.findViewById<TextView>(R.id.link_title)

            (itemView.getActivity() as? AppCompatActivity)?.also {
                // Clicks are wired only when the host activity is an AppCompatActivity; otherwise
                // the row stays unclickable.
                if (it.lifecycle != null) {
                    linkView.setOnClickListener {
                        onLinkClicked(molecule, link)
                    }
                }
            }
            if (link.media != null) {
                // The image is requested at the timeline_image_width pixel size with the crop for
                // this.trim; when a link has no media, the ImageView keeps whatever the inflated
                // layout gives it.
                Glide.with(context)
                    .load(
                        link.media?.let { media ->
                            media.resizeByWidthPx(
                                context,
                                itemView.resources.getDimensionPixelSize(R.dimen.timeline_image_width),
                                link.media?.trims?.get(this.trim)
                            )
                        }
                    )
                    .into(imageview)
            }

            date.text = SpannableString(getFormattedDate(link))
            titleView.text = SpannableString(link.title)

            linkGroup.addView(linkView)
        }
    }

    /**
     * By default the date is shown verbatim as dateOfPublication, or as an empty string when that
     * is null; overriding this changes every row's date text.
     */
    open fun getFormattedDate(item: Link): CharSequence {
        return item.dateOfPublication.orEmpty()
    }

    private companion object {
        /**
         * Does nothing when no listener was set or the weak reference has already been cleared.
         */
        private fun DocumentLinksMoleculeViewHolder.onLinkClicked(
            molecule: DocumentLinksMolecule,
            link: Link,
        ) {
            this.clickListener?.onHolderClick(this, molecule, link)
        }
    }

    /**
     * Held through a WeakReference so this holder does not keep the listener alive; the getter
     * returns null once the listener has been collected.
     */
    override var clickListener
        get() = clickListenerRef?.get()
        set(value) {
            clickListenerRef = WeakReference(value)
        }

    override fun getLayout() = R.layout.item_molecule_document_links

}
