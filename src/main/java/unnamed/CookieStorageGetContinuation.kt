/*
 * Suspends while the cookie storage looks up the cookies held for the given URL.
 */
package unnamed

import io.ktor.client.plugins.cookies.AcceptAllCookiesStorage
import io.ktor.http.Url

internal suspend fun cookieStorageGetContinuation(storage: AcceptAllCookiesStorage, url: Url): Any? = storage.get(url)
