/*
 * Builds OAuth endpoint and login URLs from the environment host and path, and decides whether a
 * URL belongs to the login flow. The endpoint getters, getScopesUrl and buildLoginUrl all append
 * directly to oauthUri, so the environment path must end with '/' to give separate segments.
 * isLoginUrl accepts either a URL matching the environment host's scheme, host and port, or any
 * szn.cz host.
 */
package cz.obrirel.auth.token.oauth

import android.net.Uri
import cz.obrirel.auth.SznEnvironment
import cz.obrirel.auth.SznLoginStats

internal class OAuthUrlBuilder(private val environment: SznEnvironment) {

    val oauthUri = "${environment.host}${environment.path}"

    val host: String
        get() = environment.host

    val tokenUrl: String
        get() = oauthUri + "token"

    val grantUrl: String
        get() = oauthUri + "grant"

    val revokeUrl: String
        get() = oauthUri + "revoke"

    val weakenUrl: String
        get() = oauthUri + "weaken"

    fun buildLoginUrl(
            serviceId: String,
            clientId: String,
            state: String,
            accountName: String?,
            redirectUrl: String,
            titleId: String,
            lang: String,
            stats: SznLoginStats,
            customParams: String
    ): String {
        val user = accountName ?: ""
        val source = stats.source
        val sourceComponent = stats.sourceComponent

        val b = StringBuilder()
        // Values are appended without URL encoding, so reserved characters must already be
        // encoded; a null accountName gives an empty username.
        val base = b.append(oauthUri).append("auth?&lang=").append(lang).append("&response_type=code&relogin=1&scope=")
                .append(serviceId).append("&client_id=").append(clientId).append("&state=").append(state).append("&redirect_uri=")
                .append(redirectUrl).append("&username=").append(user).append("&title=").append(titleId).append("&source=")
                .append(source).append("&source-component=").append(sourceComponent).toString()
        return when {
            // customParams is appended raw after one '&', so "a=1&b=2" adds both pairs.
            customParams.isNotEmpty() -> "$base&$customParams"
            else -> base
        }
    }

    fun buildRegisterUrl(lang: String): String {
        return "${environment.registerHost}/?lang=$lang"
    }

    fun getScopesUrl(grantType: String): String {
        return oauthUri + "scopes?grant_type=" + grantType
    }

    fun isLoginUrl(url: String): Boolean {
        // Rewriting http to https lets a plain-http URL still match an https environment host.
        val secureUrl = url.replace("http://", "https://")
        val uri = Uri.parse(secureUrl)
        val host = uri.host ?: return false
        val environmentUri = Uri.parse(environment.host)

        // When neither URL names a port, both ports are -1 and still compare equal.
        val isEnvironmentHost = uri.scheme.equals(environmentUri.scheme, ignoreCase = true) &&
                host.equals(environmentUri.host, ignoreCase = true) &&
                uri.port == environmentUri.port

        // szn.cz and its subdomains always count, whatever the environment is. The leading dot
        // keeps out hosts such as xszn.cz.
        return isEnvironmentHost || host.equals("szn.cz", ignoreCase = true) ||
                host.endsWith(".szn.cz", ignoreCase = true)
    }
}
