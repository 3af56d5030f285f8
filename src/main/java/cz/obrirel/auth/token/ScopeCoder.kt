package cz.obrirel.auth.token

/**
 * Scope lists are comma-separated strings; every operation goes through a HashSet, so the output
 * order is not kept and duplicates and blank entries drop out.
 */
object ScopeCoder {

    /**
     * Decodes scope to set of scopes
     *
     * @param scopes Scopes as string separated by comma ','.
     * @return Set of separated scopes.
     */
    @JvmStatic
    fun decodeScopes(scopes: String): MutableSet<String> =
        scopes.split(",")
        .map { it.trim() }
        .filter { it.isNotEmpty() }
        .toHashSet()

    /**
     * Encodes set of scopes to one string with scopes separated by ','.
     *
     * @param scopes Set of scopes.
     * @return String with scopes separated by ','.
     */
    @JvmStatic
    fun encodeScopes(scopes: Set<String>) =
        scopes
        .map { it.trim() }
        .filter { it.isNotEmpty() }
        .joinToString(",")

    /**
     * Merges two collections of scopes to one string.
     *
     * @param scopes1 First collection of scopes.
     * @param scopes2 Second collection of scopes.
     * @return Merged collection of scopes to string.
     */
    @JvmStatic
    fun mergeScopes(scopes1: String, scopes2: String) =
        encodeScopes(decodeScopes(scopes1).apply { addAll(decodeScopes(scopes2)) })

    /**
     * Normalizes collection of scopes (trims them and drops empty and duplicate ones).
     *
     * @param scopes Collection of scopes
     */
    @JvmStatic
    fun sortScopes(scopes: String) =
        encodeScopes(decodeScopes(scopes))

    /**
     * Checks whether all checked scopes are present in source scopes.
     */
    fun containsScopes(sourceScopes: String, checkedScopes: String) =
        decodeScopes(sourceScopes).containsAll(decodeScopes(checkedScopes))

    /**
     * Removes given scopes from source scopes.
     */
    fun removeScopes(sourceScopes: String, scopesToRemove: String): String {
        val scopes = decodeScopes(sourceScopes)
        // Scopes in scopesToRemove that are not present are ignored.
        scopes.removeAll(decodeScopes(scopesToRemove))
        return encodeScopes(scopes)
    }
}
