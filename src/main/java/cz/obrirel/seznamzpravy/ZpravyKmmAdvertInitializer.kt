/*
 * Implements the advert module's initializer as a singleton. It answers the debug question from
 * this app's BuildConfig and sends the exceptions it is given to Firebase Crashlytics.
 */
package cz.obrirel.seznamzpravy

import com.google.firebase.crashlytics.FirebaseCrashlytics
import cz.obrirel.ads.IKmmAndroidAdvertInitializer
import cz.obrirel.ads.config.IKmmAndroidBuildConfig
import cz.obrirel.ads.firebase.IFirebaseCrashlytics

/**
 * Hands the advert module the app's build type and its crash reporter.
 */
object ZpravyKmmAdvertInitializer : IKmmAndroidAdvertInitializer {

    override val androidBuildConfig: IKmmAndroidBuildConfig = object : IKmmAndroidBuildConfig {
        override val isDebug: Boolean
            get() = BuildConfig.DEBUG
    }

    override val firebaseCrashlytics: IFirebaseCrashlytics = object : IFirebaseCrashlytics {
        override fun recordException(throwable: Throwable) {
            // The Crashlytics instance is looked up on each report.
            FirebaseCrashlytics.getInstance().recordException(throwable)
        }
    }
}
