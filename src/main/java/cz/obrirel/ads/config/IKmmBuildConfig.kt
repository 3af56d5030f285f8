/*
 * Build settings the ads code reads: user agent and debug flag.
 */
package cz.obrirel.ads.config

public interface IKmmBuildConfig {
    public val userAgent: String
    public val isDebug: Boolean
}
