/*
 * Holds on/off switches for an advert player; by default ad clicks, becoming noisy, media session
 * and event logging are on, the rest off.
 */
package cz.obrirel.ads.ui.media.player

data class AdvertPlayerInitializer(
    val hasPlayerHandleAdClicks: Boolean = true,
    val hasPlayerHandleAnalytics: Boolean = false,
    val hasPlayerHandleAudioFocus: Boolean = false,
    val hasPlayerHandleBecomingNoisy: Boolean = true,
    val hasPlayerHandleNotification: Boolean = false,
    val hasPlayerHandleMediaSession: Boolean = true,
    val hasPlayerHandleCast: Boolean = false,
    val isEventLoggerEnable: Boolean = true
)
