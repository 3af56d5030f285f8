/*
 * Carries an HTTP status and its text, with the message formatted as "status - statusMessage".
 */
package cz.obrirel.auth.exception

class SznOAuthRequestException(
    val status: Int,
    val statusMessage: String
) : SznAuthorizationException("$status - $statusMessage")
