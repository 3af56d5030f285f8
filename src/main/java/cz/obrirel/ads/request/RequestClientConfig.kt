package cz.obrirel.ads.request

import io.ktor.client.HttpClientConfig
import unnamed.ClientConfig

/**
 * Configuration of the client all CommonRequests share: the same as the VAST client's.
 */
internal val requestClientConfig: HttpClientConfig<*>.() -> Unit = ClientConfig.configure
