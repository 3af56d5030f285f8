package unnamed

import android.view.View
import androidx.lifecycle.Observer
import cz.obrirel.common.user.SznUserProvider
import cz.obrirel.seznamzpravy.ZpravyUserActivity
import cz.obrirel.seznamzpravy.bookmark.model.BookmarkableLink
import cz.obrirel.seznamzpravy.detail.holder.ZpravyDocumentLinksMoleculeViewHolder
import cz.obrirel.seznamzpravy.util.ZpravyUtil

/**
 * Keeps the save button of a linked document in step with its bookmark state: the icon shows the
 * state, the click saves or removes (or asks to log in).
 */
class BookmarkObserver(
    private val activity: ZpravyUserActivity,
    private val saveButton: View,
    private val bookmarkableLink: BookmarkableLink,
    private val holder: ZpravyDocumentLinksMoleculeViewHolder
) : Observer<Boolean> {
    override fun onChanged(value: Boolean) {
        val userProvider = SznUserProvider.getInstance(activity)
        // The icon depends on the current user as well as the saved flag, and the user value may
        // be null.
        ZpravyUtil.setBookmarkIconState(userProvider.userLD.value, saveButton, value)
        // The click listener is replaced on every change rather than set once.
        saveButton.setOnClickListener(ZpravyUtil.getDownloadButtonClickListener(bookmarkableLink, userProvider))
    }
}
