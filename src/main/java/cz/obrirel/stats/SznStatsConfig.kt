/*
 * Core settings: advertising ID use and the new-SID request, true by default.
 */
package cz.obrirel.stats

data class SznStatsConfig(val advertisingIdEnabled: Boolean, val requestNewSid: Boolean = true)
