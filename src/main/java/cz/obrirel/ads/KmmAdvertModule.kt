/*
 * Copies an initializer's build config and crash reporter into the global holders.
 */
package cz.obrirel.ads

import cz.obrirel.ads.config.KmmBuildConfig
import cz.obrirel.ads.firebase.FirebaseCrashlytics

public object KmmAdvertModule {

    public fun init(initializer: IKmmAdvertInitializer) {
        KmmBuildConfig.internalBuildConfig = initializer.buildConfig
        FirebaseCrashlytics.internalFirebaseCrashlytics = initializer.firebaseCrashlytics
    }

    /**
     * Runs on first access to the object, so the defaults are installed before any caller's init
     * call overwrites them.
     */
    init {
        init(KmmDefaultInitializer)
    }
}
