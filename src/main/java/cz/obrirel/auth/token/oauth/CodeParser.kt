/*
 * Reads the code and state values from a redirect URL's query string. Throws CodeParseException if
 * the query cannot be read or if either value is missing.
 */
package cz.obrirel.auth.token.oauth

import java.net.URI

internal class CodeParser {

    @Throws(CodeParseException::class)
    fun parseCodeFromUrl(url: String): Code {
        val keyValues: List<String>
        try {
            // A malformed URL throws here, and so does one with no query, because split then gets
            // null; both surface as a parse error.
            val query = URI.create(url).query
            keyValues = query.split("&")
        } catch (e: RuntimeException) {
            throw CodeParseException(url, "Error parsing url.")
        }

        var state: String? = null
        var code: String? = null
        for (entry in keyValues) {
            // A later duplicate key overwrites an earlier one, so code=a&code=b gives b.
            val keyValue = entry.split("=")
            when {
                "code" == keyValue[0] -> code = keyValue[1]
                "state" == keyValue[0] -> state = keyValue[1]
            }
        }

        when {
            state == null && code == null -> throw CodeParseException(url,
                    "There is no state nor code")
            state == null -> throw CodeParseException(url, "There is no state")
            code == null -> throw CodeParseException(url, "There is no code")
        }
        // Reaching here means no branch matched, so both values are non-null.
        return Code(code, state!!)
    }

    companion object
}
