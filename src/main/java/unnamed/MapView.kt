/*
 * A map type that adds an asMap property and a find lookup that gives a value or null.
 */
package unnamed

interface MapView<K, out V> : Map<K, V> {
    val asMap: Map<K, V>

    fun find(key: K): V?
}
