package unnamed

/**
 * Adds all elements of the given array to this StringBuilder.
 */
fun StringBuilder.append(vararg value: String): StringBuilder {
	value.forEach {
		this.append(it)
	}
	return this
}

/**
 * Adds all elements of the given array to this StringBuilder.
 */
fun StringBuilder.append(vararg value: Any): StringBuilder {
    value.forEach {
        // Resolves to member append(Any), not this extension, so no recursion.
        this.append(it)
    }
    return this
}
