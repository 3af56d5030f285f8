package cz.obrirel.exo2.model

import androidx.media3.common.C
import androidx.media3.common.util.UnstableApi
import cz.obrirel.exo2.iface.DrmConfig
import kotlinx.parcelize.Parcelize
import java.util.UUID

/**
 * Default implementation of DrmConfig.
 */
@Parcelize
data class DefaultSznExo2DrmConfig(
    val encryptionType: DrmConfig.EncryptionType,
    val drmScheme: UUID,
    val licenseUrl: String?,
    val isMultisession: Boolean,
    val licenceHeaders: Map<String, String>,
    val clearContentWithoutKey: Boolean
) : DrmConfig {

    override val type: DrmConfig.EncryptionType
        get() = encryptionType

    override val scheme: UUID
        get() = drmScheme

    /**
     * The getter is marked unstable because the interface member it overrides uses an unstable
     * media3 API.
     */
    @get:UnstableApi
    override val licenseUri: String?
        get() = licenseUrl

    override val isMultiSession: Boolean
        get() = isMultisession

    override val licenseRequestHeaders: Map<String, String>
        get() = licenceHeaders

    override val playClearContentWithoutKey: Boolean
        get() = clearContentWithoutKey

    /**
     * Every setter returns the same builder for chaining; the builder is not thread-safe.
     */
    class Builder {
        /**
         * Defaults pair the Widevine type with C.WIDEVINE_UUID; setEncryptionType and setDrmScheme
         * are independent, so changing one does not update the other.
         */
        private var encryptionType: DrmConfig.EncryptionType = DrmConfig.EncryptionType.WIDEVINE_CENC
        private var drmScheme: UUID = C.WIDEVINE_UUID
        /**
         * Stays null unless setLicenseUrl is called; build() does not require it.
         */
        private var licenseUrl: String? = null
        private var isMultiSession = true
        private var licenceHeaders: MutableMap<String, String> = mutableMapOf()
        private var clearContentWithoutKey = false

        /**
         * Specify the DRM encryption scheme.
         *
         * @param drmScheme UUID of the scheme of this connection
         */
        fun setDrmScheme(drmScheme: UUID): Builder {
            this.drmScheme = drmScheme
            return this
        }

        /**
         * Specify the DRM [DrmConfig.EncryptionType].
         *
         * @param encryptionType the DRM encryption type
         */
        fun setEncryptionType(encryptionType: DrmConfig.EncryptionType): Builder {
            this.encryptionType = encryptionType
            return this
        }

        /**
         * Url string that points to the DRM server.
         *
         * @param licenseUrl the drm license url
         */
        fun setLicenseUrl(licenseUrl: String): Builder {
            this.licenseUrl = licenseUrl
            return this
        }

        /**
         * Set whether to use a single license in multisession mode.
         *
         * @param multisession `true` to use a single licence in multi session mode, `false` otherwise
         */
        fun setMultisession(multisession: Boolean): Builder {
            this.isMultiSession = multisession
            return this
        }

        /**
         * Adds a header that will be used when making license requests.
         *
         * @param name The name of the header.
         * @param value The value of the header.
         */
        fun addLicenceHeader(name: String, value: String): Builder {
            // A repeated name overwrites the earlier value, so each header name carries one value.
            licenceHeaders[name] = value
            return this
        }

        /**
         * Sets auth header that will be used when making license requests.
         *
         * @param token auth token that will be used in header
         */
        fun setAuthToken(token: String): Builder {
            // Goes through addLicenceHeader, so a later call replaces the earlier "Authorization"
            // value rather than adding a second header; an explicit "Authorization" header added
            // afterwards also overrides it.
            return addLicenceHeader("Authorization", "Bearer $token")
        }

        /**
         * Sets Clear Content Without Key.
         *
         * @param playClearContentWithoutKey `true` if clear content without key should be playable, `false` otherwise
         */
        fun setClearContentWithoutKey(playClearContentWithoutKey: Boolean): Builder {
            this.clearContentWithoutKey = playClearContentWithoutKey
            return this
        }

        /**
         * Creates a [DefaultSznExo2DrmConfig] instance with the values provided
         */
        fun build(): DefaultSznExo2DrmConfig {
            // The builder's own mutable map is passed in, not a copy, so headers added through
            // this builder after build() still show up in every config it built.
            return DefaultSznExo2DrmConfig(
                encryptionType,
                drmScheme,
                licenseUrl,
                isMultiSession,
                licenceHeaders,
                clearContentWithoutKey
            )
        }
    }
}
