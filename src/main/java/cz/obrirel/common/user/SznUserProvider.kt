package cz.obrirel.common.user

import android.app.Activity
import android.app.Application
import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import cz.obrirel.auth.CheckedVersions
import cz.obrirel.auth.LoginActivityExtras
import cz.obrirel.auth.SznAccountManager
import cz.obrirel.auth.SznLoginStats
import cz.obrirel.auth.SznUser
import cz.obrirel.auth.VersionCompatibilityCheck
import cz.obrirel.auth.app.SznAccountActivity
import cz.obrirel.auth.app.accountdialog.ISznAccountDialogListener
import cz.obrirel.auth.app.accountdialog.SznAccountDialog
import cz.obrirel.auth.profile.UserInfo
import cz.obrirel.common.request.BaseAuthRequest
import cz.obrirel.common.user.model.IProfileProvider
import cz.obrirel.common.user.model.IUserProfile
import cz.obrirel.common.user.model.SznUserProfile
import cz.obrirel.common.util.CnsPrefs
import cz.obrirel.common.util.CommonUtil
import cz.obrirel.common.util.SingletonHolder
import cz.obrirel.exo2.iface.SznUserParameters
import cz.obrirel.exo2.model.DefaultSznExo2UserParameters
import cz.obrirel.stats.SznStats
import unnamed.SznUserProviderFactory

/**
 * Common user management
 *
 * When initialized, retrieves the default account via SznAccountManager, then fetches the profile from a software
 * specific provider.
 * When the user is refreshed, the process is the same (get default account, then fetch profile data).
 *
 * The live data can be observed for updating the UI on user changes.
 */

class SznUserProvider internal constructor(private val context: Context) {

    companion object {
        /**
         * Name of the account database passed to SznAccountManager.
         * A unique name separates several user managers within one app.
         */
        var ACCOUNT_MANAGER_NAME = "accountDatabase"

        /**
         * Overrides the main flow's user from SznAccountManager.
         * Pass (true, null) to say there is no logged in user
         * And (true, user) to use the given SznUser as the logged in user
         *
         * To disable the app user override, pass in (false, null)
         */
        var APP_USER_OVERRIDE: Pair<Boolean, SznUser?> = Pair(false, null)

        /**
         * The application context is passed so the singleton never holds an Activity.
         */
        private val instanceHolder = SingletonHolder(SznUserProviderFactory)

        /**
         * Get the singleton instance
         */
        fun getInstance(context: Context): SznUserProvider = instanceHolder.getInstance(context.applicationContext)

        /**
         * Get the singleton instance from Context
         */
        val Context.userProvider: SznUserProvider
            get() = getInstance(this)
    }

    val userLD = MutableLiveData<SznUserProfile>()
    val userProfileLD = MutableLiveData<IUserProfile>()

    private val application
        get() = context.applicationContext as Application

    /**
     * Created on construction, so ACCOUNT_MANAGER_NAME must be set before the first getInstance
     * call to have any effect.
     */
    val manager = SznAccountManager.getInstance(application, ACCOUNT_MANAGER_NAME, CheckedVersions(VersionCompatibilityCheck.V917))
    var profileRequestRunning = false

    var blockAutoLogin = false
    private var source : String = "lib-cns-common"
    lateinit var profileProvider : IProfileProvider

    /**
     * Profile is loaded in background for current default user.
     * A successfully loaded profile is also saved to prefs.
     *
     */
    private suspend fun fetchProfile(userProfile : SznUserProfile, force: Boolean) {
        // Without force, a second call while a request runs, or after a profile is already loaded,
        // does nothing; this keeps one request per user at a time.
        if (!force &&
                (profileRequestRunning || userProfileLD.value.let { it != null &&
                        (it.userInfo == null || it.userInfo?.userId?.toLong() == userProfile.user.userId.toLong()) })) {
            return
        }

        if (CommonUtil.isNetworkAvailable(application)) {
            profileRequestRunning = true
            try {
                val profileData = profileProvider.getProfileData(userProfile.user)
                val prefs = CnsPrefs.getInstance(application)
                // The profile is saved before it is posted, so prefs hold it even if no observer
                // is active; a null profileData stores a null userInfo.
                prefs.saveSznUserProfile(userProfile.user, profileData?.userInfo)

                userProfileLD.postValue(profileData)
            } catch (ex: Exception) {
                ex.printStackTrace()
            }

            // Reset after both success and failure, so a failed request does not block later
            // fetches; on no network the flag is never set.
            profileRequestRunning = false
        }
    }

