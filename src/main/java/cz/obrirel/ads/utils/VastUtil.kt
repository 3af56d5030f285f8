package cz.obrirel.ads.utils

import cz.obrirel.ads.vast.MD5CreationException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

object VastUtil {

    /**
     * MD5 digest of the current time in ms, the page view id of a VAST request.
     */
    @Throws(MD5CreationException::class)
    fun generateHashMD5(): ByteArray {
        try {
            // Two calls within the same millisecond give the same digest.
            return MessageDigest.getInstance("MD5").digest(System.currentTimeMillis().toString().toByteArray())
        } catch (e: NoSuchAlgorithmException) {
            // Wrapped, so callers handle a single checked exception type.
            throw MD5CreationException(e)
        }
    }
}
