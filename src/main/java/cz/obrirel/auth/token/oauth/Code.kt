/*
 * Pairs the authorization code with its state from a redirect query.
 */
package cz.obrirel.auth.token.oauth

internal data class Code(val code: String, val state: String)
