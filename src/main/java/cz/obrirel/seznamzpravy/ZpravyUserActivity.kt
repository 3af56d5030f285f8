/*
 * Abstract base activity that supplies the login scopes, service name, theme and consent (CMP)
 * settings an ICmpActivity needs, and holds state for an action the user began before logging in.
 * Activity results go to the superclass first and then to onLoginResult. A cancelled or failed
 * login resets pendingAction to NO_ACTION. Consent dialog events are sent to statistics hits, or
 * to Crashlytics for errors. Lifecycle events go to both supertypes' handlers in a fixed order.
 */
package cz.obrirel.seznamzpravy

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDialog
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.google.firebase.crashlytics.FirebaseCrashlytics
import cz.obrirel.cmp.model.Consent
import cz.obrirel.cns.model.Answer
import cz.obrirel.cns.user.ICmpActivity
import cz.obrirel.cns.user.UserSID
import cz.obrirel.common.media.model.IBaseMediaModel
import cz.obrirel.seznamzpravy.bookmark.holder.IBookmarkable
import cz.obrirel.seznamzpravy.remoteconfig.RemoteConfig
import cz.obrirel.seznamzpravy.stat.ZpravyStatUtil
import cz.obrirel.seznamzpravy.util.Prefs
import cz.obrirel.seznamzpravy.util.ZpravySznUserSourceComponents
import cz.obrirel.seznamzpravy.util.ZpravyUtil

/**
 * Základní základní activity pro funkcionalitu přihlašování uživatele.
 */

abstract class ZpravyUserActivity : AppBaseActivity(), ICmpActivity {

    override val serviceName: String = "zpravy"

    override val serviceScope: String
        get() = getString(R.string.service_scope)

    override val userAuthScope: String
        get() = getString(R.string.auth_scope)

    override val userActivity: AppCompatActivity
        get() = this

    override val sourceComponent: String
        get() = ZpravySznUserSourceComponents.APP_SZN_LOGIN_STATS_SOURCE

    override var userSID: UserSID = UserSID.UNKNOWN

    override val userAccountDialogThemeResource = R.style.SznAccountTheme

    override var userConsent: Consent? = null

    var dialog : AppCompatDialog? = null

    /**
     * Looked up through Prefs.getInstance on every read; the result is not stored in a field.
     */
    val prefs: Prefs
        get() = Prefs.getInstance(this)

    /**
     * Only this field is reset on login cancel or error; the playlist, bookmarkable and poll
     * answer below are left as they are.
     */
    var pendingAction: ZpravyUtil.PendingLoginAction = ZpravyUtil.PendingLoginAction.NO_ACTION
    var pendingPlaylistItem: MutableList<IBaseMediaModel> = ArrayList()
    var pendingBookmarkable: IBookmarkable? = null
    var pendingPollAnswer:Pair<Int,Answer>? = null


    override val isCmpEnabled: Boolean
        get() = RemoteConfig.isCmpEnabled()

    /**
     * The dialog is allowed only once the "onboarding" preference is false; while the key is
     * unset, the default true keeps it hidden.
     */
    override fun mayShowCmpDialog(): Boolean = !Prefs.getInstance(userActivity).get("onboarding", true)

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result, whatever its request code, is also passed to onLoginResult, after the
        // superclass has seen it.
        onLoginResult(requestCode, resultCode, data)
    }

    override fun onLoginCancel() {
        pendingAction = ZpravyUtil.PendingLoginAction.NO_ACTION
    }

    override fun onLoginError() {
        pendingAction = ZpravyUtil.PendingLoginAction.NO_ACTION
    }

    override fun enableCmpUpdate(): Boolean = false

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // Both supertypes implement onStateChanged, so Kotlin requires this override and the
        // qualified super calls; the ICmpActivity handler runs before the AppBaseActivity one.
        super<ICmpActivity>.onStateChanged(source, event)
        super<AppBaseActivity>.onStateChanged(source, event)
    }

    override fun onCmpDialogShow() {
        ZpravyStatUtil.hitCmpDialogShow()
    }

    override fun onCmpDialogShowDisable() {
    }

    override fun onCmpDialogError(errorCode: Int, errorMessage: String?) {
        // The error is wrapped in a new Exception and recorded without being thrown. A null
        // message appears as the text "null" in the string template.
        FirebaseCrashlytics.getInstance().recordException(Exception("Cmp dialog error code:$errorCode message:$errorMessage"))
    }

    override fun onCmpDialogHide(consentAgreed: Boolean) {
        ZpravyStatUtil.hitCmpDialogHide(consentAgreed)
    }

    override fun onConsentError(message: String) {
        ZpravyStatUtil.hitCmpError(message)
    }

    override fun shouldOverrideUrlLoading(url: String?): Boolean {
        ZpravyStatUtil.hitCmpDialogClick(url)
        // The URL, null included, is logged, and false is returned for every URL.
        return false
    }
}
