/*
 * Checks the consent glue that an activity gains by implementing ICmpActivity. Once a user is
 * logged in and the activity is created, the user provider publishes that user, and Cmp ends up
 * holding a provider whose id is that user's. Host is a minimal activity that ignores every
 * callback but consent errors and observes its own lifecycle. Static state from the auth support,
 * the consent database, Cmp and SznUserProvider is cleared by reflection before the login, so the
 * activity starts from nothing cached. A second test reads a profile whose fields arrive as JSON
 * null.
 */
package cz.obrirel.cns

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import cz.obrirel.auth.AuthTestSupport
import cz.obrirel.auth.profile.UserInfo
import cz.obrirel.cmp.Cmp
import cz.obrirel.cmp.db.ConsentDatabase
import cz.obrirel.cmp.model.Consent
import cz.obrirel.cns.user.ICmpActivity
import cz.obrirel.cns.user.UserSID
import cz.obrirel.cns.user.model.UserProfile
import cz.obrirel.common.user.SznUserProvider
import cz.obrirel.common.user.model.SznUserProfile
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** A screen with the consent glue: once the signed-in user is known, the consent check runs for that user. */
@RunWith(RobolectricTestRunner::class)
class CnsUserCmpTest {
    class Host : AppCompatActivity(), ICmpActivity {
        override val userActivity get() = this
        override val userAuthScope = "identity"
        override val userAccountDialogThemeResource = 0
        override val serviceName = "zpravy"
        override val serviceScope = "identity"
        override var userConsent: Consent? = null
        override var userSID = UserSID.UNKNOWN
        override val isCmpEnabled = true
        override fun mayShowCmpDialog() = true
        override fun enableCmpUpdate() = true
        val errors = mutableListOf<String>()
        override fun onCreate(savedInstanceState: Bundle?) {
            // The theme is set before super.onCreate, because AppCompat reads it there.
            setTheme(com.google.android.material.R.style.Theme_MaterialComponents_DayNight_NoActionBar)
            super.onCreate(savedInstanceState)
            // Host observes its own lifecycle, so whatever ICmpActivity does on lifecycle events
            // runs for this activity once onCreate has finished.
            lifecycle.addObserver(this)
        }
        override fun onUser(user: SznUserProfile?) = Unit
        override fun onUserProfile(profile: UserInfo?) = Unit
        override fun onLoginSuccess(user: SznUserProfile?) = Unit
        override fun onLoginCancel() = Unit
        override fun onLoginError() = Unit
        override fun onCmpDialogShow() = Unit
        override fun onCmpDialogHide(consentAgreed: Boolean) = Unit
        override fun onCmpDialogError(errorCode: Int, errorMessage: String?) = Unit
        override fun shouldOverrideUrlLoading(url: String?) = false
        /**
         * Consent errors are collected here, and every other callback does nothing.
         */
        override fun onConsentError(message: String) { errors += message }
    }

    /**
     * Walks from the runtime class up through its superclasses to the first one that declares the
     * field, then reads it with access forced. This reaches private fields of a parent class, and
     * first throws if no class declares the name.
     */
    private fun Any.field(name: String): Any? = generateSequence<Class<*>>(javaClass) { it.superclass }
        .first { c -> c.declaredFields.any { it.name == name } }.getDeclaredField(name).apply { isAccessible = true }.get(this)

    @Test
    fun consentCheckRunsForTheSignedInUser() {
        AuthTestSupport.reset()
        ConsentDatabase.INSTANCE = null
        // Cmp is passed as the receiver of set because it is a Kotlin object holding provider as
        // an instance field.
        Cmp::class.java.getDeclaredField("provider").apply { isAccessible = true }.set(Cmp, null) // an earlier test's check
        // The holder is read through a static field (get with null), and its cachedInstance is
        // then cleared so the user provider is rebuilt for this application.
        val holder = SznUserProvider::class.java.getDeclaredField("instanceHolder").apply { isAccessible = true }.get(null)
        holder.javaClass.getDeclaredField("cachedInstance").apply { isAccessible = true }.set(holder, null) // an earlier app's
        val app = RuntimeEnvironment.getApplication()
        AuthTestSupport.logIn(app, "jana@portal.example", "heslo-jana")

        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        // Waits for both the published user and the Cmp provider, since the assertions below read
        // both.
        AuthTestSupport.runUntil { host.userProvider.userLD.value != null && Cmp.field("provider") != null }
        assertEquals(1001, host.userProvider.userLD.value!!.userId)
        val provider = Cmp.field("provider")!!
        // The provider's id is read through getId by reflection and compared with the user id 1001
        // as text.
        assertEquals("1001", provider.javaClass.getMethod("getId").invoke(provider))
    }

    /** A profile field that the service sends as JSON null reads as empty, not as the text "null". */
    @Test
    fun profileFieldsSentAsNullReadAsEmpty() {
        val profile = UserProfile(JSONObject("""{"user_id":1001,"username":null,"domain":"portal.example","avatar_url":null}"""))
        assertEquals("", profile.avatarUrl)
        assertEquals("", profile.username)
    }
}
