/*
 * Holds the helpers behind VAST tracking: a shared HTTP client, macro expansion of tracking URIs,
 * requests that fire without waiting for a reply, and time formatting. hitUri runs a URI through
 * replaceMacros and, when the result is non-empty, sends it on the shared client from a
 * GlobalScope coroutine. replaceMacros builds the playhead macros from a millisecond playhead
 * through timeStampToHReadble and format_millis, and the [TIMESTAMP] macro through
 * getIsoTimestamp. It fills most other macros with fixed values. Vast.parseFromUri also uses the
 * client and requestBuilder for its own requests.
 */
package cz.obrirel.ads.vast

import cz.obrirel.ads.request.RequestEngine
import cz.obrirel.ads.vast.model.AdWrap
import io.ktor.client.HttpClient
import io.ktor.client.request.HttpRequestBuilder
import kotlin.random.Random
import kotlin.ranges.random
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.datetime.Clock
import kotlinx.datetime.Instant
import kotlinx.datetime.TimeZone
import kotlinx.datetime.UtcOffset
import kotlinx.datetime.offsetAt
import kotlinx.datetime.toLocalDateTime
import unnamed.ClientConfig
import unnamed.SendUriRequest

@Suppress( "ASSIGNED_VALUE_IS_NEVER_READ" )
internal object VastUtils {

    private val TAG = VastUtils::class.simpleName!!

    /**
     * A network client that is used for Vast network requests
     */
    internal val client : HttpClient = HttpClient( RequestEngine.engine, ClientConfig.configure )

    const val MAX_SUPPORT_VAST_VERSION = 4.1

    const val MIN_SUPPORT_VAST_VERSION = 2.0

    // Pad a string with zeros if necessary
    private fun padTwoDigits( str : String ) : String {
        // Only one-character strings are padded, so "7" becomes "07" and "12" is returned
        // unchanged.
        if(str.length == 1)
            return "0$str"
        else
            return str
    }

    /**
     * Keeps the leading three digits of millis and left-pads with zeros to three characters, so 7
     * gives "007", 45 gives "045" and 250 gives "250"; both callers here pass a millisecond
     * remainder.
     */
    fun format_millis(millis: Long): String {

        var str1 = millis.toString()
        str1 = str1.take(3)

        while (str1.length < 3) {
            str1 = "0$str1";
        }
        Vast.debugLog(::format_millis, "In " + millis, "Out " + str1)
        return str1
    }

    // Time stamp for the [TIMESTAMP] macro; local date and time with the system time zone's UTC offset
    fun getIsoTimestamp() : String {

        var iso8601Format = ""
        // The result has the form YYYY-MM-DDThh:mm:ss.mmm followed by the offset, in the system
        // time zone.
        val now: Instant = Clock.System.now()
        val datetime = now.toLocalDateTime(TimeZone.currentSystemDefault())
        val year = datetime.year.toString()
        val month =  padTwoDigits(datetime.monthNumber.toString())
        val dayOfMonth = padTwoDigits(datetime.dayOfMonth.toString())
        val hour = padTwoDigits(datetime.hour.toString())
        val minute = padTwoDigits(datetime.minute.toString())
        val second = padTwoDigits(datetime.second.toString())
        val timeZone = TimeZone.currentSystemDefault()
        val offset: UtcOffset = TimeZone.currentSystemDefault().offsetAt(Clock.System.now())
        // Nanoseconds become microseconds here and milliseconds below, so 123,456,789 ns gives
        // 123,456 µs, then 123 ms, written as "123".
        val microSecond = (datetime.nanosecond/1000)
        // The local date and time with milliseconds, followed by the UTC offset, for example
        // "+01:00", goes into the result.
        iso8601Format = "$year-$month-${dayOfMonth}T$hour:$minute:$second." + format_millis((microSecond / 1000).toLong()) + offset.toString()

        Vast.debugLog(::getIsoTimestamp, "Result: " + iso8601Format)

        return iso8601Format
    }

    /**
     * Hits the given error in the wrap chain
     */
    fun hitError( chain : AdWrap?, error : Int ) {
        Vast.debugLog(::hitError, error, chain?.toString())
        // A null chain makes this a no-op apart from the log line.
        chain?.hitError(error)
    }

    /**
     * Replaces the macros in the uri and, if the result is not empty, hits it asynchronously.
     *
     * @param uri String to be hit
     * @param contentPlayhead Current content time in millis
     */
    fun hitUri(uri : String?, contentPlayhead : Long, assetUri: String? ) {
        // A null uri is dropped quietly, before any logging or macro work.
        if (uri == null) return
        Vast.debugLog(::hitUri, uri, contentPlayhead, assetUri)
        val finalURi = replaceMacros(uri, contentPlayhead, assetUri)
        // The safe call with == true treats a null and an empty result alike, so neither sends a
        // request.
        if ( finalURi?.isNotEmpty() == true ) {
            // The launch returns at once, so the caller is never suspended, and the request is not
            // tied to any caller's lifecycle.
            GlobalScope.launch {
                // Do the network request
                SendUriRequest(client, finalURi, uri)
            }
        }
    }

