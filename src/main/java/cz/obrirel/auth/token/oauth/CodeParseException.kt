/*
 * Reports a failed code parse; its message holds reason and URL.
 */
package cz.obrirel.auth.token.oauth

internal class CodeParseException(url: String, message: String) : Exception(
        "Error parsing Code from url: $message ($url)"
)
