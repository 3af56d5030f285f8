package unnamed

import io.ktor.client.HttpClientConfig

/**
 * Ktor client configuration of the advert requests: every status comes back as a response, since
 * CommonRequest and Vast.parseFromUri dispatch on the status themselves.
 */
object ClientConfig {
    /**
     * With expectSuccess false, Ktor throws no exception for 4xx or 5xx statuses.
     */
    val configure: HttpClientConfig<*>.() -> Unit = {
        expectSuccess = false
    }
}
