/*
 * Accepts a TLS chain when the platform's default trust manager accepts it or, failing that, when
 * trust managers built from an app-owned KeyStore accept it. That store holds certificates bundled
 * as raw resources plus those kept in a private keystore file. Construction parses the bundled
 * certificates, loads or creates the store through readKeyStore, and builds an SSLContext whose
 * only trust manager is this object. The companion's extension functions plug that context's
 * socket factory and this manager into an OkHttp builder.
 */
package cz.obrirel.common.util.certificate

import android.content.Context
import java.io.IOException
import java.lang.ref.WeakReference
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.SecureRandom
import java.security.cert.CertificateException
import java.security.cert.CertificateFactory
import java.security.cert.PKIXParameters
import java.security.cert.X509Certificate
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import okhttp3.OkHttpClient

/*
 * Trust manager which first asks the system trust manager and, when it rejects the chain, falls back to
 * the certificates bundled as raw resources (and those kept in the local key store file).
 *
 * Use OkHttpClient.acceptCertificate for convenience. For more control call OkHttpClient.Builder.withCertificate,
 * or construct TrustCaManager yourself and supply it to OkHttpClient.Builder.withTrustCaManager:
 *
 *    client = client.newBuilder().apply {
 *           withTrustCaManager(manager)
 *    }.build()
 */

class TrustCaManager(context: Context, rawcerts: IntArray): X509TrustManager {

