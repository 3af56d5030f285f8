package cz.obrirel.common.media.online

/**
 * One ordered part of an online TTS item and whether it has been played through.
 */
interface IOnlineTtsMediaModelPart {
    /**
     * Position of this part within its item.
     */
    val order: Long
    /**
     * Writable so a part can be marked as played.
     */
    var isFinished: Boolean
}
