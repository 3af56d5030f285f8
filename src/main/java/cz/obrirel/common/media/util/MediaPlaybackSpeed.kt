package cz.obrirel.common.media.util

/**
 * The playback speeds offered for podcasts and TTS, slowest first.
 */
enum class MediaPlaybackSpeed(val value: Float) {
    VERY_SLOW(0.5f),
    SLOW(0.75f),
    DEFAULT(1f),
    MILDLY_FASTER(1.25f),
    FAST(1.5f),
    VERY_FAST(1.75f),
    DOUBLE_SPEED(2f);

    companion object {
        val defaultPlaybackSpeed: Float
            get() = DEFAULT.value

        /**
         * Without JvmName, this function and the property's getter would both compile to
         * getDefaultPlaybackSpeed.
         */
        @JvmName("defaultPlaybackSpeedFun")
        fun getDefaultPlaybackSpeed(): Float = defaultPlaybackSpeed
    }
}
