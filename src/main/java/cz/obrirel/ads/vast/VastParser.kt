/*
 * Turns a VAST XML string into a VastTagModel. readDocument builds a DOM tree, and
 * parseForVastNode checks the root element and the version, then reads each Ad through the parse
 * helpers; the small Element extensions at the bottom do the child and attribute lookups. When an
 * Ad has a wrapper URL, the document behind it is fetched with a blocking call and parsed
 * recursively, with that Ad as parent and depth + 1. The resulting ads are appended to the same
 * adChains list right after the wrapper. A missing element gives null or an empty list, and a
 * missing or unparsable number falls back to a default (0, -1 or false) instead of failing the
 * parse.
 */
package cz.obrirel.ads.vast

import cz.obrirel.ads.vast.model.Ad
import cz.obrirel.ads.vast.model.AdSystem
import cz.obrirel.ads.vast.model.AdWrap
import cz.obrirel.ads.vast.model.Click
import cz.obrirel.ads.vast.model.Creative
import cz.obrirel.ads.vast.model.Impression
import cz.obrirel.ads.vast.model.Inline
import cz.obrirel.ads.vast.model.InteractiveCreativeFile
import cz.obrirel.ads.vast.model.Linear
import cz.obrirel.ads.vast.model.MediaFile
import cz.obrirel.ads.vast.model.Tracking
import cz.obrirel.ads.vast.model.VastTagModel
import cz.obrirel.ads.vast.model.VideoClick
import cz.obrirel.ads.vast.model.ViewableImpression
import cz.obrirel.ads.vast.model.Wrapper
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.url
import io.ktor.client.statement.HttpStatement
import io.ktor.client.statement.bodyAsText
import kotlinx.coroutines.runBlocking
import nl.adaptivity.xmlutil.DomWriter
import nl.adaptivity.xmlutil.XmlDeclMode
import nl.adaptivity.xmlutil.XmlStreaming
import nl.adaptivity.xmlutil.writeCurrent
import org.w3c.dom.Element
import org.w3c.dom.Node

/**
 * Reads a VAST document (read by xmlutil into a DOM) into a [VastTagModel]. The ads of a wrapper's
 * VAST (fetched from its VASTAdTagURI) join the chain after the wrapper, with the wrapper as their
 * parent, so their trackers also hit the wrapper's.
 */
internal object VastParser {

    /** Wrappers followed at most, as the VAST spec recommends. */
    private const val MAX_WRAPPER_DEPTH = 5

    /**
     * VAST error codes handed to VastUtils.hitError. 102 is used for a version outside the
     * supported range. 301 is used when a wrapper's document could not be fetched or parsed. 302
     * is used for a wrapper met at MAX_WRAPPER_DEPTH.
     */
    private const val ERROR_VERSION_NOT_SUPPORTED = 102
    private const val ERROR_WRAPPER_TIMEOUT = 301
    private const val ERROR_WRAPPER_LIMIT = 302

