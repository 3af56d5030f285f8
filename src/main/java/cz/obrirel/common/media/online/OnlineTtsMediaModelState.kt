package cz.obrirel.common.media.online

/**
 * State of an online (live) TTS item; parcelled by name.
 */
enum class OnlineTtsMediaModelState {
    /**
     * Parcelled by name, so renaming a constant breaks parcels already written.
     */
    UNKNOWN,
    UPCOMING,
    ACTIVE,
    FINISHED
}
