/*
 * Parcelable DRM setup for a media: encryption type, scheme UUID, optional license uri, session
 * flags and license request headers.
 */
package cz.obrirel.exo2.iface

import android.os.Parcelable
import java.util.UUID

interface DrmConfig : Parcelable {

    val type: EncryptionType

    val scheme: UUID

    val licenseUri: String?

    val isMultiSession: Boolean

    val playClearContentWithoutKey: Boolean

    val licenseRequestHeaders: Map<String, String>

    enum class EncryptionType {
        WIDEVINE_CENC,
        WIDEVINE_CBCS
    }
}
