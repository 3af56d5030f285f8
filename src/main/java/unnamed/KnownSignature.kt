/*
 * Holds a signature string with a release flag; data-class equality compares both.
 */
package unnamed

data class KnownSignature(
    val signature: String,
    val release: Boolean
)
