package unnamed

/**
 * Joins a prefix and a value into one key, e.g. a fragment tag "f" + item id.
 */
object HashCombiner {
    fun concat(prefix: String, value: Any?): String = prefix + value
}
