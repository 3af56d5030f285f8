/*
 * Parses VAST data through the Vast instance, passing null as the input.
 */
package unnamed

import cz.obrirel.ads.vast.Vast

internal class VastParseContinuation(private val vast: Vast) {
    suspend fun parse() = this.vast.parseFromXml(null)
}
