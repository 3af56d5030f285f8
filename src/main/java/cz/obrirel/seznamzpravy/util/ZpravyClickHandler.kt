/*
 * Handles link clicks for the news site: URLs are matched by host, document links open
 * DetailActivity, and a document UID is cut from the end of a link's path.
 */
package cz.obrirel.seznamzpravy.util

import android.app.Activity
import android.net.Uri
import cz.obrirel.cns.util.ILinkClickHandler
import cz.obrirel.seznamzpravy.detail.DetailActivity

object ZpravyClickHandler : ILinkClickHandler {

    override fun getMatchingHosts(): List<String> =
        listOf("seznamzpravy.cz", "www.seznamzpravy.cz")

    override fun isDevOrTest(): Boolean = false

    /**
     * The match is a case-insensitive substring test on the host, so any host containing one of
     * the listed names matches, and a URL without a host never matches.
     */
    fun containsMatchingHost(url: String): Boolean =
        Uri.parse(url).let { uri ->
            getMatchingHosts().any { uri.host?.contains(it, true) ?: false }
        }

    /**
     * Passes true only when the current activity is a DetailActivity that already shows a
     * document, and false in every other case.
     */
    override fun onOtherDocumentLinkClick(act: Activity, id: String) {
        (act as? DetailActivity)?.takeIf { it.docId != null }?.apply {
            DetailActivity.startActivityFromDocLink(act, id, null, true)
        } ?: DetailActivity.startActivityFromDocLink(act, id, null, false)
    }

    /**
     * The scheme-specific part is parsed again and its last path segment is split on hyphens, so
     * "some-title-123" yields "123"; trailing empty pieces are dropped first.
     */
    override fun getDocUidFromUri(uri: Uri): String? =
        Uri.parse(uri.schemeSpecificPart).lastPathSegment?.split("-".toRegex())?.dropLastWhile { it.isEmpty() }
            ?.toTypedArray()?.let { it[it.size - 1] }
}
