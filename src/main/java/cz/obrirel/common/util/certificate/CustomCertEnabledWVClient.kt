package cz.obrirel.common.util.certificate

import android.content.Context
import android.net.http.SslError
import android.webkit.SslErrorHandler
import android.webkit.WebView
import android.webkit.WebViewClient
import java.security.cert.CertificateException

/**
 * WebViewClient that, when the WebView rejects a server certificate, checks it once more against the
 * certificates bundled as raw resources (through [TrustCaManager]) and goes on only if they accept it.
 */
open class CustomCertEnabledWVClient(context: Context, vararg rawcerts: Int) : WebViewClient() {

    /**
     * Lazy, so the bundled certificates are read only at the first certificate error. The
     * application context keeps the client from holding on to an activity.
     */
    private val trustManager by lazy { TrustCaManager(context.applicationContext, rawcerts) }

    override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
        val certificate = error.certificate?.x509Certificate
        // A missing certificate counts as rejected, so the page load is cancelled.
        val trusted = certificate != null && try {
            trustManager.checkServerTrusted(arrayOf(certificate), "RSA")
            true
        } catch (e: CertificateException) {
            false
        }
        // Anything other than acceptance by the bundled certificates cancels the load.
        if (trusted) handler.proceed() else handler.cancel()
    }
}
