package cz.obrirel.stats.utils

/**
 * Parameters of a statistics event, kept in the order they were added.
 */
class Data : LinkedHashMap<String, Any?>()
