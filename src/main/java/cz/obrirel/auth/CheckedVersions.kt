/*
 * Wraps the result of VersionCompatibilityCheck.V917 in a data class.
 */
package cz.obrirel.auth

data class CheckedVersions(
    val v917: VersionCompatibilityCheck.V917
)