    /**
     * @param parent the wrapper whose VAST this is, null for the top document
     * @param depth the number of wrappers followed to get here
     * @return null when the XML has no VAST root or an unsupported version
     */
    fun parseForVastNode(xml: String, parent: AdWrap?, depth: Int): VastTagModel? {
        // Malformed XML makes readDocument return null, so this returns null without calling
        // hitError. The root check compares nodeName, which is the qualified name of the element.
        val root = readDocument(xml) ?: return null
        if (root.nodeName != "VAST") return null
        val model = VastTagModel()
        // Example: version="4.1" gives 4.1. An absent or non-numeric version becomes 0.0 and then
        // goes through the range check like any other value.
        model.version = root.getAttribute("version").toDoubleOrNull() ?: 0.0
        model.error = root.child("Error")?.text()
        // An out-of-range version is reported against the parent wrapper (null for the top
        // document), and the whole document is dropped.
        if (model.version < VastUtils.MIN_SUPPORT_VAST_VERSION || model.version > VastUtils.MAX_SUPPORT_VAST_VERSION) {
            VastUtils.hitError(parent, ERROR_VERSION_NOT_SUPPORTED)
            return null
        }
        // Each Ad is added to adChains before its wrapped ads, so a wrapper always precedes its
        // children. Example: a top document whose wrapper A points to a document holding inline ad
        // B gives adChains [A, B], with B.parent == A.
        for (adNode in root.children("Ad")) {
            val ad = Ad()
            ad.parent = parent
            ad.id = adNode.attr("id")
            // The sequence is 0 when the attribute is absent or not an integer.
            ad.sequence = adNode.attr("sequence")?.toIntOrNull() ?: 0
            // toBoolean is true only for "true" in any letter case, so "1" reads as false; an
            // absent attribute stays null.
            ad.conditionalAd = adNode.attr("conditionalAd")?.toBoolean()
            ad.adType = adNode.attr("adType")
            ad.inlajn = parseForInline(adNode.child("InLine"), ad)
            ad.wrapper = parseWrapper(adNode.child("Wrapper"), ad)
            model.adChains += ad
            val wrapperUrl = ad.wrapperUrl ?: continue
            // A wrapper found at depth 5 or more is reported and not followed. If the top call
            // passes depth 0, wrappers at depths 0 to 4 are followed, so at most five nested
            // documents are fetched.
            if (depth >= MAX_WRAPPER_DEPTH) {
                VastUtils.hitError(ad, ERROR_WRAPPER_LIMIT)
                continue
            }
            // fetch blocks this thread until the response arrives. A null from either the fetch or
            // the nested parse reports ERROR_WRAPPER_TIMEOUT on this ad. Only the nested model's
            // adChains are kept; its version and error are not.
            val wrapped = fetch(wrapperUrl)?.let { parseForVastNode(it, ad, depth + 1) }
            if (wrapped == null) VastUtils.hitError(ad, ERROR_WRAPPER_TIMEOUT) else model.adChains += wrapped.adChains
        }
        return model
    }

    /**
     * The version comes from the attribute and the name from the trimmed text, which is null when
     * the text is blank.
     */
    fun parseAdSystem(node: Node?, wrap: AdWrap): AdSystem? {
        val element = node as? Element ?: return null
        return AdSystem().apply {
            version = element.attr("version")
            name = element.text()
        }
    }

    /**
     * Reads the same children as parseWrapper, plus AdTitle and without VASTAdTagURI.
     */
    fun parseForInline(node: Node?, wrap: AdWrap): Inline? {
        val element = node as? Element ?: return null
        return Inline().apply {
            adSystem = parseAdSystem(element.child("AdSystem"), wrap)
            adTitle = element.child("AdTitle")?.text()
            error = element.child("Error")?.text()
            impressions = parseImpressions(element)
            creatives = parseCreatives(element.child("Creatives"), wrap)
            viewableImpression = parseViewableImpression(element.child("ViewableImpression"))
        }
    }

    /**
     * Builds one Creative per direct Creative child, in document order. The Creative element
     * itself is passed to parseLinears, which looks for Linear elements directly under it.
     */
    fun parseCreatives(node: Node?, wrap: AdWrap): List<Creative> {
        val element = node as? Element ?: return emptyList()
        return element.children("Creative").map { creative ->
            Creative().apply {
                id = creative.attr("id")
                adId = creative.attr("adId")
                sequence = creative.attr("sequence")?.toIntOrNull() ?: 0
                apiFramework = creative.attr("apiFramework")
                // Only the first UniversalAdId is read.
                creative.child("UniversalAdId")?.let {
                    universalAdIdRegistry = it.attr("idRegistry")
                    universalAdIdValue = it.text()
                }
                linears = parseLinears(creative, wrap)
            }
        }
    }

