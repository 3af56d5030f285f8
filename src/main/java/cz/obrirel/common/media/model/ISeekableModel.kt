package cz.obrirel.common.media.model

/**
 * Media whose playback position can be moved (seek bar, seek actions); TTS is not.
 */
interface ISeekableModel
