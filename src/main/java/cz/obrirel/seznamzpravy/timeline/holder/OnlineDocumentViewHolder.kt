/*
 * Binds a live-coverage document: a header joining the formatted date and upper-cased author in
 * two fonts, a load-more label that depends on how many posts are not yet loaded, and one inflated
 * row per loaded post with its time and title. The shared base bind runs first, then this holder
 * fills its own views and stores the document as downloadableDoc. Bookmark state lives in a
 * holder-local LiveData that starts false. The header date shows time only when no posts are
 * loaded.
 */
package cz.obrirel.seznamzpravy.timeline.holder

import android.graphics.Paint
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.MutableLiveData
import cz.obrirel.cns.model.Document
import cz.obrirel.cns.model.IDownloadable
import cz.obrirel.cns.model.Media
import cz.obrirel.cns.model.Post
import cz.obrirel.cns.model.Trims
import cz.obrirel.cns.viewmodel.ITimelineViewmodel
import cz.obrirel.common.util.kexts.getActivity
import cz.obrirel.common.util.kexts.setVisible
import cz.obrirel.seznamzpravy.R
import cz.obrirel.seznamzpravy.ZpravyUserActivity
import cz.obrirel.seznamzpravy.home.holder.ZpravyBookmarkableDocumentViewHolder
import cz.obrirel.seznamzpravy.util.ZpravyDateFormatter
import cz.obrirel.seznamzpravy.util.ZpravyUtil
import cz.obrirel.seznamzpravy.widget.CustomTypeFaceSpan

/**
 * Holder of an online document that lists its posts and offers loading of more of them.
 */
class OnlineDocumentViewHolder(view: View, handleClick: Boolean = false) :
    ZpravyBookmarkableDocumentViewHolder(view, handleClick) {

    override fun isBookmarked(): MutableLiveData<Boolean> = bookmarked

    override fun getUserActivity(): ZpravyUserActivity? = itemView.getActivity() as? ZpravyUserActivity

    /**
     * Requests the image scaled to the timeline image width in pixels, passing the media's DEFAULT
     * trim when there is one; null media gives a null URL.
     */
    override fun resizeCropImgUrl(media: Media?): String? {
        return media?.resizeByWidthPx(
            itemView.context,
            itemView.resources.getDimensionPixelSize(R.dimen.timeline_image_width),
            media.trims?.get(Trims.TrimType.DEFAULT)
        )
    }

    override fun getLayout(): Int = R.layout.item_document_online

    private val docInfo: TextView? = view.findViewById(R.id.doc_info)

    private val onlineItems = view.findViewById<ViewGroup>(R.id.online_items)

    private val loadMore = view.findViewById<TextView>(R.id.load_more)

    private val bookmarked = MutableLiveData(false)

    override var downloadableDoc: IDownloadable? = null


    /**
     * Binding without a view model delegates to the two-argument form with null.
     */
    override fun bind(item: Document) {
        bind(item, null)
    }

    override fun bind(item: Document, vm: ITimelineViewmodel?) {
        super.bind(item, vm)

        val regular = Typeface.create(
            ResourcesCompat.getFont(itemView.context, R.font.montserrat_medium),
            Typeface.NORMAL
        )

        val boldItalic = Typeface.create(
            ResourcesCompat.getFont(itemView.context, R.font.montserrat_semi_bold),
            Typeface.NORMAL
        )

        val sb = StringBuilder()
            .append(getFormattedDate(item))
        // dateLength marks where the date ends, so the two font spans split exactly there.
        val dateLength = sb.length
        // The text is the date, a space, the divider resource, a space and the upper-cased author;
        // e.g. a 6-character date gives dateLength 6, and the second span covers index 6 to the
        // end, divider included.
        val s1 = sb.append(" ${itemView.resources.getString(R.string.dot_divider)} ")
            .append(ZpravyUtil.getAuthorFromDoc(item).uppercase())
        val spannableString = SpannableString(s1.toString())
        // Medium font over the date, semi-bold over the divider and author.
        spannableString.setSpan(CustomTypeFaceSpan(null, regular), 0, dateLength, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        spannableString.setSpan(CustomTypeFaceSpan(null, boldItalic), dateLength, spannableString.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        docInfo?.text = spannableString
        downloadableDoc = item

        // Posts still to load; e.g. postsCount 10 with 3 loaded gives 7, which falls into the else
        // branch.
        val postsDiffCount = item.postsCount - item.posts.size

        // update button
        loadMore.text = when (postsDiffCount) {
            in Int.MIN_VALUE..-1 -> {
                itemView.resources.getString(R.string.online_load_more_timeline_0)
            }
            in 0..1 -> {
                val res = if (item.posts.isNullOrEmpty())
                    itemView.resources.getString(R.string.online_load_all_timeline_1)
                else
                    itemView.resources.getString(R.string.online_load_more_timeline_1)
                res
            }
            in 2..4 -> {
                val res = if (item.posts.isNullOrEmpty()) {
                    val string = itemView.resources.getString(R.string.online_load_all_timeline_2)
                    string.format(postsDiffCount)
                } else {
                    val string = itemView.resources.getString(R.string.online_load_more_timeline_2)
                    string.format(postsDiffCount)
                }
                res
            }
            else -> {
                var res = if (item.posts.isNullOrEmpty()) {
                    val string = itemView.resources.getString(R.string.online_load_all_timeline_3)
                    string.format(postsDiffCount)
                } else {
                    val string = itemView.resources.getString(R.string.online_load_more_timeline_3)
                    string.format(postsDiffCount)
                }
                res
            }
        }
        // OR keeps the existing paint flags and adds the underline.
        loadMore.paintFlags = loadMore.paintFlags or Paint.UNDERLINE_TEXT_FLAG

        if (item.posts?.isNotEmpty() == true) {
            onlineItems.setVisible(true)
            // Old rows are cleared first so a recycled holder does not append to the previous
            // document's posts.
            onlineItems.removeAllViews()
            for (obj: Post in item.posts) {
                // If inflation does not yield a ViewGroup, the loop stops and the remaining posts
                // get no row.
                val cell = LayoutInflater.from(itemView.context)
                    .inflate(R.layout.item_online_post_timeline, onlineItems, false) as ViewGroup?
                    ?: break
                val postDate = cell.findViewById<TextView>(R.id.post_date)
                val postTitle = cell.findViewById<TextView>(R.id.post_title)

                // The last update time wins when present, else the publication date; if both are
                // null, an empty string goes to the formatter.
                val publishDate = if (obj.dateOfLastUpdate.isNullOrEmpty())
                    obj.dateOfPublication
                else
                    obj.dateOfLastUpdate

                postDate.text = ZpravyDateFormatter.getTimeOnly(publishDate ?: "")

                postTitle.text = obj.title
                onlineItems.addView(cell)
            }
        } else {
            onlineItems.setVisible(false)
        }
    }



    /**
     * Prefers the last update over the publication date. Without loaded posts it shows date and
     * time, with posts date only, since each post row shows its own time; no date gives empty
     * text.
     */
    override fun getFormattedDate(item: Document): CharSequence {
        val date = if (item.dateOfLastUpdate.isNullOrEmpty()) item.dateOfPublication else item.dateOfLastUpdate
        return if (date != null) {
            if (item.posts.isNullOrEmpty())
                ZpravyDateFormatter.getFormattedDateTime(itemView.context, date)
            else
                ZpravyDateFormatter.getFormattedDateOnly(itemView.context, date)
        } else ""
    }
}
