/*
 * Callbacks that CnsTextToSpeech sends its manager over an engine's lifetime: readiness, per-part
 * start, done and error, finish, stop, pause, resume, busy and failure with a status code. Every
 * method has an empty default, so an implementer overrides only what it needs.
 */
package cz.obrirel.common.media.tts

interface ITTSCallback {
    fun onTTSReady(ttsInstance: CnsTextToSpeech){}

    fun onTTSPartStart(
        ttsInstance: CnsTextToSpeech,
        text: String,
        initiatorUid: String?,
        partIndex: Int
    ) {}

    fun onTTSPartDone(
        ttsInstance: CnsTextToSpeech,
        text: String,
        initiatorUid: String?,
        partIndex: Int,
        ttsAllText: List<Pair<String, String>>
    ){}

    fun onTTSPartError(ttsInstance: CnsTextToSpeech, text: String?, initiatorUid: String?, partIndex: Int){}

    fun onTTSFinished(ttsInstance: CnsTextToSpeech, initiatorUid: String?){}

    fun onTTSStopped(ttsInstance: CnsTextToSpeech){}

    fun onTTSFailed(statusCode: Int){}

    fun onTTSBusy(){}

    fun onTTSPaused(){}

    fun onTTSResumed(){}
}
