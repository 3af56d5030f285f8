package cz.obrirel.seznamzpravy.detail.holder

import androidx.lifecycle.LifecycleOwner
import cz.obrirel.seznamzpravy.bookmark.model.BookmarkableLink
import java.lang.ref.WeakReference

/**
 * Holders whose links can be bookmarked. The lifecycle owner is held weakly.
 */
interface IBookmarkableViewHolder {
    var lifecycleOwner: WeakReference<LifecycleOwner>
    val bookmarkableLinks: List<BookmarkableLink>
}
