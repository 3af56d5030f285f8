package unnamed

import org.json.JSONArray

/**
 * The indices of this array from [start] to its end, for walking edges of GraphQL answers.
 */
fun JSONArray.indexIterator(start: Int): Iterator<Int> = (start until length()).iterator()
