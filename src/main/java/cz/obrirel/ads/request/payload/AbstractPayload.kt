package cz.obrirel.ads.request.payload

/**
 * Subclasses define validation in check; get enforces it while flush does not.
 */
abstract class AbstractPayload<R>(val payload: R) {

    /**
     * Returns payload if the check method of this payload object returns true.
     * Otherwise throws an IllegalStateException.
     *
     * @return request payload on success
     */
    abstract fun get(): R

    /**
     * Returns serialized payload.
     *
     * @return serialized payload
     */
    abstract fun flush(): String

    /**
     * Returns true if provided payload is valid.
     */
    abstract fun check(): Boolean

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        // Any two payloads with equal inner values are equal, whatever their concrete subclass.
        if (other !is AbstractPayload<*>) {
            return false
        }
        if (payload != other.payload) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        // Matches equals by hashing only the inner payload, with 0 for null.
        return (if (payload != null) payload.hashCode() else 0)
    }

    override fun toString(): String {
        return "AbstractPayload{" +
                "payload=" + payload +
                '}'
    }

    /**
     * Builder for Payloads.
     * @param T extension of AbstractPayload
     */
    abstract class Builder<T : AbstractPayload<*>> {
        /**
         * Returns new of AbstractPayload.
         *
         * @return new of AbstractPayload
         */
        abstract fun build(): T
    }
}
