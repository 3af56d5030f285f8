package cz.obrirel.cmp

import android.app.Activity
import android.net.Uri
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import cz.obrirel.cmp.db.ConsentDatabase
import cz.obrirel.cmp.model.Consent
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

    /**
     * Job 18: with no consent yet, the dialog page opens for the visitor; the consent it posts is kept, shared and
     * given back.
     */
    @Test
    fun consentFromDialogIsStoredSharedAndReported() {
        Cmp.init(activity, "sid-42", callback, false, false)
        waitFor { dialog() != null }
        val dialog = dialog()!!
        val webView = (dialog.field("mAlert")!!.field("mView") as android.view.View).findViewById<CmpWebView>(R.id.cmpWebview)
        assertEquals("https://cmp.example/dialog?sid=sid-42", shadowOf(webView).lastLoadedUrl)

        val page = shadowOf(webView).getJavascriptInterface("Android") as CmpJavascriptInterface
        page.showDialog()
        waitFor { dialog.isShowing }
        val expiration = System.currentTimeMillis() / 1000 + 3600
        page.postMessage("""{"value":{"tcString":"CQtc1","lastUpdated":"2026-12-14T05:00:00Z","expiration":$expiration}}""")
        waitFor { events.isNotEmpty() }

        val shared = Uri.parse("content://cz.obrirel.seznamzpravy.cmp.consentprovider/consent/sid-42")
        // as a sibling app asks: off the main thread
        val rows = { java.util.concurrent.Executors.newSingleThreadExecutor().submit<Int> {
            activity.contentResolver.query(shared, null, null, null, null)!!.use { it.count } }.get() }
        waitFor { rows() == 1 }
        Cmp.init(activity, "sid-42", callback, true, false)
        waitFor { events.any { it.startsWith("consent ") } }
        assertEquals(listOf("show", "hide true", "consent sid-42 CQtc1"), events)
    }

    /**
     * The logged-in user's consent comes from the consent API; without a valid token the check reports the error;
     * a visitor with no consent of its own takes over the one user consent on the device, without a dialog.
     */
    @Test
    fun userConsentFromApiOrError() {
        fun wrap(token: String) = object : CmpWrapInterceptor(Interceptor { chain ->
            chain.proceed(chain.request().newBuilder().header("Authorization", "Bearer $token").build())
        }) {
            override val rusId = token.removePrefix("token-")
            override val serviceName = "zpravy"
            override val userAgent = "test"
            override suspend fun getOAuthToken() = token
            override suspend fun isUserAuthorized() = true
        }
        Cmp.init(activity, wrap("token-1001"), callback, true, true)
        waitFor { events.isNotEmpty() }
        Cmp.init(activity, wrap("token-9"), callback, true, true)
        waitFor { events.size == 2 }
        Cmp.init(activity, "sid-7", callback, true, false)
        waitFor { events.size == 3 }
        val tc = "CQdjI7MTc3MjQzOTMwMDsxLDIsNyw5"
        assertEquals(listOf("consent 1001 $tc", "consent error HTTP 401", "consent sid-7 $tc"), events)
    }
}
