package unnamed

import org.json.JSONArray

/**
 * Index helpers for JSON arrays.
 */
object HashCombiner2 {
    /** The indices of the array from start to its end (the extension [indexIterator], in the form cns calls). */
    fun indexIterator(array: JSONArray, start: Int): Iterator<Int> = array.indexIterator(start)
}
