/*
 * Binds a document card (article, video or gallery) on top of the bookmarkable base. After the
 * base bind, it builds a two-font info line of date and author, fills the author view and records
 * the document as the downloadable item. Promo cards also toggle the online indicator. Dates
 * prefer the last update, image URLs are sized by view type, and bookmark state lives in a
 * per-holder LiveData that the base class fills and observes.
 */
package cz.obrirel.seznamzpravy.home.holder

import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.MutableLiveData
import cz.obrirel.cns.model.Document
import cz.obrirel.cns.model.IDownloadable
import cz.obrirel.cns.model.Media
import cz.obrirel.cns.model.Trims
import cz.obrirel.cns.viewmodel.ITimelineViewmodel
import cz.obrirel.common.util.kexts.getActivity
import cz.obrirel.common.util.kexts.setVisible
import cz.obrirel.seznamzpravy.R
import cz.obrirel.seznamzpravy.ZpravyUserActivity
import cz.obrirel.seznamzpravy.util.ZpravyDateFormatter
import cz.obrirel.seznamzpravy.util.ZpravyUtil
import cz.obrirel.seznamzpravy.widget.CustomTypeFaceSpan

/**
 * Base zpravy document view holder responsible for showing mainly documents like: article, video, gallery
 *
 * @param view
 * @property promo flag to distinguish if document should be displayed as promo doc
 */
class ZpravyDocumentViewHolder(view: View,
                               val promo: Boolean = false,
                               bookmark: Boolean = false) : ZpravyBookmarkableDocumentViewHolder(view, bookmark) {

    /**
     * Data holders
     */
    override var downloadableDoc: IDownloadable? = null
    private val authorView: TextView? = view.findViewById(R.id.doc_author)
    private val infoView: TextView? = view.findViewById(R.id.doc_info)
    /**
     * Starts false and is the single instance isBookmarked returns for this holder's lifetime, so
     * every base bind posts into and observes the same object.
     */
    private val bookmarkedState: MutableLiveData<Boolean> = MutableLiveData(false)

    override fun bind(item: Document) {
        // Delegates with a null viewmodel, so both entry points run the same steps.
        this.bind(item, null)
    }

    override fun bind(item: Document, vm: ITimelineViewmodel?) {

        super.bind(item, vm)

        /**
         * Construct info string from document
         */
        val dateFont = Typeface.create(ResourcesCompat.getFont(itemView.context, R.font.montserrat_medium), Typeface.NORMAL)
        val infoFont = Typeface.create(ResourcesCompat.getFont(itemView.context, R.font.montserrat_semi_bold), Typeface.NORMAL)

        val sb = StringBuilder()
        // The builder is empty here, so its length after the append equals the date's length. For
        // a 10-character date, the medium font covers 0..10 and the semi-bold font covers 10 to
        // the end, which includes the divider and the uppercased author. An empty date leaves the
        // first span empty.
        val dateLength = sb.append(getFormattedDate(item)).length
        sb.append(" " + itemView.resources.getString(R.string.dot_divider) + " ")
        sb.append(ZpravyUtil.getAuthorFromDoc(item).uppercase())

        val sps = SpannableString(sb.toString())
        sps.setSpan(CustomTypeFaceSpan(null, dateFont), 0, dateLength, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        sps.setSpan(CustomTypeFaceSpan(null, infoFont), dateLength, sps.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)

        infoView?.text = sps
        // The author view gets the same author without uppercasing.
        authorView?.text = ZpravyUtil.getAuthorFromDoc(item)

        downloadableDoc = item

        if (this.promo) {
            // Only promo cards change the online indicator, and a layout without it is skipped.
            this.itemView.findViewById<ViewGroup>(R.id.online_indicator)?.setVisible(item.isOnline())
        }
    }

    override fun getFormattedDate(item: Document): CharSequence {
        // A null or empty last-update date falls back to the publication date; if that is also
        // null, an empty string is returned.
        val date = item.dateOfLastUpdate.let { if (!it.isNullOrEmpty()) it else item.dateOfPublication }
        return if (date != null) {
            ZpravyDateFormatter.getFormattedDateTime(itemView.context, date)
        } else ""
    }

    override fun resizeCropImgUrl(media: Media?): String? {
        // Sizing follows the view type: the vertical item is 142 dp wide with the default trim,
        // the promo uses the display's maximum width with the square trim, and any other type uses
        // the timeline image width in pixels. Null media yields null.
        return when(itemViewType) {
            R.layout.item_document_vertical -> {
                media?.resizeByWidthDp(itemView.context, 142f, media.trims?.get(Trims.TrimType.DEFAULT))
            }
            R.layout.item_promo_document -> {
                media?.resizeDisplayMaxWidth(itemView.context, media.trims?.get(Trims.TrimType.SQUARE))
            }
            else -> {
                media?.resizeByWidthPx(itemView.context, itemView.resources.getDimensionPixelSize(R.dimen.timeline_image_width), media.trims?.get(Trims.TrimType.DEFAULT))
            }
        }
    }

    override fun getLayout(): Int {
        return R.layout.item_document
    }


    override fun getUserActivity(): ZpravyUserActivity? {
        // Null when the view's activity is not a ZpravyUserActivity.
        return (itemView.getActivity() as? ZpravyUserActivity)
    }

    override fun isBookmarked(): MutableLiveData<Boolean> {
        return bookmarkedState
    }


}
