/*
 * Reads the cookies stored for a URL, as a suspending call.
 */
package unnamed

import io.ktor.client.plugins.cookies.HttpCookies
import io.ktor.http.Url

suspend fun cookiesContinuation(cookies: HttpCookies, url: Url) = cookies.get(url)
