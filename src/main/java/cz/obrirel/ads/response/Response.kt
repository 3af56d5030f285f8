/*
 * Base for responses that hold a list of data items plus optional cookies. Subclasses decide isOk,
 * while equality, hash and text form here use only data and cookies.
 */
package cz.obrirel.ads.response

import cz.obrirel.ads.model.Completable

abstract class Response<T> constructor(val data: List<T>, private val cookies: List<String>?) {

    /**
     * Determines whether the response is successful and other
     * checks.
     */
    abstract val isOk: Boolean

    /**
     * Returns all Completable items that are not complete yet.
     */
    fun getUncompletedData(): List<Completable<*>> = data.mapNotNull {
        // Items that are not Completable are skipped, as are ones already complete.
        if (it is Completable<*> && !it.isComplete) it else null
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Response<*>) return false

        val response = other as Response<*>

        if (data != response.data) return false
        if (cookies != response.cookies) return false

        return true
    }

    override fun hashCode(): Int {
        var result = data.hashCode()
        // Null cookies contribute 0 to the hash.
        result = 31 * result + (cookies?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "Response{" +
            "data=" + data +
            ", cookies=" + cookies +
            '}'
    }
}
