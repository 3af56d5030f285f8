/*
 * Fallback initializer installed by KmmAdvertModule: it delegates to an Android initializer whose
 * config reports non-debug and whose crash reporter discards every exception.
 */
package cz.obrirel.ads

import cz.obrirel.ads.config.IKmmAndroidBuildConfig
import cz.obrirel.ads.config.IKmmBuildConfig
import cz.obrirel.ads.firebase.IFirebaseCrashlytics

internal object KmmDefaultInitializer : IKmmAdvertInitializer {

    private val defaultAndroid = object : IKmmAndroidAdvertInitializer {
        // Each read builds a new anonymous config; userAgent comes from the IKmmAndroidBuildConfig
        // default.
        override val androidBuildConfig: IKmmAndroidBuildConfig
            get() = object : IKmmAndroidBuildConfig {
                override val isDebug: Boolean
                    get() = false
            }

        override val firebaseCrashlytics: IFirebaseCrashlytics
            get() = object : IFirebaseCrashlytics {
                override fun recordException(throwable: Throwable) {
                }
            }
    }

    /**
     * Resolved through IKmmAndroidAdvertInitializer's default getter, which returns
     * androidBuildConfig.
     */
    override val buildConfig: IKmmBuildConfig
        get() = defaultAndroid.buildConfig

    override val firebaseCrashlytics: IFirebaseCrashlytics
        get() = defaultAndroid.firebaseCrashlytics
}
