package cz.obrirel.auth.utils

import java.security.MessageDigest

/**
 * "%02x" gives each byte two digits, negative bytes included, so the 16-byte digest always becomes
 * 32 characters.
 */
object SznUtils {

    /**
     * MD5 of the UTF-8 bytes of [value] as 32 lower-case hex digits (the login request's state).
     */
    @JvmStatic
    fun strToMD5(value: String): String =
        MessageDigest.getInstance("MD5").digest(value.toByteArray(Charsets.UTF_8)).joinToString("") { "%02x".format(it) }
}
