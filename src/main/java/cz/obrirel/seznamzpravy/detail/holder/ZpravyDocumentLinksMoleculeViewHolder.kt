/*
 * Lists a molecule's links as inflated rows, each with image, date, author, title and save button,
 * and makes every row bookmarkable. bindLinks rebuilds both the row views and bookmarkableLinks
 * together, so entry i of the list belongs to row i. Each link gets a LiveData flag that starts at
 * false. An observer is attached to that flag only when lifecycleOwner already holds an owner at
 * bind time. A block launched in GlobalScope receives the link and its BookmarkableLink. Row
 * clicks go to a ClickHandler built from this holder, the molecule, the code 6 and the link.
 */
package cz.obrirel.seznamzpravy.detail.holder

import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import cz.obrirel.cns.model.Link
import cz.obrirel.cns.model.Trims
import cz.obrirel.cns.molecule.DocumentLinksMolecule
import cz.obrirel.cns.recycler.holder.DocumentLinksMoleculeViewHolder
import cz.obrirel.cns.util.CnsUtil
import cz.obrirel.common.util.kexts.getActivity
import cz.obrirel.common.util.kexts.setVisible
import cz.obrirel.seznamzpravy.R
import cz.obrirel.seznamzpravy.ZpravyUserActivity
import cz.obrirel.seznamzpravy.bookmark.model.BookmarkableLink
import cz.obrirel.seznamzpravy.util.ZpravyDateFormatter
import cz.obrirel.seznamzpravy.util.ZpravyUtil
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import unnamed.BookmarkObserver
import unnamed.ClickHandler
import unnamed.LinkBookmarkCoroutine
import java.lang.ref.WeakReference

class ZpravyDocumentLinksMoleculeViewHolder(itemView: View) :
    DocumentLinksMoleculeViewHolder(itemView),
    IBookmarkableViewHolder {

    private val titleGroupView: LinearLayout = itemView.findViewById(R.id.links_title_group)
    /**
     * Holds one entry per link of the molecule last passed to bindLinks.
     */
    override val bookmarkableLinks = mutableListOf<BookmarkableLink>()
    /**
     * Empty until set from outside; while empty, bindLinks attaches no bookmark observers.
     */
    override var lifecycleOwner: WeakReference<LifecycleOwner> = WeakReference(null)


    override fun bind(item: DocumentLinksMolecule) {
        super.bind(item)

        // The title group is hidden for a null or empty molecule title.
        titleGroupView.setVisible(!item.title.isNullOrEmpty())
    }

    override fun bindLinks(molecule: DocumentLinksMolecule) {
        // Both are cleared together so the list never keeps entries for rows that are no longer
        // shown.
        bookmarkableLinks.clear()
        linkGroup.removeAllViews()
        molecule.links.forEachIndexed { index, item ->

            val context = itemView.context
            // A null inflation result returns from bindLinks entirely, skipping this and later
            // links.
            val linkItemLayout =
                LayoutInflater.from(itemView.context).inflate(
                    R.layout.item_molecule_document_link,
                    linkGroup,
                    false
                ) as ViewGroup? ?: return

            val linkImage = linkItemLayout.findViewById<ImageView>(R.id.link_image)
            val date = linkItemLayout.findViewById<TextView>(R.id.link_date)
            val author = linkItemLayout.findViewById<TextView>(R.id.link_author)
            val dateInfoDivider = linkItemLayout.findViewById<TextView>(R.id.date_divider)
            val title = linkItemLayout.findViewById<TextView>(R.id.link_title)
            val linkDivider = linkItemLayout.findViewById<View>(R.id.link_divider)
            val saveButton = linkItemLayout.findViewById<View>(R.id.link_save_button)

            // Throws for any host activity that is not a ZpravyUserActivity, since
            // BookmarkableLink needs one.
            val zpravyActivity =
                itemView
                    .getActivity() as? ZpravyUserActivity
                    ?: throw Exception("Wrong activity type for BookmarkableLink")


            // Starts as not bookmarked until a value is posted to it.
            val bookmarked = MutableLiveData<Boolean>(false)
            val bookmarkableLink =
                BookmarkableLink(
                    bookmarked,
                    zpravyActivity,
                    item,
                    saveButton
                )
            this.bookmarkableLinks.add(bookmarkableLink)

            // The observer is bound to the owner's lifecycle and stops receiving updates once that
            // lifecycle is destroyed.
            lifecycleOwner.get()?.let { owner ->
                bookmarkableLink
                    .isBookmarked()
                    .observe(
                        owner,
                        BookmarkObserver(
                            zpravyActivity,
                            saveButton,
                            bookmarkableLink,
                            this
                        )
                    )
            }


            // GlobalScope ties the block to no lifecycle, so recycling the holder does not cancel
            // it.
            GlobalScope.launch(block = LinkBookmarkCoroutine(this, item, context, bookmarkableLink))
            linkItemLayout.setOnClickListener(
                ClickHandler(
                    this,
                    molecule,
                    6,
                    item
                )
            )

            val link = item.media
            // Links without media leave the image view unloaded.
            if (link != null) {
                val imageWidth =
                    itemView.resources
                        .getDimensionPixelSize(R.dimen.timeline_image_width)
                // Picks the DEFAULT trim if the media has one; otherwise null is passed on.
                val trims = item.media?.trims?.get(Trims.TrimType.DEFAULT)

                // Asks for an image URL sized to the timeline image width in pixels.
                val mediaUrl =
                    link.resizeByWidthPx(
                        itemView.context,
                        imageWidth,
                        trims
                    )

                // CnsUtil chooses the disk cache strategy from the URL before the request loads
                // into the row's image.
                Glide.with(context)
                    .load(mediaUrl)
                    .let { builder: RequestBuilder<Drawable> ->
                        CnsUtil.decideDiskCacheStrategy(builder, mediaUrl)
                    }
                    .into(linkImage)
            }

            date.text = SpannableString(getFormattedDate(item))

            val authorSpannable = SpannableString(ZpravyUtil.getAuthorFromLink(item))
            // The divider between date and author shows only when an author string is present.
            if (authorSpannable.isNotEmpty()) {
                dateInfoDivider.setVisible(true)
                author.text = authorSpannable
            } else {
                dateInfoDivider.setVisible(false)
            }

            title.text = SpannableString(item.title)
            // Only the first row hides its divider; every other row keeps the layout's default.
            if (index == 0) {
                linkDivider.setVisible(false)
            }


            linkGroup.addView(linkItemLayout)
        }
    }

    /**
     * Prefers the last-update date unless it is null or empty. For example, an empty update date
     * and a set publication date format the publication date. If the chosen date is null, the
     * result is an empty string.
     */
    override fun getFormattedDate(item: Link): CharSequence {
        val date = (if (item.dateOfLastUpdate.isNullOrEmpty()) item.dateOfPublication else item.dateOfLastUpdate)
            ?: return ""
        return ZpravyDateFormatter.getFormattedDateTime(itemView.context, date)
    }
}
