/*
 * Global facade forwarding reads to the config set by KmmAdvertModule; a read before that throws
 * UninitializedPropertyAccessException.
 */
package cz.obrirel.ads.config

public object KmmBuildConfig : IKmmBuildConfig {

    internal lateinit var internalBuildConfig: IKmmBuildConfig

    override val userAgent: String
        get() = internalBuildConfig.userAgent

    override val isDebug: Boolean
        get() = internalBuildConfig.isDebug
}
