/*
 * Carries a podcast's stream URL with its ad settings; unless given, every ad roll stays
 * disallowed and the ad site uses a shared default.
 */
package cz.obrirel.common.media.podcast.model

import cz.obrirel.common.media.MediaConstants

data class PodcastPlaybackData(
        val splURL: String,
        val adZoneId: Long? = null,
        val adSection: String? = null,
        val adSite: String = MediaConstants.PODCAST_DEFAULT_AD_SITE,
        val adPreRollAllowed: Boolean = false,
        val adMidRollAllowed: Boolean = false,
        val adPostRollAllowed: Boolean = false
)
