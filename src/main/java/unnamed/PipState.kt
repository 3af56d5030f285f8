package unnamed

/**
 * Picture-in-picture state reported with the player analytics of a podcast: audio plays without a PiP window.
 */
internal object PipState {
    /**
     * Always false, so podcast analytics never report picture-in-picture.
     */
    val active: () -> Boolean = { false }
}