    /**
     * This factory is built only when the platform first rejects a chain, and it is initialised
     * from the store cached in keyStore.
     */
    private val trustManagerFactory = lazy {
        TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm()).also {
            it.init(readKeyStore())
        }
    }

    /**
     * A parsed certificate that is not X509 becomes null through the safe cast, so every reader
     * filters out nulls. The list stays mutable because readKeyStore and
     * addValidCertificateToKeyStore append to it.
     */
    private val certificates = rawcerts.map {
        context.resources.openRawResource(it).use {inputStream ->
            val factory = CertificateFactory.getInstance("X.509")
            factory.generateCertificate(inputStream)
        } as? X509Certificate
    }.toMutableList()
    /**
     * This must be declared before the init block, because readKeyStore reads it there; file
     * access is skipped once the context has been collected.
     */
    var contextRef: WeakReference<Context> = WeakReference(context.applicationContext)
    var keyStore: KeyStore? = null
    var keyManagerFactory: KeyManagerFactory
    var sslContext: SSLContext?


    init {
        keyStore = readKeyStore()
        val factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm())
        factory.init(keyStore, "keystore_pass".toCharArray())
        keyManagerFactory = factory

        sslContext = SSLContext.getInstance("SSL").also {
            // Since this object is the only trust manager, every handshake on sockets from this
            // context goes through checkServerTrusted.
            it.init(keyManagerFactory.keyManagers, arrayOf(this), SecureRandom())
        }

    }

    internal fun readKeyStore(): KeyStore {
        val localKeyStore = keyStore
        if (localKeyStore != null){
            return localKeyStore
        }
        val keyStore = KeyStore.getInstance(KeyStore.getDefaultType())
        val context = contextRef.get()
        if (context != null){
            try {
                val input = context.openFileInput("ServerKeyStore.keystore")
                keyStore.load(input, "keystore_pass".toCharArray())
                // Each certificate is stored under its hash code as alias, so adding the same
                // certificate again replaces its entry instead of duplicating it.
                certificates.filterNotNull().forEach {
                    keyStore.setCertificateEntry(it.hashCode().toString(), it)
                }
                // Every trusted entry in the store is appended to certificates so that
                // getAcceptedIssuers reports it; bundled ones end up listed twice, and the union
                // there collapses them.
                val pkixbuilderParameters = PKIXParameters(keyStore)
                pkixbuilderParameters.trustAnchors.forEach {
                    certificates.add(it.trustedCert)
                }

            } catch (e: Exception){
                // no usable stored key store, build a new one from the bundled certificates
                keyStore.load(null,null)
                // On a first run the file does not exist, so openFileInput throws; the store
                // filled here is then written out, and the next start takes the load branch.
                certificates.filterNotNull().forEach {
                    keyStore.setCertificateEntry(it.hashCode().toString(), it)
                }
                saveKeyStore(keyStore)
            }
        }
        return keyStore
    }

    @Throws(IOException::class, KeyStoreException::class, NoSuchAlgorithmException::class, CertificateException::class)
    fun addValidCertificateToKeyStore(cert: X509Certificate){
        // Nothing happens while keyStore is null; otherwise the certificate is listed, stored
        // under its hash code alias, and the whole store is rewritten to the file.
        val keyStore = keyStore
        if (keyStore != null){
            certificates.add(cert)
            keyStore.setCertificateEntry(cert.hashCode().toString(), cert)
            saveKeyStore(keyStore)
        }
    }

    @Throws(IOException::class, KeyStoreException::class, NoSuchAlgorithmException::class, CertificateException::class)
    private fun saveKeyStore(keyStore: KeyStore){
        val context = contextRef.get()
        if(context != null){
            val output = context.openFileOutput("ServerKeyStore.keystore", Context.MODE_PRIVATE)
            keyStore.store(output, "keystore_pass".toCharArray())
            output.close()
        }

    }

    override fun checkClientTrusted(c: Array<out X509Certificate>, authType: String?) {
        // This uses the same two-stage check as checkServerTrusted, applied to client chains.
        var valid = true
        var err: CertificateException? = null
        try {
            originalTrustManager?.checkClientTrusted(c, authType)
        } catch (e: CertificateException) {
            err = e
            valid = false
            trustManagerFactory.value.trustManagers?.filterIsInstance<X509TrustManager>()?.forEach {
                try {
                    it.checkClientTrusted(c, authType)
                    valid = true
                } catch (e: CertificateException){
                    err = e
                }
            }
        }
        err?.let {
            if (!valid) throw it
        }
    }

    override fun getAcceptedIssuers(): Array<out X509Certificate>? {
        val x509CorrectCert = originalTrustManager?.acceptedIssuers ?: emptyArray()

        // union returns a set, so a certificate found in both lists appears only once, with this
        // manager's certificates first.
        val x509ManualCert = certificates.filterNotNull().union(x509CorrectCert.toList())
        return x509ManualCert.toTypedArray()
    }

    override fun checkServerTrusted(c: Array<out X509Certificate>, authType: String?) {
        // Example: the platform rejects a server signed by a bundled CA, so valid becomes false
        // and err holds that error. A fallback manager then accepts the chain, valid turns true
        // and nothing is thrown. If every fallback rejects it, the last fallback's exception is
        // thrown.
        var valid = true
        var err: CertificateException? = null
        try {
            originalTrustManager?.checkServerTrusted(c, authType)
        } catch (e: CertificateException) {
            err = e
            valid = false
            trustManagerFactory.value.trustManagers?.filterIsInstance<X509TrustManager>()?.forEach {
                try {
                    it.checkServerTrusted(c, authType)
                    valid = true
                } catch (e: CertificateException){
                    err = e
                }
            }
        }
        err?.let {
            if (!valid) throw it
        }
    }

    companion object {
        /**
         * This is set once when the companion is initialised. A factory initialised with a null
         * KeyStore uses the platform's default trust store, and its first trust manager is kept.
         */
        var originalTrustManager: X509TrustManager?
        init {
            TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm()).run {
                init(null as KeyStore?)
                originalTrustManager = trustManagers[0] as X509TrustManager
            }
        }

        /**
         * The receiver is left unchanged; the result is a new client built from a copy of its
         * configuration.
         */
        @Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
        fun OkHttpClient.acceptCertificate(context: Context, vararg rawcerts: Int): OkHttpClient = newBuilder().withCertificate(context, *rawcerts).build()

        @Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
        fun OkHttpClient.Builder.withCertificate(context: Context, vararg rawcerts: Int): OkHttpClient.Builder {
            // Each call builds a fresh TrustCaManager, so no reference remains for adding
            // certificates later; withTrustCaManager accepts an existing manager instead.
            val trustManager = TrustCaManager(context, rawcerts)
            trustManager.sslContext?.socketFactory?.let {
                sslSocketFactory(it, trustManager)
            }
            return this
        }

        fun OkHttpClient.Builder.withTrustCaManager(trustManager: TrustCaManager): OkHttpClient.Builder {
            trustManager.sslContext?.socketFactory?.let {
                sslSocketFactory(it, trustManager)
            }
            return this
        }
    }
}
