/*
 * Reads app feature flags from Firebase Remote Config and refreshes them. Each getter looks up one
 * boolean key in the currently activated config, so before any activation it returns the in-app
 * default, or false for a key with no default. updateRC registers the XML defaults, then fetches
 * and activates remote values and reports the outcome to the listener.
 */
package cz.obrirel.seznamzpravy.remoteconfig

import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig

import cz.obrirel.cns.util.IRemoteConfigListener
import cz.obrirel.seznamzpravy.R

class RemoteConfig {
    companion object {
        private const val KEY_DETAIL_BANNER_ADVERTS = "detail_banner_adverts_enabled"
        private const val KEY_DETAIL_NATIVE_ADVERTS = "detail_native_adverts_enabled"
        private const val KEY_NATIVE_ADVERTS_ENABLED = "native_adverts_enabled"
        private const val KEY_SKLIK_ENABLED = "sklik_adverts_enabled"
        private const val KEY_IN_APP_REVIEW_ENABLED = "in_app_review"
        private const val KEY_CMP_ANDROID_ENABLED = "cmp_android_enabled"
        private const val KEY_AGE_RESTRICTED_CONTENT_ENABLED = "age_restricted_content_enabled"

        fun detailBannerAdvertsEnabled() = Firebase.remoteConfig.getBoolean(KEY_DETAIL_BANNER_ADVERTS)

        fun detailNativeAdvertsEnabled() = Firebase.remoteConfig.getBoolean(KEY_DETAIL_NATIVE_ADVERTS)

        fun nativeAdvertsEnabled() = Firebase.remoteConfig.getBoolean(KEY_NATIVE_ADVERTS_ENABLED)

        fun sklikAdvertsEnabled() = Firebase.remoteConfig.getBoolean(KEY_SKLIK_ENABLED)

        fun isAgeRestrictedContentEnabled() = Firebase.remoteConfig.getBoolean(KEY_AGE_RESTRICTED_CONTENT_ENABLED)

        fun reviewAllowed() = Firebase.remoteConfig.getBoolean(KEY_IN_APP_REVIEW_ENABLED)

        fun isCmpEnabled() = Firebase.remoteConfig.getBoolean(KEY_CMP_ANDROID_ENABLED)

        /**
         * The listener gets true only when the task succeeded and fetchAndActivate reported that
         * it activated newly fetched values; a successful fetch whose values were already active
         * reports false.
         */
        fun updateRC(listener: IRemoteConfigListener) {
            Firebase.remoteConfig.apply {
                // The defaults call is asynchronous and is not awaited before the fetch starts.
                setDefaultsAsync(R.xml.remote_config_defaults)
                // notify the listener once the fetched values are activated
                fetchAndActivate().addOnCompleteListener { listener.onInitialized(it.isSuccessful && it.result) }
            }
        }
    }
}
