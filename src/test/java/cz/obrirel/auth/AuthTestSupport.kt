/*
 * Helpers the auth tests share. reset and startUserProvider clear singletons through reflection,
 * so the next test, which gets a new Application, builds them again. logIn walks through the
 * sign-in as the user would: login() starts SznAccountActivity, signIn posts the login form to the
 * page's URL and takes its 302 redirect, navigate hands that redirect to the WebView's client, and
 * runUntil drives the main looper until the activity finishes. The change hook lets a test alter
 * the redirect before the activity sees it.
 */
package cz.obrirel.auth

import android.app.Activity
import android.app.Application
import android.net.Uri
import android.os.Looper
import android.webkit.WebResourceRequest
import android.webkit.WebView
import cz.obrirel.auth.app.SznAccountActivity
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Shared steps of the auth tests: a clean account store, the user's sign-in at the OAuth stand-in. */
object AuthTestSupport {

    /** Forgets the account managers and databases an earlier test (another Application) left behind. */
    fun reset() {
        (SznAccountManager::class.java.getDeclaredField("sInstances").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        val components = Class.forName("cz.obrirel.auth.dimodule.ApplicationComponents")
        (components.getDeclaredField("databases").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    }

    /** The app's user provider as the app's start makes it (one an earlier test left, and its clients, hold that test's Application and accounts). */
    fun startUserProvider(app: Application) {
        // The user provider keeps its cached instance in a holder object; setting that to null
        // makes the next access build a fresh one.
        val holder = cz.obrirel.common.user.SznUserProvider::class.java.getDeclaredField("instanceHolder").apply { isAccessible = true }.get(null)
        holder.javaClass.getDeclaredField("cachedInstance").apply { isAccessible = true }.set(holder, null)
        // The auth client is dropped before the startup task runs, so the task works with the
        // fresh provider.
        cz.obrirel.common.request.BaseAuthRequest.destroyAuthClient()
        // StartupTask.run suspends, so runBlocking waits for it on this thread.
        kotlinx.coroutines.runBlocking { unnamed.StartupTask(app).run() }
    }

    /** Runs the main looper until [done] holds (the app's work runs on its own threads too). */
    fun runUntil(done: () -> Boolean) {
        // Gives up after 20 seconds with an IllegalStateException, so a condition that never holds
        // fails the test instead of hanging it.
        val end = System.currentTimeMillis() + 20_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            // Each round runs what is queued on the main looper, then sleeps 20 ms so other
            // threads can progress.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /** Makes the sign-in stand-in's profile answer for [userId] wait [ms] (null: answer at once again). */
    fun delayProfile(userId: Int, ms: Long?) {
        // With ms null the URL gets no ms parameter and the call is a DELETE, which clears the
        // delay; otherwise a PUT sets it.
        val c = URL("https://login.portal.example/test/profile-delay?user_id=$userId" + (ms?.let { "&ms=$it" } ?: "")).openConnection() as HttpURLConnection
        c.requestMethod = if (ms == null) "DELETE" else "PUT"
        check(c.responseCode == 200) { "profile delay: ${c.responseCode}" }
    }

    /** What the user does on the login page [loginUrl]: posts the form; returns the page's redirect. */
    fun signIn(loginUrl: String, account: String, password: String): String {
        val page = Uri.parse(loginUrl)
        // Copies client_id, scope, state and redirect_uri from the login URL into the form, empty
        // when missing, and adds the credentials after them.
        val form = listOf("client_id", "scope", "state", "redirect_uri").associateWith { page.getQueryParameter(it) ?: "" } +
            mapOf("username" to account, "password" to password)
        // The form is posted to the login URL without its query string.
        val connection = URL(loginUrl.substringBefore('?')).openConnection() as HttpURLConnection
        // Redirects are not followed, so the Location header carrying the state can be returned
        // instead of being fetched.
        connection.instanceFollowRedirects = false
        connection.requestMethod = "POST"
        connection.doOutput = true
        // Values are URL-encoded as UTF-8, and keys are written as they are.
        connection.outputStream.use { out ->
            out.write(form.entries.joinToString("&") { "${it.key}=${URLEncoder.encode(it.value, "UTF-8")}" }.toByteArray())
        }
        // Any answer other than a redirect fails here, before the activity is involved.
        check(connection.responseCode == 302) { "login page answered ${connection.responseCode}" }
        return connection.getHeaderField("Location")
    }

    /** The WebView's navigation to [url], as the login page's redirect makes it. */
    fun navigate(webView: WebView, url: String) {
        // A hand-built request that looks like a main-frame GET redirect.
        val request = object : WebResourceRequest {
            override fun getUrl(): Uri = Uri.parse(url)
            override fun isForMainFrame() = true
            override fun isRedirect() = true
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders(): Map<String, String> = emptyMap()
        }
        // Calls the WebView client's shouldOverrideUrlLoading directly, as the WebView would on
        // that redirect; its return value is not used.
        shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, request)
    }

    /** The login: SznAccountManager.login opens the login activity, the user signs in at the stand-in. */
    fun logIn(app: Application, account: String, password: String, scopes: String = "identity", change: (String) -> String = { it }): Activity {
        // A plain activity to start the login from; Robolectric records the activity it starts.
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        SznAccountManager.getInstance(app, VersionCompatibilityCheck.currentCheck)
            .login(host, LoginActivityExtras(scopes, SznLoginStats("ui", "AuthTest")))
        // The login activity's intent is taken from what the host started for result, then run by
        // the other logIn.
        return logIn(shadowOf(host).nextStartedActivityForResult.intent, account, password, change)
    }

    /** The login activity of [intent]: the user signs in at the stand-in; returns the finished activity. */
    fun logIn(intent: android.content.Intent, account: String, password: String, change: (String) -> String = { it }): Activity {
        val activity = Robolectric.buildActivity(SznAccountActivity::class.java, intent).setup().get()
        // Lets the activity load the login URL into its WebView before that URL is read.
        shadowOf(Looper.getMainLooper()).idle()
        val webView = activity.findViewById<WebView>(R.id.webView)
        // The login URL is read from the WebView's last load, and the redirect from signIn passes
        // through change before it reaches the WebView's client.
        navigate(webView, change(signIn(shadowOf(webView).lastLoadedUrl, account, password)))
        // The activity finishes on its own once it has handled the redirect, which may involve
        // other threads, so the looper is driven until then.
        runUntil { activity.isFinishing }
        return activity
    }
}
