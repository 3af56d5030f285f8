/*
 * Contract supplying the ads module with build settings and a crash reporter.
 */
package cz.obrirel.ads

import cz.obrirel.ads.config.IKmmBuildConfig
import cz.obrirel.ads.firebase.IFirebaseCrashlytics

public interface IKmmAdvertInitializer {
    public val buildConfig: IKmmBuildConfig
    public val firebaseCrashlytics: IFirebaseCrashlytics
}
