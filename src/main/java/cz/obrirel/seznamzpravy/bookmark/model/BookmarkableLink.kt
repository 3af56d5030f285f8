/*
 * Adapts a bookmark button, its bookmarked LiveData, a user activity and a downloadable document
 * to IBookmarkable, so bookmark code can read and observe them through one interface.
 */
package cz.obrirel.seznamzpravy.bookmark.model

import android.view.View

import androidx.lifecycle.MutableLiveData

import cz.obrirel.cns.model.IDownloadable
import cz.obrirel.seznamzpravy.ZpravyUserActivity
import cz.obrirel.seznamzpravy.bookmark.holder.IBookmarkable

class BookmarkableLink(
    private val bookmarkedLiveData: MutableLiveData<Boolean>,
    private var userActivity: ZpravyUserActivity?,
    override var downloadableDoc: IDownloadable?,
    private val bookmarkButton: View
) : IBookmarkable {
    override fun getUserActivity() = userActivity

    override fun getBookmarkButton() = bookmarkButton

    override fun isBookmarked() = bookmarkedLiveData
}
