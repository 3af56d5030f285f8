/*
 * Exchanges tokens with the authorization server over HTTP: listing granted scopes, trading an
 * authorization code for a token, refreshing, revoking, and weakening a refresh token. Each method
 * builds an OkHttp request from a URL supplied by urlBuilder and runs it with the blocking
 * execute(). It then passes the response through checkHttpStatus and responseToJson.
 * Token-producing and revoking calls additionally pass the JSON through checkJsonStatus. Only
 * JSONException is wrapped into SznBadJSONRequestException, so IOException and the Szn OAuth
 * exceptions thrown by the helpers reach the caller unchanged.
 */
package cz.obrirel.auth.token

import cz.obrirel.auth.exception.SznBadJSONRequestException
import cz.obrirel.auth.exception.SznExceptionTools
import cz.obrirel.auth.exception.SznOAuthRequestException
import cz.obrirel.auth.token.oauth.OAuthUrlBuilder

import java.io.IOException
import java.nio.charset.Charset

import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

import org.json.JSONException
import org.json.JSONObject

/**
 * Implementation of token provider that sends REST requests to authorization server.
 *
 * @param httpClient    Client that will send all requests.
 * @param urlBuilder    Builder that creates urls of the authorization server endpoints.
 */
internal class RestTokenProvider(
    private val httpClient: OkHttpClient,
    private val urlBuilder: OAuthUrlBuilder
) : ITokenProvider {

    override suspend fun listAuthorizedScopes(tokenType: ITokenProvider.TokenType, token: String): String {

        // The same token is sent as a Bearer credential, so the server reports the scopes granted
        // to that token.
        val request = Request.Builder()
            .url(urlBuilder.getScopesUrl(tokenType.tokenType))
            .addHeader("Authorization", "Bearer $token")
            .addHeader("Accept", "application/json")
            .get()
            .build()

        try {
            // use closes the response after the block returns or throws, which releases the
            // connection even when a helper throws.
            httpClient.newCall(request).execute().use { response ->
                val json = responseToJson(response.checkHttpStatus())
                // join quotes every string element, so the quotes are stripped afterwards; for
                // example, ["a","b"] becomes "\"a\",\"b\"" and then a,b, the comma-separated form
                // that ScopeCoder decodes.
                return json.getJSONArray("scopes").join(",").replace("\"", "")
            }
        } catch (e: JSONException) {
            // Wraps a missing scopes array or malformed body; HTTP-level failures are already
            // thrown by the helpers as other types.
            throw SznBadJSONRequestException(e)
        }
    }

    override suspend fun obtainToken(code: String, clientId: String, redirectUri: String): Token {

        // The form is encoded as UTF-8, and all four fields are required by the authorization-code
        // grant this request performs.
        val body = FormBody.Builder(Charset.forName("utf-8"))
            .add("grant_type", "authorization_code")
            .add("code", code)
            .add("client_id", clientId)
            .add("redirect_uri", redirectUri)
            .build()

        val request = Request
            .Builder()
            .url(urlBuilder.tokenUrl)
            .addHeader("Accept", "application/json")
            .post(body)
            .build()

        try {
            httpClient.newCall(request).execute().use { response ->
                return jsonToToken(responseToJson(response.checkHttpStatus()).checkJsonStatus())
            }
        } catch (e: JSONException) {
            throw SznBadJSONRequestException(e)
        }
    }

    override suspend fun refreshToken(refreshToken: String): Token {

        // The refresh token travels in the form field named code, alongside the refresh_token
        // grant type.
        val body = FormBody.Builder(Charset.forName("utf-8"))
            .add("grant_type", "refresh_token")
            .add("code", refreshToken)
            .build()

        val request = Request
            .Builder()
            .url(urlBuilder.tokenUrl)
            .addHeader("Accept", "application/json")
            .post(body)
            .build()

        try {
            httpClient.newCall(request).execute().use { response ->
                return jsonToToken(responseToJson(response.checkHttpStatus()).checkJsonStatus())
            }
        } catch (e: JSONException) {
            throw SznBadJSONRequestException(e)
        }
    }

    @Throws(SznBadJSONRequestException::class, SznOAuthRequestException::class)
    override suspend fun revokeToken(
        tokenTypeToRevoke: ITokenProvider.TokenType,
        tokenToRevoke: String
    ): Boolean {

        val body = FormBody.Builder(Charset.forName("utf-8"))
            .add("token_type_hint", tokenTypeToRevoke.tokenType)
            .add("token", tokenToRevoke)
            .build()

        // The token being revoked also serves as the Bearer credential for its own revocation.
        val request = Request
            .Builder()
            .url(urlBuilder.revokeUrl)
            .addHeader("Authorization", "Bearer $tokenToRevoke")
            .addHeader("Accept", "application/json")
            .post(body)
            .build()

        try {
            httpClient.newCall(request).execute().use { response ->
                responseToJson(response.checkHttpStatus()).checkJsonStatus()
                // Every failure path throws, so the returned value is always true.
                return true
            }
        } catch (e: JSONException) {
            throw SznBadJSONRequestException(e)
        }
    }

    override suspend fun weakenRefreshToken(
        refreshToken: String,
        scopes: String,
        type: ITokenProvider.WeakenType
    ): String {

        val formBuilder = FormBody.Builder(Charset.forName("utf-8"))
        formBuilder.add("scope", scopes)
        formBuilder.add("grant_type", "refresh_token")
        // Only Preserve adds an action field; any other weaken type sends no action at all.
        if (type == ITokenProvider.WeakenType.Preserve) {
            formBuilder.add("action", "preserve")
        }
        val body = formBuilder.build()

        val request = Request
            .Builder()
            .url(urlBuilder.weakenUrl)
            .addHeader("Authorization", "Bearer $refreshToken")
            .addHeader("Accept", "application/json")
            .post(body)
            .build()

        try {
            // Unlike obtainToken and refreshToken, this response skips checkJsonStatus; a missing
            // refresh_token key raises JSONException, which is wrapped below.
            httpClient.newCall(request).execute().use { response ->
                return responseToJson(response.checkHttpStatus()).getString("refresh_token")
            }
        } catch (e: JSONException) {
            throw SznBadJSONRequestException(e)
        }
    }

    companion object {

        /**
         * Checks if response has status 200 and if not parses suitable exception.
         *
         * @return Returns 200 OK responses, else throws suitable exception.
         * @throws IOException       If response is not 200 OK or 400 BAD REQUEST with json error response.
         */
        private fun Response.checkHttpStatus(): Response {
            when {
                this.code == 200 -> return this
                // The Content-Type must equal application/json exactly, so a value with a charset
                // suffix falls through to the IOException branch. A null body is parsed as an
                // empty string.
                this.code == 400 && "application/json" == this.header("Content-Type") ->
                    throw SznExceptionTools.parseJSONErrorResponse(this.body?.string() ?: "")
                else ->
                    throw IOException(this.code.toString() + this.message)
            }
        }

        /**
         * Checks if json response has status 200 and if json doesn't throws suitable exception.
         *
         * @return Returns json if has status 200 OK.
         * @throws SznOAuthRequestException If authorization server returns oauth status code in json.
         * @throws JSONException            If json response not contains oauth status code.
         */
        @Throws(SznOAuthRequestException::class, JSONException::class)
        private fun JSONObject.checkJsonStatus(): JSONObject {
            // The status key is required on every response checked here. The message key is read
            // only when the status is not 200, and a missing key in either case raises
            // JSONException.
            val status = getInt("status")
            if (getInt("status") != 200) {
                val message = getString("message")
                throw SznOAuthRequestException(status, message)
            }
            return this
        }

        /**
         * Transforms json to token object
         *
         * @return Token created from input json.
         * @throws JSONException            If json response not contains some key.
         */
        @Throws(JSONException::class)
        private fun jsonToToken(json: JSONObject): Token {
            val accessToken = json.getString("access_token")
            // expires_in is given in seconds and converted to an absolute millisecond timestamp;
            // for example, 3600 received at time T yields T + 3600000.
            val expires = System.currentTimeMillis() + json.getLong("expires_in") * 1000
            val tokenType = json.getString("token_type")
            val refreshToken = json.getString("refresh_token")
            val userId = json.getInt("user_id")
            val accountName = json.getString("account_name")
            // Every one of the six keys is mandatory, and any absent key aborts with JSONException
            // before a Token is built.
            return Token(accessToken, expires, tokenType, refreshToken, userId, accountName)
        }

        /**
         * Transforms response to json.
         *
         * @return JSONObject created from content of response.
         * @throws [SznOAuthRequestException] If response is not json.
         */
        @Throws(SznOAuthRequestException::class, JSONException::class)
        private fun responseToJson(response: Response): JSONObject {
            // Even a 200 response is rejected unless its Content-Type is exactly application/json,
            // and the rejection reports the HTTP code and message.
            if ("application/json" != response.header("Content-Type")) {
                throw SznOAuthRequestException(response.code, response.message)
            }
            // string() reads and consumes the whole body, so the body cannot be read a second time
            // from this response.
            val contentString = response.body!!.string()
            return JSONObject(contentString)
        }
    }
}
