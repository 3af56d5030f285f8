/*
 * Routes a clicked link inside the app: mailto links go to a mail app, links to the current
 * article can scroll it, numeric links to other articles on the app's hosts open them, other
 * services get a hook, and anything else opens as a web page. The implementer supplies the hosts,
 * the id extraction and the opening of another document, while the other hooks default to doing
 * nothing. onLinkClick normalizes the URL before deciding, and it reaches
 * lastInstanceHandleOverride and showWebPage only when no earlier branch handled the link.
 */
package cz.obrirel.cns.util

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import androidx.recyclerview.widget.RecyclerView
import cz.obrirel.cns.model.Document
import cz.obrirel.common.util.CommonUtil
import java.text.Normalizer

interface ILinkClickHandler {

    /**
     * override this if your app has more test/dev/stage environments
     */
    fun isDevOrTest(): Boolean {
        return false
    }

    /**
     * hosts handled by your app
     */
    fun getMatchingHosts(): List<String>

    /**
     * Override this to resolve urls of other services your app handles;
     * return true when the url was handled.
     */
    fun serviceSpecificResolve(act: Activity, uri: Uri): Boolean {
        return false
    }

    fun getDocUidFromUri(uri: Uri): String?

    fun onLinkClick(act: Activity?, origUrl: String, recycler: RecyclerView?, currentDetail: Document? = null) {
        if (act == null || TextUtils.isEmpty(origUrl)) {
            return
        }

        // strip diacritics from the url
        @Suppress("NAME_SHADOWING")
        var origUrl = Normalizer.normalize(origUrl, Normalizer.Form.NFD)
        // NFD splits an accented letter into a base letter plus combining marks, and the regex
        // removes the marks, so "č" becomes "c".
        origUrl = origUrl.replace("\\p{InCombiningDiacriticalMarks}+".toRegex(), "")

        if (origUrl.startsWith("/")) {
            // A relative path is given the first host starting with "www", or else the first host,
            // which gives "//host/path"; with no hosts the path stays relative.
            val host = getMatchingHosts().firstOrNull { it.startsWith("www") } ?: getMatchingHosts().firstOrNull()
            if (!host.isNullOrEmpty())
                origUrl = "//$host$origUrl"
        }

        if (origUrl.startsWith("mailto:")) {
            val intent = Intent(Intent.ACTION_SENDTO).apply {
                data = Uri.parse(origUrl)
            }

            try {
                act.startActivity(intent)
                return
            } catch (e: ActivityNotFoundException) {
                // do nothing, just fall back to webpage opening
            }
        }

        val preParsedCorrectHost = CommonUtil.schemed(origUrl)
        var preParsedUrl = Uri.parse(preParsedCorrectHost)
        var url = preParsedUrl.toString()

        if (isDevOrTest()) {
            // replace the environment suffix of the host with the production one
            try {
                val suffixIndex = preParsedUrl.host!!.lastIndexOf(".")
                val envSuffix = preParsedUrl.host!!.substring(suffixIndex, preParsedUrl.host!!.length)
                url = url.replace(envSuffix, ".cz").replace("http://", "https://")
                preParsedUrl = Uri.parse(url)
            } catch (ex: Exception) {
                url = preParsedUrl.toString()
            }
        }

        val docId = getDocUidFromUri(preParsedUrl)

        // A link counts as same-domain only if its host is one of the app's hosts or is absent,
        // and its path contains "/clanek/".
        val isSameDomain = (getMatchingHosts().contains(preParsedUrl.host) || preParsedUrl.host == null) &&
                preParsedUrl.path?.contains("/clanek/") ?: false
        // The current article matches when the URL contains its slug or when the extracted id
        // equals its uid as text.
        val isSameArticle = currentDetail?.slug != null && (url.contains(currentDetail.slug!!) || (docId != null && docId == currentDetail.uid.toString()))

        var handled = false

        if (isSameDomain || isSameArticle) {

            if (isSameArticle) {
                val anchor = preParsedUrl.fragment
                // Within the same article only the "top" fragment does anything, scrolling to the
                // start; any other fragment, or none, ends the call without opening anything.
                when (anchor) {
                    null -> return
                    "top" -> {
                        recycler?.scrollToPosition(0)
                        handled = true
                    }
                    else -> return
                }
            } else if (docId != null && docId.matches("\\d+".toRegex())) {
                onOtherDocumentLinkClick(act, docId)
                handled = true
            }
        } else {
            handled = serviceSpecificResolve(act, preParsedUrl)
        }

        if (handled)
            return

        if (!lastInstanceHandleOverride(act, preParsedUrl))
            // origUrl is shown here, not url, so the page opens without diacritics and with its
            // host completed, but without the environment suffix replacement.
            CnsUtil.showWebPage(act, origUrl)
    }

    fun lastInstanceHandleOverride(act: Activity, uri: Uri): Boolean {
        return false
    }

    fun onOtherDocumentLinkClick(act: Activity, id: String)
}
