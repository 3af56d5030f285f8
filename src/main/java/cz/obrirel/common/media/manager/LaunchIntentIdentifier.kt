package cz.obrirel.common.media.manager

/**
 * Which screen the media notification opens: the default player, or the online TTS (live) screen.
 */
enum class LaunchIntentIdentifier {
    DEFAULT,
    /**
     * ONLINE_TTS also puts the notification on the online channel instead of the media channel.
     */
    ONLINE_TTS
}
