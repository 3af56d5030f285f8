package cz.obrirel.ads.vast.model

import kotlinx.serialization.Serializable

/**
 * Represents Vast XML MediaFile item.
 */
@Serializable
class MediaFile {
    var id: String? = null
    var uri: String? = null
    var delivery: String? = null
    /** MIME type of the file. */
    var type: String? = null
    /**
     * Zero when the input omits the dimension or the bitrate.
     */
    var width: Int = 0
    var height: Int = 0
    var bitrate: Int = 0
    var codec: String? = null

    /**
     * Exact, case-sensitive match against the listed MIME types; a null type gives false.
     */
    fun isHls(): Boolean = type in MediaFileType.HLS.types

    fun isSpl(): Boolean = type in MediaFileType.SPL.types

    /**
     * The MIME types of each kind of media file.
     */
    enum class MediaFileType(vararg types: String) {
        MP4("video/mp4"),
        /**
         * Both spellings of the HLS MIME type count, so either one makes isHls true.
         */
        HLS("application/x-mpegURL", "application/vnd.apple.mpegurl"),
        AUDIO_MPEG("audio/mpeg", "audio/mp3"),
        SPL("application/x-spl+json");

        val types: List<String> = types.toList()
    }
}
