package cz.obrirel.seznamzpravy.util

/**
 * Třída obsahující zdrojové součásti pro statistiky přihlášení v aplikaci Zprávy
 */
object ZpravySznUserSourceComponents {

    /**
     * zdrojová součást pro aplikaci
     */
    const val APP_SZN_LOGIN_STATS_SOURCE = "sz_android_app"

    /**
     * zdrojová součást pro playlist
     */
    const val PLAYLIST = "playlist"

    /**
     * zdrojová součást pro přidání do playlistu
     */
    const val PLAYLIST_ADD = "playlist_add"

    /**
     * zdrojová součást pro podcast
     */
    const val PODCAST = "podcast"

    /**
     * zdrojová součást pro záložky
     */
    const val BOOKMARK = "bookmark"
    /**
     * zdrojová součást pro detail restricted content
     */
    const val DOCUMENT_DETAIL_RESTRICTED_HEADER = "document_detail_restricted_header"

    /**
     * zdrojová součást pro anketní molekulu
     */
    const val POLL_MOLECULE = "poll_molecule"
}
