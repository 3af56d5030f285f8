package cz.obrirel.seznamzpravy.bookmark.model

import android.view.View

import androidx.lifecycle.MutableLiveData

import cz.obrirel.cns.model.IDownloadable
import cz.obrirel.seznamzpravy.ZpravyUserActivity
import cz.obrirel.seznamzpravy.bookmark.holder.IBookmarkable

class BookmarkableLink(
    private val bookmarkedLiveData: MutableLiveData<Boolean>,
    override var userActivity: ZpravyUserActivity?,
    override var downloadableDoc: IDownloadable?,
    override val bookmarkButton: View
) : IBookmarkable {
    /**
     * Returns the caller's LiveData itself, so changes through it reach every observer of that
     * same instance.
     */
    override fun isBookmarked() = bookmarkedLiveData
}
