package cz.obrirel.exo2.iface

import android.os.Parcelable

/**
 * Contains fields for Analytics (startit)
 */
interface Analytics : Parcelable {

    /**
     * This is title article
     */
    val videoName: String

    /**
     * This is context eg articles,...
     */
    val context: String?

    /**
     * Type of the video e.g. game_clup.
     */
    val videoType: String

    /**
     * Id to selected context eg articleId,...
     */
    val contextId: String?

    /**
     * Author name that wrote the article.
     */
    val authorName: String?

    /**
     * Article cause e.g. cause=podcast, play_podcast, play_preroll, play_postroll,...
     */
    val cause: String?

    /**
     * This is type of source video or originator of video player
     */
    val service: String

    /**
     * Source, serves as identification where the video came from.
     */
    val sectionName: String

    /**
     * Possible values: [["hp","*","01","02", "03", "04", "05"]] [["st","*","01","02","03"]] Serve as identification where the video came from. st or hp identify source, *,01 … 3 are example b-testing groups.
     */
    val dopSrc: String?

    /**
     * Identifier to horizontal position in discovery.
     */
    val dopSeqNoHp: String?

    /**
     * Identifier to stream position in vertical discovery.
     */
    val dopSeqNoSt: Int?

    /**
     * Identifier to horizontal testing groups.
     */
    val dopAbVariantHp: String?

    /**
     * Identifier to stream testing groups.
     */
    val dopAbVariantSt: Int?

    val apid: String?

    /**
     * Used for [dopSrc] Validate player from player
     */
    val vpid: String?

    /**
     * This is custom identifier
     */
    val videoId: String

    /**
     * This is id showId from player
     */
    val showId: Int

    /**
     * This is referrer of page
     */
    val referrer: String?

    /**
     * Is True if the video is played in PIP mode
     */
    val isPip: Boolean

    /**
     * Is True if the video is played in Podcast mode
     */
    val isPodcastMode: Boolean

    /**
     * The map of custom analytics directly. Values must be primitive types.
     */
    val customAttributes: Map<String, Any?>
}
