/*
 * Reports analytics events through the event, addParam and hit helpers this object inherits from
 * StatUtil. Each hit method creates an event from one of the KEY or ERROR names, attaches its
 * values under the PARAM names, then passes the event to hit. The object keeps no state of its
 * own, so its methods can be called in any order.
 */
package cz.obrirel.cns.stat

import cz.obrirel.common.stat.StatUtil
import cz.obrirel.stats.SznBaseEvent

object CnsStatUtilImpl : StatUtil() {

    /* event names */
    const val KEY_APP_REVIEW = "in_app_review"
    const val KEY_CLICK_AD = "kliknuti_reklama"
    const val KEY_DETAIL_DOWNLOAD = "stazeni_clanku"
    const val KEY_DETAIL_TTS = "tts_clanku"
    const val KEY_GALLERY_OPEN = "otevreni_galerie"
    const val KEY_SECTION_TTS = "tts_sekce"
    const val KEY_SHOW_AD = "zobrazeni_reklamy"
    const val KEY_VIDEO_PLAY = "spusteni_videa"

    /* params */
    const val PARAM_UNKNOWN_MOLECULE = "unknown_molecule"
    const val PARAM_DETAIL_ID = "idClanku"
    const val PARAM_DETAIL_TITLE = "titleClanku"
    const val PARAM_VIDEO_NAME = "videoName"
    const val PARAM_SECTION_ID = "idSekce"
    const val PARAM_SECTION_TITLE = "kategorie"
    const val PARAM_PERCENTAGE = "procent"
    const val PARAM_APP_REVIEW_SUCCESS = "success"

    /* errors */
    const val ERROR_UNKNOWN_MOLECULE = "error_unknown_molecule"

    /**
     * ReviewFlowCallback calls this with true once the review flow completes; the flag is sent as
     * a Boolean under the success parameter.
     */
    fun hitAppReview(success: Boolean) {
        val event = event(KEY_APP_REVIEW)
        event.addParam(PARAM_APP_REVIEW_SUCCESS, success)
        hit(event)
    }

    fun hitClickAd() {
        hit(event(KEY_CLICK_AD))
    }

    /**
     * Both values are nullable and are passed to addParam as they are, so a missing id or title is
     * not rejected here.
     */
    fun hitDocumentDownload(docUid: String?, docName: String?) {
        val event = event(KEY_DETAIL_DOWNLOAD)
        event.addParam(PARAM_DETAIL_ID, docUid)
        event.addParam(PARAM_DETAIL_TITLE, docName)
        hit(event)
    }

    fun hitGalleryOpen() {
        hit(event(KEY_GALLERY_OPEN))
    }

    fun hitPlayVideo(videoName: String) {
        val event = event(KEY_VIDEO_PLAY)
        event.addParam(PARAM_VIDEO_NAME, videoName)
        hit(event)
    }

    fun hitShowAd() {
        hit(event(KEY_SHOW_AD))
    }

    fun hitTtsDetailStopped(docUid: String, docName: String, perc: Int) {
        val event = event(KEY_DETAIL_TTS)
        event.addParam(PARAM_DETAIL_ID, docUid)
        event.addParam(PARAM_DETAIL_TITLE, docName)
        event.addParam(PARAM_PERCENTAGE, perc)
        hit(event)
    }

    fun hitTtsTimeline(sectionUid: String, sectionName: String) {
        val event = event(KEY_SECTION_TTS)
        event.addParam(PARAM_SECTION_ID, sectionUid)
        event.addParam(PARAM_SECTION_TITLE, sectionName)
        hit(event)
    }

    /**
     * The ERROR constant is used as the event name, so unknown identifiers are reported apart from
     * the KEY events.
     */
    fun hitUnknownMolecule(identifier: String) {
        val event = event(ERROR_UNKNOWN_MOLECULE)
        event.addParam(PARAM_UNKNOWN_MOLECULE, identifier)
        hit(event)
    }
}
