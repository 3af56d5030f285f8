/*
 * Android flavour of the initializer contract, deriving the generic build config from the Android
 * one.
 */
package cz.obrirel.ads

import cz.obrirel.ads.config.IKmmAndroidBuildConfig
import cz.obrirel.ads.config.IKmmBuildConfig

public interface IKmmAndroidAdvertInitializer : IKmmAdvertInitializer {

    public val androidBuildConfig: IKmmAndroidBuildConfig

    override val buildConfig: IKmmBuildConfig
        get() = androidBuildConfig
}
