/*
 * Produces random UUIDs as strings in the standard hyphenated form.
 */
package cz.obrirel.stats.utils

import java.util.UUID

internal object UUIDGenerator {

    fun generateUUID(): String = UUID.randomUUID().toString()

}