    /**
     * Updates the raw user so it is available for synchronous call.
     * Updates the full auth state based on this user.
     * Fetches the user profile if possible.
     */
    private suspend fun updateUser(user: SznUserProfile?, forceProfileFetch: Boolean) {
        // While account selection is pending neither live data is touched, so observers keep the
        // previous state until a choice is made.
        if (manager.isAccountSelectionRequired()) {
            return
        }

        // postValue applies asynchronously on the main thread, so userLD.value may still hold the
        // old user right after this call.
        userLD.postValue(user)

        // A null user also clears the profile, so isLoggedIn and userInfo never describe different
        // users.
        if (user == null) {
            userProfileLD.postValue(null)
            return
        }

        val userProfile = application.let {
            CommonUtil.isFullyAuth(user, it)
        }
        BaseAuthRequest.fullAuth = userProfile

        fetchProfile(user, forceProfileFetch)
    }

    /**
     * Simply removes the locally stored user.
     * Does not log him out or anything drastical, this should only free up the storage and make apps act as if
     * no user was logged in.
     */
    suspend fun cleanupAfterUserLogout() {
        // Prefs are cleared first so a restart cannot restore the removed user from the stored
        // profile.
        CnsPrefs.getInstance(context).saveSznUserProfile(null, null)
        updateUser(null, false)
        BaseAuthRequest.destroyAuthClient()
        BaseAuthRequest.fullAuth = false
    }

    /**
     * Get age restriction required from the user info.
     *
     * @return restriction age int or null if user has no birthday
     */
    val ageRestriction: Int?
        get() = userProfileLD.value?.ageRestriction

    /**
     * When the override flag is set, its user is returned even if null, and SznAccountManager is
     * not consulted.
     */
    suspend fun getDefaultAccount(): SznUser? = when (APP_USER_OVERRIDE.first) {
        true -> APP_USER_OVERRIDE.second
        else -> manager.getDefaultAccount()
    }

    /**
     * Initializes the user. Either selects a default account or falls back to no user.
     */
    suspend fun init(source: String, profileProvider: IProfileProvider) {
        this.source = source
        this.profileProvider = profileProvider
        val user = getDefaultAccount()

        // The default account is read before this check; init only takes effect once, later calls
        // only replace source and profileProvider.
        if (manager.isAccountSelectionRequired() || userLD.value != null) {
            // userLd already set -> dont re-init.
            return
        }

        // User provided
        val updatedUser = if (user != null) {
            SznUserProfile(user).also {
                it.fillFromPrefs(application)
            }
        } else {
            null
        }
        updateUser(updatedUser, false)
    }

    val isLoggedIn
        get() = userLD.value != null

    val isPremiumUser
        get() = userInfo?.isPremium ?: false

    /**
     * Is user marked with the sbr flag in the user info
     */
    val isSbrUser
        get() = userInfo?.sbr ?: false

    /***
     * Start a login in a separate activity in result intent.
     */
    fun login(resultActivity: Activity, scopes: String, themeMode: SznAccountActivity.ThemeMode, sourceComponent: String?) {
        val loginStats = SznLoginStats(source,
                sourceComponent ?: "")
        val extras = LoginActivityExtras(scopes, loginStats, manager.name, themeMode = themeMode)
        manager.login(resultActivity, extras)
    }

    /**
     * Migrates the default user to new method of saving the user in shared preference accounts.
     * Do this only once per user
     */
    suspend fun maybeMigrateToSSO(context: Context) {
        val prefs = CnsPrefs.getInstance(context)
        // The flag is set even when no old account exists, so the migration runs at most once per
        // install, not once per user.
        val hasUserBeenMigrated = prefs.get<Boolean>("auth_8.9.0_migrated_to_default_account",
                defaultValue = false)

        if (!hasUserBeenMigrated) {
            val oldDefaultAccount = prefs.sznUser

            if (oldDefaultAccount != null) {
                manager.setDefaultAccount(oldDefaultAccount.user)
            }

            prefs.put("auth_8.9.0_migrated_to_default_account", true)
        }
    }


