package cz.obrirel.cns.user

import android.os.Build
import android.util.Log
import androidx.lifecycle.lifecycleScope
import cz.obrirel.auth.SznAuthMethod
import cz.obrirel.auth.SznAuthorizationInterceptor
import cz.obrirel.auth.SznUser
import cz.obrirel.cmp.Cmp
import cz.obrirel.cmp.ICmp
import cz.obrirel.cmp.ICmpCallback
import cz.obrirel.cmp.ICmpConsentCallback
import cz.obrirel.cmp.CmpWrapInterceptor
import cz.obrirel.cmp.model.Consent
import cz.obrirel.stats.SznStats
import cz.obrirel.stats.gsid.SID
import cz.obrirel.stats.gsid.SIDListener
import kotlinx.coroutines.launch

/**
 * Interface for CMP consents
 */
interface ICmpActivity : IUserActivity, ICmpCallback, ICmp, SIDListener {
    /*
     * name of service
     */
    val serviceName: String

    /**
     * Scope used in AuthorizationInterceptor
     */
    val serviceScope: String

    /**
     * user consent data, null until a consent is received
     */
    var userConsent: Consent?

    /**
     * if it is possible to show CMP consent
     */
    fun mayShowCmpDialog(): Boolean

    override val cmpConsetCallback: ICmpConsentCallback get() {
        Log.d(TAG, "getCmpConsetCallback: ")
        return this
    }

    /**
     * status of sid, sid is necessary for loading consent
     */
    var userSID: UserSID

    /**
     * whether cmp is enabled
     */
    val isCmpEnabled: Boolean

    /**
     * init Cmp for the current user profile or for sid, if the dialog may be shown
     */
    suspend fun maybeShowCmp() {
        Log.d(TAG, "maybeShowCmp: ")
        if (!mayShowCmpDialog()) return

        // With account selection pending there is no settled user to ask consent for, so the check
        // waits until a later profile change calls this again.
        if(accountManager.isAccountSelectionRequired()) return

        val isCmpEnabled = isCmpEnabled
        val userProfile = userProvider.userLD.value
        if (userProfile != null) {
            // A logged-in profile takes priority over the sid, so a sid listener left from an
            // earlier attempt is dropped to stop onSidLoaded from starting a second init.
            SznStats.removeSidListener(this)
            // The last argument is the inverse of isCmpEnabled, so a disabled CMP still
            // initialises but with that flag set.
            Cmp.init(userActivity, generateCmpWrapInterceptor(userProfile.user), this, false, !isCmpEnabled)
        } else {
            try {
                // Reading the sid may throw a RuntimeException before it is ready; that case is
                // handled below the same way as an empty id.
                val sid = SznStats.sid.id
                if(sid.isNotEmpty()) {
                    Cmp.init(userActivity, sid, this, false, !isCmpEnabled)
                } else {
                    // An empty id means the sid is not loaded yet, so the listener retries through
                    // onSidLoaded.
                    userSID = UserSID.UNKNOWN
                    SznStats.addSidListener(this)
                }
            } catch (e: RuntimeException) {
                userSID = UserSID.UNKNOWN
                SznStats.addSidListener(this)
            }
        }
    }

    /**
     * save consent to important places
     * @param consent consent result
     */
    override fun onConsentSuccess(consent: Consent)
         {
        Log.d(TAG, "onConsentSuccess ${consent.id} - ${consent.tcString} - ${userActivity.packageName}")
        consent.tcString?.let { tcValue ->
            SznStats.euconsent = tcValue
        }
        userConsent = consent
    }

