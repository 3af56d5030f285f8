/*
 * OkHttp interceptor that attaches an access token from SznAccountManager to each request and
 * retries once with a fresh token when the server rejects it. intercept starts proceedAuthorized
 * with retry allowed. That call blocks to get the token, adds it as a Bearer header or a cookie
 * and inspects the response. On 401, 403 or a qualifying JSON 400 it invalidates the token and
 * recurses with retry disabled, so a request gets at most two attempts.
 */
package cz.obrirel.auth

import cz.obrirel.auth.exception.SznExceptionTools
import cz.obrirel.auth.exception.SznOAuthException
import cz.obrirel.auth.exception.SznRequestAuthorizationException
import cz.obrirel.auth.exception.SznRequestUnauthorized
import java.io.IOException
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import unnamed.InvalidateAccessTokenLambda

internal class SznAuthorizationInterceptor(
  internal val accountManager: SznAccountManager,
  private val user: SznUser,
  private val scopes: String,
  private val authMethod: SznAuthMethod,
  private val retryAll400: Boolean = true
) : Interceptor {

  @Throws(IOException::class)
  override fun intercept(chain: Interceptor.Chain): Response {
    val request = chain.request()
    return proceedAuthorized(user, request, chain, true)
  }

  @Throws(IOException::class)
  private fun proceedAuthorized(
    user: SznUser,
    request: Request,
    chain: Interceptor.Chain,
    canRetry: Boolean
  ): Response {
    return try {
      // Blocks the OkHttp calling thread until the token coroutine finishes.
      val accessToken = runBlocking {
        accountManager.obtainAccessToken(user, scopes)
      }

      val requestBuilder = request.newBuilder()
      when (authMethod) {
        SznAuthMethod.Bearer -> requestBuilder.addHeader("Authorization", "Bearer $accessToken")
        SznAuthMethod.DsCookie -> requestBuilder.appendCookie(request, "ds=$accessToken;")
        SznAuthMethod.LsdsCookie -> requestBuilder.appendCookie(request, "lsds=$accessToken;")
      }

      val response = chain.proceed(requestBuilder.build())

      when (response.code) {
        400 -> {
          // Only an exact "application/json" value is parsed; any other 400 is returned unchanged.
          when (response.header("Content-Type")) {
            "application/json" -> {
              // string() reads and closes the body, so this response is not used again after a
              // retry.
              val responseJson = response.body?.string() ?: ""
              val error = SznExceptionTools.parseJSONErrorResponse(responseJson)
              // On the second attempt every JSON 400 error is thrown, which ends the recursion.
              if (!canRetry) {
                throw error
              } else if (error is SznOAuthException) {
                if (error.error == SznOAuthException.OAuthError.InvalidGrant ||
                  error.error == SznOAuthException.OAuthError.UnauthorizedClient
                ) {
                  runBlocking(block = InvalidateAccessTokenLambda(this@SznAuthorizationInterceptor, user))
                  proceedAuthorized(user, request, chain, false)
                } else {
                  throw error
                }
              } else if (error is SznRequestUnauthorized) {
                runBlocking(block = InvalidateAccessTokenLambda(this@SznAuthorizationInterceptor, user))
                proceedAuthorized(user, request, chain, false)
              } else if (retryAll400) {
                runBlocking(block = InvalidateAccessTokenLambda(this@SznAuthorizationInterceptor, user))
                proceedAuthorized(user, request, chain, false)
              } else {
                throw error
              }
            }
            else -> response
          }
        }
        401, 403 -> {
          // Closed before retrying or throwing because its body is never read.
          response.close()
          if (!canRetry) {
            throw SznRequestAuthorizationException(user, response.code, response.message)
          }
          runBlocking(block = InvalidateAccessTokenLambda(this@SznAuthorizationInterceptor, user))
          proceedAuthorized(user, request, chain, false)
        }
        else -> response
      }
    } catch (e: IOException) {
      throw e
    } catch (error: Throwable) {
      // Non-IO failures, including the Szn exceptions thrown above, are wrapped so callers only
      // ever see IOException, the type intercept declares.
      throw IOException("Error when authorizing request", error)
    }
  }

  companion object {
    // Appends the value to the Cookie header of the original request, or adds the header if missing.
    private fun Request.Builder.appendCookie(request: Request, value: String) {
      request.header("Cookie")?.let { existingValue ->
        val pair = StringBuilder(existingValue)
        // Example: "a=1" becomes "a=1;ds=TOKEN;", "a=1;" becomes the same, and an empty value
        // becomes "ds=TOKEN;".
        if (existingValue.isNotEmpty() && !existingValue.endsWith(";")) {
          pair.append(";")
        }
        pair.append(value)
        // The builder still carries the original Cookie from newBuilder, so it is removed first to
        // avoid two Cookie headers.
        removeHeader("Cookie")
        addHeader("Cookie", pair.toString())
      } ?: addHeader("Cookie", value)
    }
  }
}
