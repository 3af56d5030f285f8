package cz.obrirel.spl.request

import android.net.Uri
import cz.obrirel.spl.SplUtils
import cz.obrirel.spl.template.Templates
import java.net.URL

/**
 * Encapsulates SPL request - allows to manipulate with demanded SPL type.
 *
 * To specify SDK's behaviour back for SPL2 response, you can check instances:
 *
 * - [Spl3Request] for SPL2.3 request
 * - [Spl4Request] for SPL2.4 request
 * - [Spl6Request] for SPL2.6 request
 * - [Spl7Request] for SPL2.7 request
 */
interface ISplRequest {
    /**
     * Returns initial SPL link, as delivered from server.
     *
     * @return SPL link, delivered from server
     */
    val splLink: String

    /**
     * Returns SPL version. For SPL2.4, it will return [SplVersion.SPL_2_4].
     *
     * @return version of demanded SPL
     */
    val splVersion: SplVersion

    /**
     * Returns complete SPL url. If url was not sent from server as complete, it will be
     * created from received SPL url with the requested SPL version appended.
     *
     * @return complete SPL url
     */
    val splUrl: URL
        get() = when {
            // The version string is appended directly with no separator, so a link that is not
            // complete must already end where the version belongs. Both branches construct
            // java.net.URL, which throws MalformedURLException when the schemed link is not a
            // valid URL.
            isSplUrlComplete -> URL(SplUtils.schemed(splLink))
            else -> URL("%s%s".format(SplUtils.schemed(splLink), splVersion.toString()))
        }

    /**
     * Returns complete SPL uri, parsed from [splUrl].
     *
     * @return complete SPL uri
     */
    val uri: Uri get() = Uri.parse(splUrl.toString())

    /**
     * True when [splLink] already ends with the SPL version, optionally followed by one of
     * [Templates.SPL_ENDINGS]; trailing commas are ignored.
     */
    val isSplUrlComplete: Boolean
        get() = splLink.trimEnd(',').endsWith(splVersion.toString(), ignoreCase = true) ||
                Templates.SPL_ENDINGS.any { entity ->
                    splLink.trimEnd(',').endsWith("$splVersion,$entity", ignoreCase = true)
                }
}
