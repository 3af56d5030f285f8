package cz.obrirel.ads.vast

import cz.obrirel.ads.utils.Log
import cz.obrirel.ads.vast.model.VastTagModel
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.url
import io.ktor.client.statement.HttpStatement
import io.ktor.client.statement.bodyAsText
import kotlin.reflect.KFunction

/**
 * The Main entry point for VAST implementation
 */
object Vast {

    internal var debugEnabled = false

    /**
     * Uses the function's name as the log tag. Arguments are joined one per line, and null items
     * print as "null".
     */
    internal fun debugLog(func : KFunction<*>, vararg loggingData : Any?) {
        if (debugEnabled) Log.d(func.name, loggingData.joinToString("\n"))
    }

    internal fun debugLog(tag : String, vararg loggingData : Any?) {
        if (debugEnabled) Log.d(tag, loggingData.joinToString("\n"))
    }

    /**
     * Parses VAST string from the provided XML string directly
     *
     * @return The parsed VAST tag model or null in case of parsing error or invalid input XML
     */
    private suspend fun parseXml(string : String?) : VastTagModel? {
        // A null input is logged and returns null rather than throwing, so callers can pass an
        // absent body through.
        if (string == null) {
            debugLog(::parseXml, "Input XML is null")
            return null
        }
        try {
            debugLog(::parseXml, "Input XML: \n " + string)
            // Parsing starts at the root with no parent and a depth of 0. A non-null result that
            // is not a VastTagModel makes the cast throw, which the catch below turns into null.
            val result = VastParser.parseForVastNode(string, null, 0)
            return result as VastTagModel?
        } catch (e : Exception) {
            debugLog(::parseXml, e.message)
            e.printStackTrace()
            return null
        }
    }

    /**
     * Enable Debug Logging for VAST
     */
    fun enableDebugLog() {
        // The flag is set first so that this confirmation message is itself logged.
        debugEnabled = true
        debugLog(::enableDebugLog, "Debug logging successfully enabled")
    }

    /**
     * Parses the given uri to parse the VAST and provide the parsed VAST rag model.
     *
     * This is an async methods and hence should be called in corresponding thread
     *
     * @return Parsed Vast tag model. The method returns null either id there is error in parsing or
     * in case of invalid parsed vast
     */
    suspend fun parseFromUri(uri : String) : VastTagModel? {
        // Every failure, including network errors and parse errors, is reported as null. The
        // caller cannot tell a failed request from an invalid VAST.
        try {
            debugLog(::parseFromUri, "Will parse from uri $uri ....")
            // Do the network request
            val response = HttpStatement(
                builder = HttpRequestBuilder().apply {
                    url(uri)
                    // Shared request settings are applied after the URL, so they run on a builder
                    // that already targets the URI.
                    VastUtils.requestBuilder(this)
                },
                client = VastUtils.client,
            ).execute()
            // Only 2xx responses are parsed. Redirects that the client does not follow, and error
            // statuses, return null without reading the body.
            return if (response.status.value in 200..299) {
                val result = response.bodyAsText()
                debugLog(::parseFromUri, response.status, result)
                parseXml(response.bodyAsText())
            } else return null
        } catch (e : Exception) {
            debugLog(::parseFromUri, e.message)
            e.printStackTrace()
            return null
        }
    }

    /**
     * Parses VAST string from the provided XML string directly
     *
     * @return The parsed VAST tag model or null in case of parsing error or invalid input XML
     */
    suspend fun parseFromXml(xmlString : String) : VastTagModel? {
        try {
            debugLog(::parseFromXml, "Will parse from XML ....")
            return parseXml(string = xmlString)
        } catch (e : Exception) {
            debugLog(::parseFromXml, e.message)
            e.printStackTrace()
            return null
        }
    }

}
