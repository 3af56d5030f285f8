/*
 * Builds named analytics events for user actions and passes each one to the inherited hit method.
 * Most methods follow one pattern: create an event by name through the inherited event factory,
 * attach key-value parameters with addParam, then hit it, keeping no state between calls.
 * hitStartAppWithParams is the exception. It reads stored preferences and the notification
 * permission to report configuration and startup events. It also writes a stored first-start flag
 * so that later calls skip the first-launch event while that flag stays stored.
 */
package cz.obrirel.seznamzpravy.stat

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build

import androidx.core.content.ContextCompat

import cz.obrirel.cns.util.CnsUtil
import cz.obrirel.common.stat.StatUtil
import cz.obrirel.common.util.CnsPrefs
import cz.obrirel.common.util.MediaPrefs
import cz.obrirel.seznamzpravy.util.Prefs
import cz.obrirel.stats.SznBaseEvent

object ZpravyStatUtil : StatUtil() {

    /**
     * Reads settings from three preference stores and checks the notification permission, then
     * hits up to three events in a fixed order. The first-launch event goes only while the
     * firstStart flag is still true, followed by the configuration event and then the startup
     * event. The flag is written false before its event is hit, so a second call reads false and
     * skips that event.
     */
    fun hitStartAppWithParams(context: Context) {
        val prefs = CnsPrefs.getInstance(context)
        // Falls back to 1f when no font scale was stored, so a setting the user never touched is
        // reported as 1.0.
        val fontScale = prefs.get("fontscale", 1f)
        val playbackRate = MediaPrefs.getInstance(context).playbackSpeed
        val firstStart: Boolean = prefs.get("firstStart", true)
        if (firstStart) {
            prefs.put("firstStart", false)
            ZpravyStatUtil.hit(ZpravyStatUtil.event("prvni_spusteni"))
        }
        // The user counts as logged in whenever a stored user object exists; nothing else about
        // that object is checked here.
        val userLogged = prefs.sznUser != null
        val theme = prefs.get("theme", CnsUtil.getDefaultTheme())
        val screenOn = Prefs.getInstance(context).get<Boolean>("keep_screen_on", false)
        // Below API 33 (TIRAMISU) posting notifications needs no runtime permission, so the value
        // is reported as true. From API 33 up, the POST_NOTIFICATIONS grant is checked, so a
        // denied prompt on API 34 reports false.
        val notifications: Boolean = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            true
        } else ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED

        // Configuration values and startup values travel in two separate events, each event name
        // carrying only its own parameter set.
        val konfigurace = ZpravyStatUtil.event("konfigurace")
        konfigurace.addParam("velikostFontu", fontScale)
        konfigurace.addParam("rychlostPrehravani", playbackRate)
        konfigurace.addParam("nezhasinatDisplej", screenOn)
        konfigurace.addParam("tema", theme)
        ZpravyStatUtil.hit(konfigurace)