    /**
     * The Linear items of a Creative.
     */
    fun parseLinears(node: Node?, wrap: AdWrap): List<Linear> {
        val element = node as? Element ?: return emptyList()
        return element.children("Linear").map { linear ->
            Linear().apply {
                // The duration is computed first because skipOffset below needs it for a
                // percentage. A missing or unparsable Duration gives 0.
                duration = linear.child("Duration")?.text()?.let(::parseTime) ?: 0
                // Examples: "00:00:05" gives 5. "25%" with a duration of 40 gives 10. An absent or
                // unparsable skipoffset gives -1.
                skipOffset = linear.attr("skipoffset")?.let { parseOffset(it, duration) } ?: -1
                mediaFiles = parseMediaFiles(linear.child("MediaFiles"), wrap)
                // Mezzanine and InteractiveCreativeFile are taken only from the first MediaFiles
                // element, and only their first occurrence.
                linear.child("MediaFiles")?.let { files ->
                    mezannineUrl = files.child("Mezzanine")?.text()
                    interactiveMediaFile = files.child("InteractiveCreativeFile")?.let {
                        InteractiveCreativeFile().apply {
                            uri = it.text()
                            type = it.attr("type")
                            apiFramework = it.attr("apiFramework")
                            variableDuration = it.attr("variableDuration")?.toBoolean() ?: false
                        }
                    }
                }
                // A percentage offset sets relativeOffset, for example "75%" gives 75 and an
                // unparsable one gives -1. A clock offset sets offset in seconds, for example
                // "00:00:10.500" gives 10 and an unparsable one gives 0. Without an offset
                // attribute neither is set. The lambda parameter is named offset, so the property
                // has to be written as this.offset.
                trackingEvents = linear.child("TrackingEvents")?.children("Tracking").orEmpty().map { tracking ->
                    Tracking().apply {
                        event = tracking.attr("event")
                        uri = tracking.text()
                        tracking.attr("offset")?.let { offset ->
                            if (offset.endsWith("%")) relativeOffset = offset.dropLast(1).trim().toIntOrNull() ?: -1
                            else this.offset = parseTime(offset) ?: 0
                        }
                    }
                }
                // Only the first ClickThrough and CustomClick are read, but every ClickTracking
                // is.
                videoClicks = linear.child("VideoClicks")?.let { clicks ->
                    VideoClick().apply {
                        clickThrough = clicks.child("ClickThrough")?.let(::parseClick)
                        clickTracking = clicks.children("ClickTracking").map(::parseClick)
                        customClick = clicks.child("CustomClick")?.let(::parseClick)
                    }
                }
            }
        }
    }

    /**
     * Width, height and bitrate default to 0 when absent or not integers. The uri is the trimmed
     * text, or null when that text is blank.
     */
    fun parseMediaFiles(node: Node?, wrap: AdWrap): List<MediaFile> {
        val element = node as? Element ?: return emptyList()
        return element.children("MediaFile").map { file ->
            MediaFile().apply {
                id = file.attr("id")
                uri = file.text()
                delivery = file.attr("delivery")
                type = file.attr("type")
                width = file.attr("width")?.toIntOrNull() ?: 0
                height = file.attr("height")?.toIntOrNull() ?: 0
                bitrate = file.attr("bitrate")?.toIntOrNull() ?: 0
                codec = file.attr("codec")
            }
        }
    }

    private fun parseWrapper(node: Node?, wrap: AdWrap): Wrapper? {
        val element = node as? Element ?: return null
        return Wrapper().apply {
            adSystem = parseAdSystem(element.child("AdSystem"), wrap)
            VASTAdTagURI = element.child("VASTAdTagURI")?.text()
            error = element.child("Error")?.text()
            impressions = parseImpressions(element)
            creatives = parseCreatives(element.child("Creatives"), wrap)
            viewableImpression = parseViewableImpression(element.child("ViewableImpression"))
        }
    }

    private fun parseImpressions(element: Element): List<Impression> =
        element.children("Impression").map { Impression().apply { id = it.attr("id"); uri = it.text() } }

