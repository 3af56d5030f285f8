/*
 * Configures Glide so that images loaded by URL are fetched through an OkHttp client that also
 * trusts a root certificate bundled in the app's raw resources.
 */
package cz.obrirel.seznamzpravy.util

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.Registry
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.module.AppGlideModule
import cz.obrirel.common.util.certificate.TrustCaManager.Companion.withCertificate
import cz.obrirel.seznamzpravy.R
import okhttp3.OkHttpClient
import java.io.InputStream

/**
 * Načítání obrázků skrze Glide pomocí OkHttp klienta s přidaným kořenovým certifikátem.
 */
@GlideModule
class ZpravyGlideModule : AppGlideModule() {

    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        val httpClient = OkHttpClient.Builder()
                .withCertificate(context, R.raw.isrgrootx1)
                .build()


        // replace takes the place of Glide's default URL loader, so every GlideUrl load goes
        // through this client.
        registry.replace(GlideUrl::class.java, InputStream::class.java, OkHttpUrlLoader.Factory(httpClient))
    }
}
