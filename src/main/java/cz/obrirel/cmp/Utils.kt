package cz.obrirel.cmp

import android.webkit.CookieManager

/**
 * Utils class.
 *
 */
internal object Utils {

    /**
     * Returns all cookies for specified URL.
     *
     * @param url URL to read the cookies for
     * @return cookie string, or an empty string when there are none
     */
    fun getCookies(url: String?): String? {
        // Null and empty URLs both return "" without querying CookieManager.
        if (url.isNullOrEmpty()) return ""

        // CookieManager returns null when no cookies exist; that is mapped to "" so callers never
        // see null.
        val result = CookieManager.getInstance().getCookie(url)
        return result ?: ""
    }
}
