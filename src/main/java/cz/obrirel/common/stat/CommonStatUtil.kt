package cz.obrirel.common.stat

import androidx.annotation.StringDef
import cz.obrirel.stats.SznBaseEvent
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

/**
 * Every hit goes through the inherited event() and hit(), so reports stay typed JSON and reach
 * whatever clients StatUtil.with() registered.
 */
object CommonStatUtil : StatUtil() {

    @StringDef(MiniplayerActions.PARAM_MINI_PLAYER_PLAY, MiniplayerActions.PARAM_MINI_PLAYER_PAUSE, MiniplayerActions.PARAM_MINI_PLAYER_PREVIOUS, MiniplayerActions.PARAM_MINI_PLAYER_NEXT, MiniplayerActions.PARAM_MINI_PLAYER_REWIND, MiniplayerActions.PARAM_MINI_PLAYER_FASTFWD, MiniplayerActions.PARAM_MINI_PLAYER_EXIT)
    @Retention(AnnotationRetention.SOURCE)
    annotation class MiniplayerActions {
        companion object {
           const val PARAM_MINI_PLAYER_PLAY = "play"
           const val PARAM_MINI_PLAYER_PAUSE = "pause"
           const val PARAM_MINI_PLAYER_PREVIOUS = "previous"
           const val PARAM_MINI_PLAYER_NEXT = "next"
           const val PARAM_MINI_PLAYER_REWIND = "rewind"
           /**
            * The sent value is "fast_forward", not the "fastfwd" of the constant name; reports
            * filter on the sent string.
            */
           const val PARAM_MINI_PLAYER_FASTFWD = "fast_forward"
           const val PARAM_MINI_PLAYER_EXIT = "exit"
        }
    }

    /**
     * Source-only retention: lint checks callers at build time, but at runtime any string, or null
     * for the type, still reaches the event.
     */
    @StringDef(MiniplayerType.PARAM_MINI_PLAYER_PODCAST, MiniplayerType.PARAM_MINI_PLAYER_TTS)
    @Retention(AnnotationRetention.SOURCE)
    annotation class MiniplayerType {
        companion object {
            const val PARAM_MINI_PLAYER_PODCAST = "podcast"
            const val PARAM_MINI_PLAYER_TTS = "tts"
        }
    }

    /**
     * Uživatel smazal stažený podcast
     *
     * @param id             identifikátor podcastu
     * @param name           název podcastu
     * @param origin         pořad, ze kterého podcast pochází
     * @param downloadsCount počet stažených podcastů
     */
    fun hitMediaDownloadDelete(id: String, name: String, origin: String, downloadsCount: Int) {
        // Delete, finish and start all send the same four parameter keys, so the three events can
        // be compared field by field in the reports.
        val event = event("stahovani_smazano")

        event.addParam("id", id)
        event.addParam("nazev", name)
        event.addParam("porad", origin)
        // Sent as an Int, so with typed JSON output it is reported as a number, not a string.
        event.addParam("pocet_podcastu_stazene", downloadsCount)

        hit(event);
    }

    /**
     * Uživatel jednorázově smazal všechny staženy podcasty
     */
    fun hitMediaDownloadDeleteAll() {
        // No parameters are sent; the count after deleting everything is implied to be zero.
        val event = event("vsechna_stahovani_smazana");

        hit(event);
    }

    /**
     * Uživatel právě stáhl podcast
     *
     * @param id             identifikátor podcastu
     * @param name           název podcastu
     * @param origin         pořad, ze kterého podcast pochází
     * @param downloadsCount počet stažených podcastů
     */
    fun hitMediaDownloadFinished(id: String, name: String, origin: String, downloadsCount: Int) {
        val event = event("stahovani_dokonceno")

        event.addParam("id", id)
        event.addParam("nazev", name)
        event.addParam("porad", origin)
        event.addParam("pocet_podcastu_stazene", downloadsCount)

        hit(event);
    }

    /**
     * Uživatel právě zahájil stahování podcastu
     *
     * @param id             identifikátor podcastu
     * @param name           název podcastu
     * @param origin         pořad, ze kterého podcast pochází
     * @param downloadsCount počet stažených podcastů
     */
    fun hitMediaDownloadStart(id: String, name: String, origin: String, downloadsCount: Int) {
        val event = event("stahovani_start")

        event.addParam("id", id)
        event.addParam("nazev", name)
        event.addParam("porad", origin)
        event.addParam("pocet_podcastu_stazene", downloadsCount)

        hit(event)
    }

    /**
     * Uživatel právě přidal podcast do playlistu
     *
     * @param id            identifikátor podcastu
     * @param name          název podcastu
     * @param origin        pořad, ze kterého podcast pochází
     * @param playlistCount počet podcastů v playlistu
     */
    fun hitMediaPlaylistAdd(id: String, name: String, origin: String, playlistCount: Int) {
        // Add and remove share the key "pocet_podcastu_playlist"; the count is whatever the caller
        // passes, before or after the change.
        val event = event("pridani_playlist");

        event.addParam("id", id);
        event.addParam("nazev", name);
        event.addParam("porad", origin);
        event.addParam("pocet_podcastu_playlist", playlistCount);

        hit(event);
    }

    /**
     * Uživatel právě odebral podcast z playlistu
     *
     * @param id            identifikátor podcastu
     * @param name          název podcastu
     * @param origin        pořad, ze kterého podcast pochází
     * @param playlistCount počet podcastů v playlistu
     */
    fun hitMediaPlaylistRemove(id: String, name: String, origin: String, playlistCount: Int) {
        val event = event("odebrani_playlist");

        event.addParam("id", id);
        event.addParam("nazev", name);
        event.addParam("porad", origin);
        event.addParam("pocet_podcastu_playlist", playlistCount);

        hit(event);
    }

    /**
     * Při interakci s miniplayerem.
     */
    fun hitMiniPlayerAction(@MiniplayerActions action: String, @MiniplayerType type: String?) {
        // One event name covers every miniplayer action; the action and the media type tell them
        // apart.
        val event = event("mini_player");

        event.addParam("action", action);
        // The type may be null, so the parameter may be reported as null for a miniplayer without
        // a media type.
        event.addParam("media_type", type);

        hit(event);
    }
}
