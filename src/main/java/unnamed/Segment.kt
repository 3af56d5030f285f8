package unnamed

/**
 * A piece of a tagged string: its [text] and the tag [key] around it ("" for untagged text).
 */
data class Segment(val text: String, val key: String)
