package unnamed

import io.ktor.http.Url

/**
 * Cuts an encoded part out of the raw string of [currentUrl]. By [variant]:
 * 0 fragment, 1 password, 2 path, 3 path with query, 4 query, any other value user.
 */
class UrlPartExtractor(val currentUrl: Url, private val variant: Int) : () -> String? {
    override fun invoke(): String? = when (variant) {
        0 -> {
            // A missing '#' gives -1 + 1 = 0, which marks the empty case. In the example '#' is at
            // 27, so the result is "top".
            val fragmentStart = currentUrl.urlString.indexOf('#') + 1
            if (fragmentStart == 0) "" else currentUrl.urlString.substring(fragmentStart)
        }
        1 -> {
            val password = currentUrl.password
            // A null password stays null and an empty one gives "" without scanning, so slicing
            // only happens when text exists.
            when {
                password == null -> null
                password.isEmpty() -> ""
                else -> {
                    // In the example ':' is found at 11 and '@' at 14, so the result is "pw".
                    val passwordStart = currentUrl.urlString.indexOf(':', currentUrl.protocol.name.length + 3) + 1
                    val passwordEnd = currentUrl.urlString.indexOf('@')
                    currentUrl.urlString.substring(passwordStart, passwordEnd)
                }
            }
        }
        2 -> {
            // With no segments, "" is returned before any search.
            if (currentUrl.pathSegments.isEmpty()) {
                ""
            } else {
                val pathStart = currentUrl.urlString.indexOf('/', currentUrl.protocol.name.length + 3)
                if (pathStart == -1) {
                    ""
                } else {
                    // The path ends at '?' or '#', whichever comes first. In the example that is
                    // 19..23, giving "/a/b".
                    val pathEnd = currentUrl.urlString.indexOfAny(charArrayOf('?', '#'), pathStart)
                    if (pathEnd == -1) currentUrl.urlString.substring(pathStart) else currentUrl.urlString.substring(pathStart, pathEnd)
                }
            }
        }
        3 -> {
            val pathStart = currentUrl.urlString.indexOf('/', currentUrl.protocol.name.length + 3)
            if (pathStart == -1) {
                ""
            } else {
                // Only '#' ends this variant, so the query stays: "/a/b?q=1".
                val fragmentStart = currentUrl.urlString.indexOf('#', pathStart)
                if (fragmentStart == -1) currentUrl.urlString.substring(pathStart) else currentUrl.urlString.substring(pathStart, fragmentStart)
            }
        }
        4 -> {
            // The same +1 trick as for the fragment applies. In the example the query is 24..27,
            // giving "q=1".
            val queryStart = currentUrl.urlString.indexOf('?') + 1
            if (queryStart == 0) {
                ""
            } else {
                val fragmentStart = currentUrl.urlString.indexOf('#', queryStart)
                if (fragmentStart == -1) currentUrl.urlString.substring(queryStart) else currentUrl.urlString.substring(queryStart, fragmentStart)
            }
        }
        else -> {
            val user = currentUrl.user
            when {
                user == null -> null
                user.isEmpty() -> ""
                else -> {
                    val userStart = currentUrl.protocol.name.length + 3
                    // The user name ends at ':' when a password follows, otherwise at '@'. In the
                    // example that is 8..11, giving "ann".
                    val userEnd = currentUrl.urlString.indexOfAny(charArrayOf(':', '@'), userStart)
                    currentUrl.urlString.substring(userStart, userEnd)
                }
            }
        }
    }
}
