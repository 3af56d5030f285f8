package cz.obrirel.seznamzpravy.util

import android.content.Context
import cz.obrirel.cns.model.AgeRestrictDocumentState
import cz.obrirel.cns.prefs.CnsPreferenceDataStore
import cz.obrirel.common.user.model.SznUserProfile
import cz.obrirel.common.util.CnsPrefs
import cz.obrirel.seznamzpravy.R
import org.json.JSONArray

class Prefs(context: Context) : CnsPrefs(context, "cz.obrirel.seznamzpravy") {

    companion object {
        /** Počet naposledy zadaných vyhledávaných frází.  */
        const val MAX_SAVED_SEARCHES = 5

        /**
         * Klíč pro přístup k naposledy vyhledávaným frázám ("searches").
         */
        const val SEARCHES = "searches"

        /**
         * Klíč pro volbu zda je zobrazován onboarding ("onboarding").
         */
        const val ONBOARDING = "onboarding"

        /**
         * Klíč pro uchovávání podoby rozvržení uživatelského rozhraní ("layout").
         */
        const val LAYOUT = "layout"

        /**
         * Klíč pro uchovávání stavu volby udržování obrazovky zapnuté ("keep_screen_on")
         */
        const val KEEP_SCREEN_ON = "keep_screen_on"

        /**
         * Klíč pro informaci, zda byl přidán scope pro podcasty ("podcast_scope_added")
         */
        const val PODCAST_SCOPE_ADDED = "podcast_scope_added"

        /**
         * Klíč pro uchovávání přečtených článků ("articles_read").
         */
        const val ARTICLES_READ = "articles_read"

        /**
         * Token příjemce push notifikací.
         */
        const val FCM_TOKEN = "fcm_token"

        /**
         * Informace, zda byla provedena migrace na nový globální topic pro notifikace.
         */
        const val FCM_GLOBAL_TOPIC_MIGRATION = "fcm_global_topic_migration"

        /**
         * Klíč pro stav předčítání článku ("tts_playing").
         */
        const val TTS_PLAYING = "tts_playing"

        /** Key telling whether a signed-in user has been seen in the app ("first_login_performed"). */
        const val FIRST_LOGIN_PERFORMED = "first_login_performed"

        /**
         * Instance pro správu sdílených preferencí v rámci celé aplikace (singleton).
         */
        private var sharedInstance: Prefs? = null

        /**
         * Metoda pro načtení instance správy sdílených preferencí v rámci aplikace.
         *
         * @param context libovolný kontext
         * @return instance pro správu preferencí v rámci aplikace
         */
        @JvmStatic
        fun getInstance(context: Context): Prefs {
            // Lazy singleton without locking; two threads racing on first use could each build an
            // instance, both backed by the same preference file.
            if (sharedInstance == null) {
                // The application context is kept so the singleton never holds an Activity alive.
                sharedInstance = Prefs(context.applicationContext)
            }
            return sharedInstance!!
        }
    }

    /**
     * Načtení seznamu předchozích vyhledávacích dotazů.
     *
     * @return seznam předchozích vyhledávacích dotazů
     */
    fun readSearchHistory(): MutableList<String> {
        val list: MutableList<String> = ArrayList()
        // An empty string means no history was ever saved; JSONArray would throw on it.
        val str = get(SEARCHES, "")
        if (str.isNotEmpty()) {
            val json = JSONArray(str)
            for (j in 0 until json.length()) {
                // Each element is stringified, so a non-string entry still loads as its text form.
                list.add(json[j].toString())
            }
        }
        return list
    }

    /**
     * Uložení předchozích vyhledávacích dotazů.
     *
     * @param queries seznam vyhledávacích dotazů
     */
    fun saveSearchHistory(queries: List<String>) {
        // No MAX_SAVED_SEARCHES limit is applied here; the caller decides how many queries are
        // passed in.
        val json = JSONArray()
        for (search in queries) {
            json.put(search)
        }
        val string = json.toString()
        put(SEARCHES, string)
    }

    /**
     * Preference keys come from string resources so they match the keys used by the settings
     * screen.
     */
    fun isFirstLoginPerformed(): Boolean = get(FIRST_LOGIN_PERFORMED, false)

    /** Marks the first login as performed once the given user is a signed-in one. */
    fun setFirstLoginPerformed(user: SznUserProfile?) = set(FIRST_LOGIN_PERFORMED, user != null)

    inner class DevTools : CnsPreferenceDataStore(this@Prefs) {

        val isDevToolsVisibleInProfile
            get() = getBoolean(this@Prefs.context.getString(R.string.prefs_dev_tools_visible_in_profile),
                    ZpravyUtil.isDebugOrFirebase)

        fun unlockInSettings() {
            putBoolean(this@Prefs.context.getString(R.string.prefs_dev_tools_visible_in_profile), true)
        }

        val isAgeRestrictedContentEnabled
            get() = getBoolean(this@Prefs.context.getString(R.string.prefs_age_restricted_content_enabled),
                    false)

        val isAgeRestrictedContentForcedBlur
            get() = getBoolean(this@Prefs.context.getString(R.string.prefs_age_restricted_content_forced_blur),
                    false)

        val getAgeRestrictedContentForcedState: AgeRestrictDocumentState?
            get() = AgeRestrictDocumentState.getByPrefsId(
                    getString(
                            this@Prefs.context.getString(R.string.prefs_age_restricted_content_forced_state), "-1"
                    ).toIntOrNull() ?: -1
            )

        val isOutStreamForced
            get() = getBoolean(this@Prefs.context.getString(R.string.prefs_out_stream_forced),
                    false)

        val isAllAdvertsForced
            get() = getBoolean(this@Prefs.context.getString(R.string.prefs_all_adverts_forced),
                    false)
    }
}