    /**
     * Performs a refresh on the user data.
     * If no user is provided, the default account is used unless auto login is blocked.
     */
    suspend fun refresh(currentUser: SznUser? = null, force: Boolean = false) {
        var currentUser = currentUser
        // With blockAutoLogin set, a null argument is treated as no user, which logs the local
        // state out below.
        if (currentUser == null && !blockAutoLogin) {
            currentUser = getDefaultAccount()
        }

        if (currentUser != null) {
            // Profiles are compared by numeric userId only when a profile is loaded; a mismatch
            // drops the stale profile from memory and prefs before any new one is fetched, so
            // another user's data is never shown.
            if (userProfileLD.value?.userInfo != null && currentUser.userId.toLong() != userProfileLD.value?.userInfo?.userId?.toLong()) {
                // when a different user is received, invalidate the old profile
                userProfileLD.postValue(null)
                CnsPrefs.getInstance(context).saveSznUserProfile(null, null)
            }
        } else {
            userProfileLD.postValue(null)
            CnsPrefs.getInstance(context).saveSznUserProfile(null, null)
        }

        if (currentUser == null) {
            // updateUser is skipped when no user is set, avoiding redundant null posts to
            // observers.
            if (userLD.value != null) {
                updateUser(null, false)
            }
            return
        }

        // Always have full auth when a user is available.
        if (currentUser != null) {
            val userProfile = context.let {
                CommonUtil.isFullyAuth(SznUserProfile(currentUser), it)
            }
            BaseAuthRequest.fullAuth = userProfile
        }

        // Force always rebuilds the user from prefs and refetches the profile, bypassing the
        // running and loaded checks in fetchProfile.
        if (force) {
            // no need to check scopes here. profile is refreshed
            val user = SznUserProfile(currentUser)
            user.fillFromPrefs(context)
            updateUser(user, force)
            return
        }

        // A different user or a missing profile is updated without checking scopes.
        if (currentUser != null && currentUser.userId != userLD.value?.userId || userProfileLD.value == null ) {
            val newUser = SznUserProfile(currentUser)
            newUser.fillFromPrefs(context)
            updateUser(newUser, force)
            return
        }

        // Check if scopes changed (new vs. oldAccounts).
        val newAccounts = manager.getScopes(currentUser)
        // Reaching this line means userLD holds the same userId as currentUser, so the !! cannot
        // fail here; scopes are compared to catch a re-login that granted different permissions.
        val oldAccounts = manager.getScopes(userLD.value!!.user)
        if (newAccounts != oldAccounts) {
            val newUser = SznUserProfile(currentUser)
            newUser.fillFromPrefs(context)
            updateUser(newUser, force)
        }
        // else Nothing to update
    }

    /**
     * Refreshes only when the default account is no longer the user held here (e.g. changed in another app)
     * or the held user has no profile loaded yet.
     */
    suspend fun maybeRefresh() {
        val current = userLD.value
        if (getDefaultAccount()?.userId != current?.userId || (current != null && userProfileLD.value == null)) {
            refresh()
        }
    }

    /**
     * A login or account selection made the new user the default account: auto login is allowed again and
     * the user with its profile is reloaded.
     */
    suspend fun onUserLoggedIn() {
        blockAutoLogin = false
        refresh(force = true)
    }

    /**
     * The current user, or null if there is none.
     */
    fun getSznUser(): SznUser? = userLD.value?.user

    /**
     * Fetches the profile of the default account unless one is loaded or being fetched: the avatar
     * layouts ask on every bind, and each answer binds them again.
     */
    suspend fun refreshUserProfile(context: Context) {
        val user = SznUserProfile(getDefaultAccount() ?: return)
        fetchProfile(user, false)
    }

    /***
     * Start a RE-login in a separate activity in result intent.
     */
    fun relogin(resultActivity: Activity, scopes: String, user : SznUser, themeMode: SznAccountActivity.ThemeMode, sourceComponent: String?) {
        val loginStats = SznLoginStats(source,
                sourceComponent ?: "")
        val extras = LoginActivityExtras(scopes, loginStats, manager.name, accountName = user.accountName, themeMode = themeMode)
        manager.login(resultActivity, extras)
    }

    /**
     * The session token of the user for web pages that sign in by the "ds" cookie (as BaseAuthRequest's DsCookie):
     * an access token with the scopes the auth requests ask for.
     */
    suspend fun getSessionToken(user: SznUser): String = manager.obtainAccessToken(user, BaseAuthRequest.scope.orEmpty())

    /**
     * Shows the account dialog.
     */
    fun showAccountDialog(activity: FragmentActivity, listener: ISznAccountDialogListener, dialogTheme: Int) {
        val accountDialog = SznAccountDialog(activity, listener, dialogTheme = dialogTheme)
        accountDialog.showDialog()
    }

    // ----------- here are simple getters that are used just for simplifying this getting (e.g. stats) ------------------------------

    /**
     * Gets the user ID of the current user, or null if there is none.
     */
    val userId
        get() = userLD.value?.userId?.toString()

    val userInfo: UserInfo?
        get() = userProfileLD.value?.userInfo

    /**
     * Creates user params for ExoPlayer2.
     */
    val userParamsForPlayer: SznUserParameters
        get() {
            // Without a logged in user the id is null and the player gets no user id.
            val rid = userLD.value?.user?.userId?.toLong()

            val builder = DefaultSznExo2UserParameters.Builder()
            builder.setRusId(rid)
            builder.setPremium(isPremiumUser)
            builder.setSbr(isSbrUser)
            builder.setSaid(userInfo?.said)
            builder.setConsent(SznStats.euconsent)
            // A failing sid lookup is only logged; the parameters are still built without a sid.
            try {
                builder.setSid(SznStats.sid.sidValue)
            } catch (e: RuntimeException) {
                e.printStackTrace()
            }

            return builder.build()
        }
}