        val startup = ZpravyStatUtil.event("startup")
        startup.addParam("userLogged", userLogged)
        startup.addParam("notifications", notifications)
        ZpravyStatUtil.hit(startup)
    }

    fun hitDiscussionOpen(docUid: String, docName: String) {
        val hit = event("otevreni_diskuze")
        hit.addParam("idClanku", docUid)
        hit.addParam("titleClanku", docName)
        hit(hit)
    }

    fun hitSearch(query: String) {
        val hit = event("hledani")
        hit.addParam("query", query)
        hit(hit)
    }

    fun hitSettingsClick() {
        val hit = event("klik_nastaveni")
        hit(hit)
    }

    fun hitSettingsDetailClick() {
        val hit = event("klik_nastaveni_detail")
        hit(hit)
    }

    fun hitSectionView(sectionUid: String, sectionName: String) {
        val hit = event("zobrazeni_sekce")
        hit.addParam("idSekce", sectionUid)
        hit.addParam("kategorie", sectionName)
        hit(hit)
    }

    fun hitSectionRefresh(sectionUid: String, sectionName: String) {
        val hit = event("obnoveni_v_seznamu_clanku")
        hit.addParam("idSekce", sectionUid)
        hit.addParam("kategorie", sectionName)
        hit(hit)
    }

    fun hitDetailView(docUid: String, sectionUid: String, docName: String, sectionName: String) {
        val hit = event("zobrazeni_clanku")
        hit.addParam("idClanku", docUid)
        hit.addParam("idSekce", sectionUid)
        hit.addParam("titleClanku", docName)
        hit.addParam("kategorie", sectionName)
        hit(hit)
    }

    fun hitDetailRefresh(docUid: String, sectionUid: String, docName: String, sectionName: String) {
        val hit = event("obnoveni_v_clanku")
        hit.addParam("idClanku", docUid)
        hit.addParam("idSekce", sectionUid)
        hit.addParam("titleClanku", docName)
        hit.addParam("kategorie", sectionName)
        hit(hit)
    }

    /**
     * Reports reading time in whole seconds. The URL parameter is added only when selfUrl is
     * non-null, so a null URL yields an event with three parameters instead of four.
     */
    fun hitDetailClose(docUid: String, docName: String, selfUrl: String?, spentSeconds: Int) {
        val hit = event("cas_cteni_clanku")
        hit.addParam("idClanku", docUid)
        hit.addParam("titleClanku", docName)
        if (selfUrl != null) {
            hit.addParam("urlClanku", selfUrl)
        }
        hit.addParam("casCteni", spentSeconds)
        hit(hit)
    }

    /**
     * The like value is attached under the detail_like_count key exactly as given; no range check
     * is made.
     */
    fun hitDocumentLikeClick(docUid: String, docName: String, like: Int) {
        val hit = event("like_clanku")
        hit.addParam("idClanku", docUid)
        hit.addParam("titleClanku", docName)
        hit.addParam("detail_like_count", like)
        hit(hit)
    }

    /**
     * The event name depends on whether a target is given. Without one (the default), only the
     * article id and title are sent under the plain share event. With one, the target is added and
     * the other event name is used, so callers choose the variant by passing or omitting
     * shareTarget.
     */
    fun hitShare(docUid: String, docName: String, shareTarget: String? = null) {
        if (shareTarget == null) {
            val hit = event("sdileni")
            hit.addParam("idClanku", docUid)
            hit.addParam("titleClanku", docName)
            hit(hit)
        } else {
            val hit = event("sdileni_pres")
            hit.addParam("cilSdileni", shareTarget)
            hit.addParam("idClanku", docUid)
            hit.addParam("titleClanku", docName)
            hit(hit)
        }
    }

    fun hitDetailScrolledToBottom(docUid: String, docName: String) {
        val hit = event("doskrol_clanku")
        hit.addParam("idClanku", docUid)
        hit.addParam("titleClanku", docName)
        hit(hit)
    }

    /**
     * Unlike the article methods, these three notification methods take nullable values and pass
     * them straight to addParam. How a null parameter ends up recorded therefore depends on
     * addParam.
     */
    fun hitNotificationClick(url: String?, title: String?, articleId: String?) {
        val hit = event("breakingnews-notification-click")
        hit.addParam("url", url)
        hit.addParam("title", title)
        hit.addParam("article-id", articleId)
        hit(hit)
    }

    fun hitNotificationShow(url: String?, title: String?, articleId: String?) {
        val hit = event("breakingnews-notification-show")
        hit.addParam("url", url)
        hit.addParam("title", title)
        hit.addParam("article-id", articleId)
        hit(hit)
    }

    fun hitNotificationClose(url: String?, title: String?, articleId: String?) {
        val hit = event("breakingnews-notification-close")
        hit.addParam("url", url)
        hit.addParam("title", title)
        hit.addParam("article-id", articleId)
        hit(hit)
    }

    fun hitCmpDialogShow() {
        hit(event("dialog_cmp_show"))
    }

    /**
     * consentAgreed is attached as a Boolean parameter, so a hide that follows agreement can be
     * told apart from any other hide.
     */
    fun hitCmpDialogHide(consentAgreed: Boolean) {
        val hit = event("dialog_cmp_hide")
        hit.addParam("consent_agreed", consentAgreed)
        hit(hit)
    }

    fun hitCmpDialogClick(url: String?) {
        val hit = event("dialog_cmp_click")
        hit.addParam("url", url)
        hit(hit)
    }

    fun hitCmpError(message: String?) {
        val hit = event("dialog_cmp_error")
        hit.addParam("error_message", message)
        hit(hit)
    }

    fun hitPodcastHpClickthrough() {
        hit(event("podcast_hp_proklik"))
    }

    fun hitPodcastOpen(id: String, name: String) {
        val hit = event("otevreni_detailu_podcastu")
        hit.addParam("id", id)
        hit.addParam("nazev", name)
        hit(hit)
    }

    fun hitPodcastRefresh(id: String, name: String) {
        val hit = event("refresh_detailu_podcastu")
        hit.addParam("id", id)
        hit.addParam("nazev", name)
        hit(hit)
    }

    fun hitPodcastCellClick(id: String?, name: String?) {
        val hit = event("podcast_klik_bunka")
        hit.addParam("id", id)
        hit.addParam("nazev", name)
        hit(hit)
    }

    fun hitPodcastPlayButtonClick(id: String?, name: String?) {
        val hit = event("podcast_klik_play_button")
        hit.addParam("id", id)
        hit.addParam("nazev", name)
        hit(hit)
    }

    /**
     * Unlike the cell and play variants, which use the nazev key, this method and
     * hitPodcastSerieOrdering put the name under the porad key.
     */
    fun hitPodcastSeriesClickHorizontal(id: String?, name: String?) {
        val hit = event("podcast_klik_serie_horizontal")
        hit.addParam("id", id)
        hit.addParam("porad", name)
        hit(hit)
    }

    fun hitPodcastNewestClickCell(id: String?, name: String?) {
        val hit = event("podcast_klik_nejnovejsi_bunka")
        hit.addParam("id", id)
        hit.addParam("nazev", name)
        hit(hit)
    }

    fun hitMediaForward() {
        hit(event("media_player_forward"))
    }

    fun hitMediaBackward() {
        hit(event("media_palyer_backward"))
    }

    /**
     * A NaN percentage, such as the result of 0f / 0f, suppresses the event entirely instead of
     * sending NaN. Any other value, including infinities or values over 100, is passed through
     * unchanged.
     */
    fun hitMediaPrev(perc: Float) {
        if (!perc.isNaN()) {
            val hit = event("media_player_prev")
            hit.addParam("odehrano_procent", perc)
            hit(hit)
        }
    }

    /**
     * Same NaN guard as hitMediaPrev: a NaN value sends nothing, and every other value is attached
     * as given.
     */
    fun hitMediaNext(perc: Float) {
        if (!perc.isNaN()) {
            val hit = event("media_player_next")
            hit.addParam("odehrano_procent", perc)
            hit(hit)
        }
    }

    fun hitPodcastNewestClickPlay(id: String?, name: String?) {
        val hit = event("podcast_klik_nejnovejsi_play")
        hit.addParam("id", id)
        hit.addParam("nazev", name)
        hit(hit)
    }

    fun hitPodcastNewestScroll() {
        hit(event("podcast_klik_nejnovejsi_scroll"))
    }

    fun hitPodcastSerieOrdering(id: String?, name: String?) {
        val hit = event("podcast_detail_klik_razeni")
        hit.addParam("id", id)
        hit.addParam("porad", name)
        hit(hit)
    }

    fun hitPodcastPlaylistOpen() {
        hit(event("podcast_otevreni_playlistu"))
    }

    fun hitLogoClick() {
        hit(event("klik_logo"))
    }
}
