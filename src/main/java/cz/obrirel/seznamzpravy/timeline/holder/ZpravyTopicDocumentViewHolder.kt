/*
 * Binds a document within a topic, adding a play icon, a divider and a formatted duration when its
 * caption carries a video of non-zero length. The shared base bind runs first, then the video
 * views are set and the document is stored as downloadableDoc. Bookmark state is a holder-local
 * LiveData starting false, and the header date prefers the last update over publication.
 */
package cz.obrirel.seznamzpravy.timeline.holder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import cz.obrirel.cns.model.Document
import cz.obrirel.cns.model.IDownloadable
import cz.obrirel.cns.model.Media
import cz.obrirel.cns.model.Trims
import cz.obrirel.cns.viewmodel.ITimelineViewmodel
import cz.obrirel.common.util.CommonUtil
import cz.obrirel.common.util.kexts.getActivity
import cz.obrirel.common.util.kexts.setVisible
import cz.obrirel.seznamzpravy.R
import cz.obrirel.seznamzpravy.ZpravyUserActivity
import cz.obrirel.seznamzpravy.home.holder.ZpravyBookmarkableDocumentViewHolder
import cz.obrirel.seznamzpravy.util.ZpravyDateFormatter

/**
 * Document holder that shows articles within topic itself, with the video duration
 * when the caption holds a video.
 */
class ZpravyTopicDocumentViewHolder(
    view: View,
    handleClick: Boolean = false
) : ZpravyBookmarkableDocumentViewHolder(view, handleClick) {


    private val docDuration: TextView? = view.findViewById(R.id.doc_duration)
    private val dateDivider: TextView? = view.findViewById(R.id.date_divider)
    private val iconPlay: ImageView? = view.findViewById(R.id.icon_play)
    private val bookmarked = MutableLiveData(false)

    override var downloadableDoc: IDownloadable? = null

    override fun isBookmarked(): MutableLiveData<Boolean> = bookmarked

    override fun getUserActivity(): ZpravyUserActivity? = itemView.getActivity() as? ZpravyUserActivity

    override fun bind(item: Document) {
        bind(item, null)
    }

    override fun bind(item: Document, vm: ITimelineViewmodel?) {
        super.bind(item, vm)

        // A missing caption, video or duration counts as 0 and hides all three video views; both
        // branches set all three, so a recycled holder never keeps the previous item's visibility.
        val duration = item.caption?.video?.duration?.toLong() ?: 0L
        if (duration == 0L) {
            dateDivider?.setVisible(false)
            docDuration?.setVisible(false)
            iconPlay?.setVisible(false)
        } else {
            dateDivider?.setVisible(true)
            docDuration?.setVisible(true)
            iconPlay?.setVisible(true)
            docDuration?.text = CommonUtil.formatMediaLengthToString(duration)
        }
        downloadableDoc = item
    }



    /**
     * Requests the image at the timeline image width in pixels, using the DEFAULT trim when
     * present; null media gives null.
     */
    override fun resizeCropImgUrl(media: Media?): String? {
        return media?.resizeByWidthPx(
            itemView.context,
            itemView.resources.getDimensionPixelSize(R.dimen.timeline_image_width),
            media.trims?.get(Trims.TrimType.DEFAULT)
        )
    }

    override fun getLayout(): Int = R.layout.item_document_topic

    /**
     * Always shows date and time; if both dates are null, the text is empty.
     */
    override fun getFormattedDate(item: Document): CharSequence {
        val date = if (item.dateOfLastUpdate.isNullOrEmpty()) item.dateOfPublication else item.dateOfLastUpdate

        return if (date != null) {
            ZpravyDateFormatter.getFormattedDateTime(itemView.context, date)
        } else ""
    }
}
