package cz.obrirel.common.util

import android.content.Context
import android.content.SharedPreferences
import cz.obrirel.auth.SznUser
import cz.obrirel.auth.profile.UserInfo
import cz.obrirel.common.user.model.SznUserProfile

/**
 * Typed wrapper over one SharedPreferences file, "cz.obrirel.cns" by default.
 */
open class CnsPrefs(
    val context: Context,
    prefName: String = "cz.obrirel.cns"
) {
    companion object {
        const val FIRST_START = "firstStart"
        const val THEME = "theme"
        const val FONTSCALE = "fontscale"
        const val FONTSCALE_SYSTEM = "fontscale_system"
        const val USER_ACCOUNT_NAME = "user_account_name"

        /**
         * Cislo uzivatele
         */
        const val USER_ID = "user_id"

        const val USER_KNOWN_FULL_SSO_SCOPES = "user_full_sso_scopes"

        /**
         * Values stored under USER_KNOWN_FULL_SSO_SCOPES: 1 known ok, 0 known missing, -1 not yet
         * known.
         */
        const val USER_KNOWN_FULL_SSO_SCOPES_OK = 1

        const val USER_KNOWN_FULL_SSO_SCOPES_KO = 0

        const val USER_KNOWN_FULL_SSO_SCOPES_UNDEFINED = -1

        /**
         * SZN email uzivatele
         */
        const val USER_EMAIL = "user_email"

        /**
         * Display jmeno uzivatele
         */
        const val USER_ACCOUNT_DISPLAY_NAME = "user_account_display_name"

        /**
         * Jmeno uzivatele
         */
        const val USER_FIRSTNAME = "user_firstname"

        /**
         * Prijmeni uzivatele
         */
        const val USER_LASTNAME = "user_lastname"

        /**
         * Url avataru uzivatele
         */
        const val USER_AVATAR_URL = "user_avatar_url"

        /**
         * Znaci, jestli je uz pributovan novy scope k hlavnimu uctu
         */
        const val USER_NEW_SCOPE = "user_new_scope"

        /**
         * Informace o tom, jestli ma uzivatel pridanou premium na zakladne seznamu
         */
        const val USER_PREMIUM = "user_premium"

        /**
         * Informace o tom, jestli je uzivatel v seznam API registrovan jako SBR uzivatel
         */
        const val USER_SBR = "user_sbr"

        /**
         * Flaf indikujici, zda bylo zobrazeni obrazovky pro recenzi v Google Play aplikaci dokonceno. Ukladana hodnota
         * je timestamp zobrazeni v ms
         */
        const val REVIEW_FLOW_COMPLETED_TIMESTAMP = "review_flow_completed_timestamp"

        /**
         * Flag indikujici, zda proslo ignorovani metody, ktera najde sdileny ucet z Google Play sluzeb.
         * Dovoluje jinymi slovy jeden pokus o prihlaseni pres sdileny ucet, ktery muze dopadnout neuspesne
         */
        const val USER_IGNORE_SHARED_ACCOUNT = "user_ignore_shared_account"

        /**
         * Flag ukladajici id posledniho media content intentu, ktery byl zobrazen - zabranuje opakovanemu
         * otevirani aktivity z recently played pri navratu do aplikace ze stavu background nebo z historie
         */
        const val LAST_HANDLED_MEDIA_NOTIFICATION_INTENT = "last_handled_media_notification_intent"

        /**
         * Flag indikujici, ze doslo k prechodu na auth verzi 8.9 a nasledne k migraci uzivatele z multi account SDK na
         * default
         */
        const val AUTH_8_9_0_DEFAULT_ACCOUNT_MIGRATED = "auth_8.9.0_migrated_to_default_account"

        /**
         * Flag indikujici, zda je ve flipperu dokumenty a clanky bez textu a je potreba je asynchronne znovu nacist z databaze
         */
        const val ARTICLES_DATABASE_DOCUMENTS_RELOAD_REQUIRED = "articles_database_documents_reload_required"

        /**
         * One shared instance is cached; the first call fixes the default preference name for all
         * later callers.
         */
        private var cachedInstance : CnsPrefs? = null

        @JvmStatic
        fun getInstance(context: Context): CnsPrefs {
            // The application context is used so the cached instance never keeps an activity
            // alive.
            return cachedInstance ?: CnsPrefs(context.applicationContext).also {
                cachedInstance = it
            }
        }
    }

    private val preferences: SharedPreferences = context.getSharedPreferences(prefName, 0)

    /**
     * The type of defaultValue picks the getter, so a null default or an unsupported type returns
     * the default unread.
     */
    @Suppress("UNCHECKED_CAST") // match metoda vzdy vraci odpovidajici typ
    operator fun <T> get(key: String, defaultValue: T): T {
        return when (defaultValue) {
            is String -> preferences.getString(key, defaultValue) as T
            is Int -> preferences.getInt(key, defaultValue) as T
            is Boolean -> preferences.getBoolean(key, defaultValue) as T
            is Float -> preferences.getFloat(key, defaultValue) as T
            is Long -> preferences.getLong(key, defaultValue) as T
            is Set<*> -> preferences.getStringSet(key, defaultValue as Set<String?>) as T
            else -> defaultValue
        }
    }

    /**
     * Rebuilt from storage on every read; null unless both an account name and a user id other
     * than -1 are stored.
     */
    val sznUser: SznUserProfile?
        get() {
            val accountName = get(USER_ACCOUNT_NAME, "")
            val id = get(USER_ID, -1)
            val firstname = get(USER_FIRSTNAME, "")
            val lastname = get(USER_LASTNAME, "")
            val avatarUrl = get(USER_AVATAR_URL, "")
            val displayName = get(USER_ACCOUNT_DISPLAY_NAME, "")
            val premium = get(USER_PREMIUM, false)
            val sbr = get(USER_SBR, false)
            val fullSSOScopes = get(USER_KNOWN_FULL_SSO_SCOPES, USER_KNOWN_FULL_SSO_SCOPES_UNDEFINED)
            // Empty strings and -1 are the markers written by saveSznUserProfile(null, null) for a
            // logged-out state.
            return if (accountName.isNotEmpty() && id != -1) {
                SznUserProfile(accountName, id, firstname, lastname, avatarUrl, displayName, premium, sbr, fullSSOScopes)
            } else {
                null
            }
        }

    @Suppress("UNCHECKED_CAST")
    fun put(key: String, value: Any) {
        val editor = preferences.edit()
        // Values of other types are silently not stored, though apply still runs.
        when (value) {
            is String -> editor.putString(key, value)
            is Int -> editor.putInt(key, value)
            is Boolean -> editor.putBoolean(key, value)
            is Float -> editor.putFloat(key, value)
            is Long -> editor.putLong(key, value)
            is Set<*> -> editor.putStringSet(key, value as Set<String?>)
        }
        // apply writes asynchronously, so a read right after still sees the new value in memory.
        editor.apply()
    }

    fun remove(key: String) {
        preferences.edit().remove(key).apply()
    }

    fun saveSznUserProfile(user: SznUser?, profile: UserInfo?) {
        // Null user or profile fields are written as "", -1 or false, matching the markers sznUser
        // treats as no user.
        put(USER_ID, user?.userId ?: -1)
        put(USER_ACCOUNT_NAME, user?.accountName ?: "")
        put(USER_FIRSTNAME, profile?.firstname ?: "")
        put(USER_LASTNAME, profile?.lastname ?: "")
        put(USER_AVATAR_URL, profile?.avatarUrl ?: "")
        put(USER_ACCOUNT_DISPLAY_NAME, profile?.accountDisplayName ?: "")
        put(USER_PREMIUM, profile?.isPremium ?: false)
        put(USER_SBR, profile?.sbr ?: false)

        // Only a full logout resets the scope flag to undefined; otherwise the value from the last
        // active user stays.
        if (user == null && profile == null) { //pokud se maze user a userProfile nastavime full SSO scope jako nedefinovany, jinak by zustal posledni, ktery aktivni uzivatel ulozil
            put(USER_KNOWN_FULL_SSO_SCOPES, USER_KNOWN_FULL_SSO_SCOPES_UNDEFINED)
        }
    }

    operator fun set(key: String, value: Any) {
        put(key, value)
    }
}
