package unnamed

/**
 * Joins a prefix and an id into a tag, e.g. concat("f", 12) gives "f12" (the tag
 * FragmentStateAdapter gives its fragments).
 */
object HashCombiner {
    fun concat(prefix: String, id: Long): String = prefix + id
}
