package cz.obrirel.cmp

import android.app.Activity
import android.content.ComponentName
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import cz.obrirel.auth.AuthTestSupport
import cz.obrirel.auth.SznAccountManager
import cz.obrirel.auth.SznUser
import cz.obrirel.auth.VersionCompatibilityCheck
import cz.obrirel.cmp.db.ConsentDatabase
import cz.obrirel.cmp.model.Consent
import cz.obrirel.cmp.provider.ConsentProvider
import java.util.concurrent.Executors
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.CmpJavascriptInterface

@RunWith(RobolectricTestRunner::class)
class CmpConsentDialogTest {
    private val activity = Robolectric.setupActivity(Activity::class.java)
    private val events = mutableListOf<String>()
    private val callback = object : ICmpCallback {
        override fun onCmpDialogShow() { events += "show" }
        override fun onCmpDialogHide(consentAgreed: Boolean) { events += "hide $consentAgreed" }
        override fun onCmpDialogError(errorCode: Int, errorMessage: String?) { events += "error $errorCode" }
        override fun shouldOverrideUrlLoading(url: String?) = false
        override fun onConsentSuccess(consent: Consent) { events += "consent ${consent.id} ${consent.tcString}" }
        override fun onConsentError(message: String) { events += "consent error $message" }
    }

    @Before
    fun freshDatabase() { ConsentDatabase.INSTANCE = null } // the singleton outlives a test's app

    private fun waitFor(what: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!what()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    private fun Any.field(name: String): Any? = generateSequence<Class<*>>(javaClass) { it.superclass }
        .first { c -> c.declaredFields.any { it.name == name } }.getDeclaredField(name).apply { isAccessible = true }.get(this)

    private fun dialog() = Cmp.field("provider")?.field("dialog") as AlertDialog?

    private fun webView(dialog: AlertDialog) = (dialog.field("mAlert")!!.field("mView") as android.view.View).findViewById<CmpWebView>(R.id.cmpWebview)

    /** The page's bridge to the app: what its script calls. */
    private fun page(dialog: AlertDialog) = shadowOf(webView(dialog)).getJavascriptInterface("Android") as CmpJavascriptInterface

    /**
     * With no consent yet, the dialog page opens for the visitor; the consent it posts is kept, given back at
     * once (the dialog stays closed) and shared: another app reads it through its ContentResolver, as
     * BaseCmpProvider does; the next check gives it back with no dialog.
     */
    @Test
    fun consentFromDialogIsStoredSharedAndReported() {
        Cmp.init(activity, "sid-42", callback, false, false)
        waitFor { dialog() != null }
        val dialog = dialog()!!
        assertEquals("https://cmp.example/dialog?sid=sid-42", shadowOf(webView(dialog)).lastLoadedUrl)

        val page = page(dialog)
        page.showDialog()
        waitFor { dialog.isShowing }
        val expiration = System.currentTimeMillis() / 1000 + 3600
        page.postMessage("""{"value":{"tcString":"CQtc1","lastUpdated":"2026-12-14T05:00:00Z","expiration":$expiration}}""")
        waitFor { events.size == 3 }
        assertEquals(null, dialog())

        val provider = Cmp.field("provider") as CmpProvider
        val info = activity.packageManager.getProviderInfo(ComponentName(activity, ConsentProvider::class.java), 0)
        // as a sibling app asks: off the main thread
        val shared = Executors.newSingleThreadExecutor().submit<List<Consent>> { provider.getSharedConsent(activity, info, "sid-42") }
        assertEquals(listOf("CQtc1"), shared.get().map { it.tcString })
        Cmp.init(activity, "sid-42", callback, true, false)
        waitFor { events.size == 4 }
        assertEquals(listOf("show", "hide true", "consent sid-42 CQtc1", "consent sid-42 CQtc1"), events)
        assertEquals(null, dialog())
    }

    /** The view of a dialog left unanswered (its activity stopped) is deleted: the next check opens the dialog again. */
    @Test
    fun unansweredDialogDoesNotCountAsAView() {
        val views = { Executors.newSingleThreadExecutor().submit<Int> { ConsentDatabase.getInstance(activity).consentDlgViewsDao().getAll()!!.size }.get() }
        Cmp.init(activity, "sid-5", callback, false, false)
        waitFor { dialog() != null }
        page(dialog()!!).showDialog()
        waitFor { views() == 1 }
        (Cmp.field("provider") as CmpProvider).cancel()
        waitFor { views() == 0 }
        Cmp.init(activity, "sid-5", callback, true, false)
        waitFor { dialog() != null }
    }

    /**
     * The logged-in user's consent comes from the consent API for the token the sign-in service issued; without a
     * valid token the check reports the error;
     * a visitor with no consent of its own takes over the one user consent on the device, without a dialog.
     */
    @Test
    fun userConsentFromApiOrError() {
        fun wrap(rusId: String, token: String) = object : CmpWrapInterceptor(Interceptor { chain ->
            chain.proceed(chain.request().newBuilder().header("Authorization", "Bearer $token").build())
        }) {
            override val rusId = rusId
            override val serviceName = "zpravy"
            override val userAgent = "test"
            override suspend fun getOAuthToken() = token
            override suspend fun isUserAuthorized() = true
        }
        AuthTestSupport.reset()
        AuthTestSupport.logIn(activity.application, "jana@portal.example", "heslo-jana")
        val jana = SznAccountManager.getInstance(activity.application, VersionCompatibilityCheck.currentCheck)
        val token = runBlocking { jana.obtainAccessToken(SznUser("jana@portal.example", 1001), "identity") }
        Cmp.init(activity, wrap("1001", token), callback, true, true)
        waitFor { events.isNotEmpty() }
        Cmp.init(activity, wrap("9", "at-9"), callback, true, true)
        waitFor { events.size == 2 }
        Cmp.init(activity, "sid-7", callback, true, false)
        waitFor { events.size == 3 }
        val tc = "CQdjI7MTc3MjQzOTMwMDsxLDIsNyw5"
        assertEquals(listOf("consent 1001 $tc", "consent error HTTP 401", "consent sid-7 $tc"), events)
    }

    /** A consent kept by an installed database of the first version stays when the app opens it. */
    @Test
    fun consentOfAnInstalledFirstVersionDatabaseIsKept() {
        activity.openOrCreateDatabase("ConsentDatabase", 0, null).apply {
            execSQL("CREATE TABLE consent (_ID TEXT NOT NULL, _TYPE TEXT NOT NULL, _LOCK INTEGER NOT NULL, _RAW TEXT NOT NULL, _RAW_ITEMS TEXT, PRIMARY KEY(_ID))")
            execSQL("INSERT INTO consent VALUES ('sid-3', 'sid', 0, '{\"tcString\":\"CQold\"}', NULL)")
            version = ConsentDatabase.INIT_DB_VERSION
            close()
        }
        val raw = Executors.newSingleThreadExecutor().submit<String?> { ConsentDatabase.getInstance(activity).consentDao().getConsent("sid-3")?.raw }
        assertEquals("""{"tcString":"CQold"}""", raw.get())
    }
}