    /**
     * mapNotNull drops Viewable, NotViewable and ViewUndetermined entries whose text is blank.
     */
    private fun parseViewableImpression(element: Element?): ViewableImpression? = element?.let {
        ViewableImpression().apply {
            id = it.attr("id")
            viewable = it.children("Viewable").mapNotNull { v -> v.text() }
            notViewable = it.children("NotViewable").mapNotNull { v -> v.text() }
            viewUndetermined = it.children("ViewUndetermined").mapNotNull { v -> v.text() }
        }
    }

    private fun parseClick(element: Element): Click = Click().apply {
        id = element.attr("id")
        uri = element.text()
    }

    /**
     * "HH:MM:SS" or "HH:MM:SS.mmm" in whole seconds.
     */
    private fun parseTime(value: String): Int? {
        // The value must split into exactly three parts. Hours and minutes must be integers, while
        // seconds may have a fraction, which is truncated. Example: "01:02:03.750" gives 3600 +
        // 120 + 3 = 3723. "1:30" gives null.
        val parts = value.trim().split(":")
        if (parts.size != 3) return null
        val hours = parts[0].toIntOrNull() ?: return null
        val minutes = parts[1].toIntOrNull() ?: return null
        val seconds = parts[2].toDoubleOrNull() ?: return null
        return hours * 3600 + minutes * 60 + seconds.toInt()
    }

    /**
     * A time, or a percentage of [duration] (seconds).
     */
    private fun parseOffset(value: String, duration: Int): Int? =
        if (value.trim().endsWith("%")) value.trim().dropLast(1).toIntOrNull()?.let { duration * it / 100 }
        else parseTime(value)

    /**
     * runBlocking holds the calling thread until the request completes. VastUtils.requestBuilder
     * gets the builder after the URL is set. Only a 2xx status returns the body. Any exception is
     * logged and becomes null, which the caller reports as ERROR_WRAPPER_TIMEOUT.
     */
    private fun fetch(uri: String): String? = try {
        runBlocking {
            val response = HttpStatement(HttpRequestBuilder().apply { url(uri); VastUtils.requestBuilder(this) }, VastUtils.client).execute()
            if (response.status.value in 200..299) response.bodyAsText() else null
        }
    } catch (e: Exception) {
        Vast.debugLog("VastParser", uri, e.message)
        null
    }

    /**
     * Copies every event of the streaming reader into a DomWriter, one token at a time, then
     * returns the root element of the built document. Any failure is logged and yields null.
     */
    private fun readDocument(xml: String): Element? = try {
        val reader = XmlStreaming.newGenericReader(xml)
        val writer = DomWriter(XmlDeclMode.None)
        while (reader.hasNext()) {
            reader.next()
            reader.writeCurrent(writer)
        }
        writer.target.documentElement
    } catch (e: Exception) {
        Vast.debugLog("VastParser", "readDocument", e.message)
        null
    }

    /**
     * Keeps "absent" (null) apart from "present", so the ?: defaults in the parsers apply to
     * absent or unparsable values.
     */
    private fun Element.attr(name: String): String? = if (hasAttribute(name)) getAttribute(name) else null

    /**
     * Whitespace-only text is treated like no text.
     */
    private fun Element.text(): String? = textContent?.trim()?.takeIf { it.isNotEmpty() }

    /**
     * Looks only at direct children, never deeper descendants, and keeps document order. Elements
     * are matched by local name, so a namespace prefix does not matter; nodeName is used when a
     * node has no local name.
     */
    private fun Element.children(name: String): List<Element> {
        val list = ArrayList<Element>()
        var child = firstChild
        while (child != null) {
            if (child is Element && (child.localName ?: child.nodeName) == name) list += child
            child = child.nextSibling
        }
        return list
    }

    private fun Element.child(name: String): Element? = children(name).firstOrNull()
}
