package cz.obrirel.seznamzpravy.bookmark.holder

import android.view.View
import androidx.lifecycle.MutableLiveData
import cz.obrirel.cns.model.IDownloadable
import cz.obrirel.seznamzpravy.ZpravyUserActivity

/**
 * [BaseDocumentViewHolder] that has additional data to support the document download and bookmarking
 */
interface IBookmarkable {

    /**
     * Null when the holder has no bookmark button.
     */
    fun getBookmarkButton(): View?

    fun getDownloadable(): IDownloadable? = downloadableDoc

    /**
     * Backs getDownloadable by default.
     */
    var downloadableDoc: IDownloadable?

    fun getUserActivity(): ZpravyUserActivity?

    fun isBookmarked(): MutableLiveData<Boolean>

}
