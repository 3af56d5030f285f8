/*
 * Lets a screen that owns a WebView drive a DiscussionManager: the implementer supplies the model,
 * URL, view and scopes, then calls initDiscussionHandler to create the manager and reload on each
 * change of the signed-in user. The inherited login callbacks reset the manager's login state or
 * refresh the user provider.
 */
package cz.obrirel.cns.discussion

import android.content.Context
import android.os.Bundle
import android.webkit.WebView

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope

import cz.obrirel.auth.SznAccountListener
import cz.obrirel.auth.SznUser
import cz.obrirel.cns.model.IDiscussionModel
import cz.obrirel.common.error.ConnectivityManager
import cz.obrirel.common.user.SznUserProvider
import cz.obrirel.common.util.kexts.activity

import java.lang.ref.WeakReference

import kotlinx.coroutines.launch

interface IDiscussionHandler : SznAccountListener, ConnectivityManager.IConnectivityManager {
    val discussionModel: IDiscussionModel?
    val discussionUrl: String?
    val webView: WebView?
    val scopes: String
    var dManager: DiscussionManager?

    override val contextRef: WeakReference<Context>
        get() = WeakReference<Context>(webView?.context)

    override fun connectionEstablished() {
    }

    override fun connectionLost() {
    }

    /**
     * Throws when the view is missing or not hosted in an AppCompatActivity.
     */
    private fun getActivity(): AppCompatActivity {
        return webView?.activity as? AppCompatActivity
            ?: throw RuntimeException("Unable to access LifecycleOwner from webview")
    }

    fun initDiscussionHandler() {
        val act = getActivity()
        webView?.let {
            // The manager is created only once; later calls reuse it even if webView has changed.
            if (dManager == null) {
                dManager = DiscussionManager(this, it)
                dManager?.connectivityManager = ConnectivityManager(this)
            }
        }
        dManager?.connectivityManager?.let {
            // Removing first keeps repeated calls from registering the same observer twice.
            act.lifecycle.removeObserver(it)
            act.lifecycle.addObserver(it)
        }
        // Each emission while the Activity is active calls show without force.
        SznUserProvider.getInstance(act).userLD.observe(act) {
            val model = discussionModel
            val url = discussionUrl
            if (model != null && url != null) {
                dManager?.show(model, url)
            }
        }
    }

    fun onWebViewError()

    fun onWebViewPageFinished(url: String?) {

    }

    override fun onCancel() {
        dManager?.apply {
            inAuth = false
            loginReturnUrl = null
        }
        dManager?.webView?.reload()
    }

    override fun onLoginError(errorMessage: String, loginExtras: Bundle?) {
        val act = getActivity()
        act.lifecycleScope.launch {
            SznUserProvider.getInstance(act).refresh()
        }
        dManager?.apply {
            inAuth = false
            loginReturnUrl = null
        }
    }

    override fun onUserLoggedIn(user: SznUser, loginExtras: Bundle?) {
        val act = getActivity()
        act.lifecycleScope.launch { SznUserProvider.getInstance(act).refresh(user) }
    }
}