    fun replaceMacros(uri : String?, contentPlayhead : Long, assetUri: String? ) : String? {
        Vast.debugLog(::replaceMacros, uri, contentPlayhead, assetUri)
        // A null input is returned as null, so the result is null only when uri is null.
        if (uri == null) return uri
        var url = uri
        // Both playhead macros share one string; for 65,250 ms the remainder is 250 and the
        // seconds are 65, so timeStampToHReadble(65,000) gives "00:01:05" and the value is
        // "00:01:05.250".
        if (uri.contains("[CONTENTPLAYHEAD]") || uri.contains("[ADPLAYHEAD]")) {
            val milliseconds = contentPlayhead % 1000
            val seconds = contentPlayhead / 1000
            val contentPlayheadString = timeStampToHReadble(seconds * 1000) + "." + format_millis(milliseconds)
            url = uri.replace("[CONTENTPLAYHEAD]", contentPlayheadString ).replace("[ADPLAYHEAD]", contentPlayheadString)
        }
        // With 65,250 ms this gives "65", whole seconds truncated.
        url = url.replace("[VIEWED_SECONDS]", (contentPlayhead / 1000).toString())
        // A random Long reduced modulo 100,000,000 yields 0 to 99,999,999, written without
        // padding.
        url = url.replace("[CACHEBUSTING]", ((0 until Long.MAX_VALUE).random(Random) % 100000000L ).toString())

        // A null assetUri removes the macro by replacing it with nothing.
        url = url.replace("[ASSETURI]", assetUri ?: "")
        // getIsoTimestamp runs on every call, whether or not the macro appears.
        url = url.replace("[TIMESTAMP]", getIsoTimestamp() )
        // Dividing and then multiplying by 1000 drops the milliseconds, so 65,250 gives
        // "00:01:05".
        url = url.replace("[MEDIAPLAYHEAD]", timeStampToHReadble(contentPlayhead / 1000 * 1000))
        url = url.replace("[BREAKPOSITION]", "-1")
        url = url.replace("[BLOCKEDADCATEGORIES]", "-1")

        //replacing with dummy placeholders
        url = url.replace("[ADCOUNT]", "-1")
        url = url.replace("[TRANSACTIONID]", "-1")

        url = url.replace("[BREAKPOSITION]", "-1")

        url = url.replace("[ADTYPE]", "-1")

        url = url.replace("[UNIVERSALADID]", "-1")

        url = url.replace("[IFA]", "-1")
        url = url.replace("[IFATYPE]", "-1")
        url = url.replace("[CLIENTUA]", "-1")
        url = url.replace("[SERVERUA]", "-1")
        url = url.replace("[CLIENTUA]", "-1")
        url = url.replace("[DEVICEUA]", "-1")
        // Unlike most placeholders here, this one is filled with "0" rather than "-1".
        url = url.replace("[SERVERSIDE]", "0")

        url = url.replace("[DEVICEIP]", "-1")
        url = url.replace("[DOMAIN]", "www.adportal.example")
        url = url.replace("[PAGEURL]", "-1")
        url = url.replace("[APPBUNDLE]", "-1")
        url = url.replace("[VASTVERSIONS]", "2,5,6,7,8,11,12")
        url = url.replace("[APIFRAMEWORKS]", "-1")
        url = url.replace("[EXTENSIONS]", "-1")
        url = url.replace("[VERIFICATIONVENDORS]", "-1")
        url = url.replace("[OMIDPARTNER]", "unknown")
        url = url.replace("[PLAYERCAPABILITIES]", "skip,mute,autoplay,mautoplay,fullscreen,icon")
        url = url.replace("[CLICKTYPE]", "1")
        url = url.replace("[PLAYERSTATE]", "-1")
        url = url.replace("[INVENTORYSTATE]", "-1")
        url = url.replace("[PLAYERSIZE]", "-1")
        url = url.replace("[CONTENTID]", "-1")
        url = url.replace("[CONTENTURI]", "-1")
        url = url.replace("[PODSEQUENCE]", "-1")
        url = url.replace("[ADSERVINGID]", "-1")
        url = url.replace("[CLICKPOS]", "-1")
        url = url.replace("[REASON]", "-1")
        url = url.replace("[LIMITADTRACKING]", "-1")
        url = url.replace("[REGULATIONS]", "-1")
        url = url.replace("[GDPRCONSENT]", "-1")
        url = url.replace("[LIMITADTRACKING]", "-1")


        Vast.debugLog(::replaceMacros, "Done $url")
        return url
    }

    /**
     * Reads the millisecond value as an instant in UTC and keeps only the time of day, so
     * 3,725,000 gives "01:02:05" and the output repeats every 24 hours.
     */
    fun timeStampToHReadble(rawtime: Long): String {
        val dateTime = Instant.fromEpochMilliseconds(rawtime).toLocalDateTime(TimeZone.UTC)
        val hours = padTwoDigits(dateTime.hour.toString())
        val minutes = padTwoDigits(dateTime.minute.toString())
        val seconds = padTwoDigits(dateTime.second.toString())
        Vast.debugLog(::timeStampToHReadble, "In $rawtime", "Out $hours:$minutes:$seconds")
        return "$hours:$minutes:$seconds"
    }

    /**
     * Vast.parseFromUri applies this to each request after setting the url; the block is empty, so
     * it adds nothing to the request.
     */
    val requestBuilder: HttpRequestBuilder.() -> Unit = {
    }

}