    /**
     * register observer for user profile and get sid, if it is possible
     */
    override fun onCreateUserActivity() {
        Log.d(TAG, "onCreateUserActivity: ")
        try {
            // An empty sid is treated as not yet loaded, so the listener waits for it instead of
            // marking it available.
            if (SznStats.sid.id.isNotEmpty()) {
                userSID = UserSID.AVAILABLE
            } else {
                SznStats.addSidListener(this)
            }
        } catch (e: RuntimeException) {
            e.printStackTrace()
            userSID = UserSID.UNKNOWN
            SznStats.addSidListener(this)
        }
        super.onCreateUserActivity()
        // Every profile value, including null after logout, triggers a new consent check for the
        // current user or sid.
        userProvider.userLD.observe(userActivity) {
            userActivity.lifecycleScope.launch {
                maybeShowCmp()
            }
        }
    }

    /**
     * get sid error, set status according sid status
     * @param e exception with error reason
     */
    override fun onSidError(e: Exception)
         {
        Log.d(TAG, "onSidError: e=$e")
        userSID = UserSID.ERROR
    }

    /**
     * get sid, set status according sid status and then ask for user consent
     * @param sid sid data
     */
    override fun onSidLoaded(sid: SID)
         {
        Log.d(TAG, "onSidLoaded: sid=$sid")
        // The listener is one-shot; removing it first keeps a repeated load from starting more
        // inits.
        SznStats.removeSidListener(this)

        userSID = UserSID.AVAILABLE

        // Skip when a consent was already received, so a late sid does not prompt a user who has
        // answered.
        if (userConsent == null) {
            userActivity.lifecycleScope.launch {
                maybeShowCmp()
            }
        }
    }

    /**
     * unable to get sid, set user sid status
     */
    override fun onSidNotAvailable() {
        Log.d(TAG, "onSidNotAvailable: ")
        userSID = UserSID.NOT_AVAILABLE
    }

    /**
     * generate CmpWrapInterceptor for user
     * @param user user, for which is generated CmpWrapInterceptor
     */
    private fun generateCmpWrapInterceptor(user: SznUser) = run {
        Log.d(TAG, "generateCmpWrapInterceptor: user=$user")
        val oAuthInterceptor = SznAuthorizationInterceptor(
            accountManager,
            user = user,
            scopes = serviceScope,
            authMethod = SznAuthMethod.Bearer,
            retryAll400 = true
        )
        object : CmpWrapInterceptor(oAuthInterceptor) {
            override suspend fun getOAuthToken(): String? {
                return accountManager.peekAuthToken(user)
            }
            override val rusId: String
                get() = user.userId.toString()
            override val serviceName: String
                get() = this@ICmpActivity.serviceName
            override suspend fun isUserAuthorized(): Boolean {
                // Always true: this interceptor is only built for a profile present in
                // userProvider.
                return true
            }
            override val userAgent: String
                get() = (
                    "Android(${Build.VERSION.RELEASE});" +
                        "${userActivity.application.packageName};2.1.3"
                    )
        }
    }

    /**
     * if user consent was specified, update Consent String according user consent id/type
     */
    fun updateCmp() {
        Log.d(TAG, "updateCmp: ")
        val userConsent = userConsent ?: return
        when (userConsent.type) {
            Consent.ConsentType.RUSID -> {
                val currentUser = userProvider.userLD.value
                // Only refresh when the stored consent belongs to the user shown now; a consent
                // from another account is left as is.
                if (currentUser != null && currentUser.userId.toString() == userConsent.id) {
                    Cmp.updateRUSCmp(
                        userActivity,
                        generateCmpWrapInterceptor(currentUser.user),
                        userConsent.tcString,
                        this
                    )
                }
            }
            Consent.ConsentType.SID -> {
                // The sid is read only when userSID is AVAILABLE, and the consent must match the
                // current sid, so a consent tied to an older sid is not updated.
                if (userSID == UserSID.AVAILABLE && userConsent.id == SznStats.sid.id) {
                    Cmp.updateSIDCmp(
                        userActivity,
                        userConsent.id,
                        userConsent.tcString,
                        this
                    )
                }
            }
            // do nothing
            else -> {
            }
        }
    }

    companion object {
        private val TAG = "ICmpActivity"
    }
}
