/*
 * Builds one ad from a JSON object and moves it through two phases. An ad of a URL type starts
 * uncompleted and hands out data as the URL to fetch. It becomes complete once setCompletableData
 * stores the fetched body. VAST data is parsed into a tag model only once that data is final.
 * Served and visible tracking send each listed tracking URL as a request through AdLoader and
 * record that they ran.
 */
package cz.obrirel.ads.model

import cz.obrirel.ads.request.TrackRequest
import cz.obrirel.ads.utils.JsonUtil
import cz.obrirel.ads.vast.VastParser
import cz.obrirel.ads.vast.model.VastTagModel
import cz.obrirel.ads.worker.AdLoader
import cz.obrirel.ads.worker.IAdTracking
import cz.obrirel.ads.worker.ITrackingCallback
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

/**
 * One ad of the ad server's answer. An ad of a *_URL type carries the URL of its data and stays
 * uncompleted until that data is fetched; a VAST ad's data is parsed into [vast].
 */
@Serializable
class Ad : BaseModel, Completable<String>, IAdTracking {
    var id: String? = null
    var type: AdType? = null
    var dsp: AdDsp? = null
    var width: Int? = null
    var height: Int? = null
    var responsive: Boolean = false
    var data: String? = null
    var tracking: Tracking? = null
    var vast: VastTagModel? = null
    private var completed: Boolean = true
    private var trackedVisible: Boolean = false
    private var trackedServed: Boolean = false

    val isVast: Boolean
        get() = type == AdType.VAST || type == AdType.VAST_URL

    constructor(jsonObject: JsonObject) : super(jsonObject) {
        with(JsonUtil) {
            id = jsonObject.optStringOrNull("id")
            type = AdType.get(jsonObject.optStringOrNull("type"))
            dsp = AdDsp.get(jsonObject.optStringOrNull("dsp"))
            width = jsonObject.optIntOrNull("width")
            height = jsonObject.optIntOrNull("height")
            responsive = jsonObject.optBoolean("responsive")
            data = jsonObject.optStringOrNull("data")
            tracking = jsonObject.optJsonObject("tracking")?.let { Tracking(it) }
        }
        // Example: type "vast_url" gives completed = false, so parsing waits for the fetch. An
        // unknown key maps to ERROR, whose isUrl is false, so that ad is complete at once.
        completed = type?.isUrl != true
        if (completed) parseVast()
    }

    override val isComplete: Boolean
        get() = completed

    override fun getUncompletedDataUrl(): String? = if (completed) null else data

    /**
     * The fetched data replaces the URL; null (fetch failed) turns the ad into an ERROR ad.
     */
    override fun setCompletableData(data: String?) {
        // Null data still completes the ad, so it is not fetched again. It turns into ERROR, and
        // parseVast then skips it because ERROR is not a VAST type.
        completed = true
        if (data == null) {
            type = AdType.ERROR
        }
        this.data = data
        parseVast()
    }

    private fun parseVast() {
        if (isVast) vast = data?.let { VastParser.parseForVastNode(it, null, 0) }
    }

    override fun trackServed(cb: ITrackingCallback?) {
        // The flag is set before any request goes out, even when there is no tracking or its
        // served list is empty.
        trackedServed = true
        tracking?.served?.forEach { AdLoader.loadRequest(TrackRequest(it), cb) }
    }

    override fun trackVisible(cb: ITrackingCallback?) {
        trackedVisible = true
        tracking?.visible?.forEach { AdLoader.loadRequest(TrackRequest(it), cb) }
    }

    fun isAlreadyTrackVisible(): Boolean = trackedVisible

    val isAlreadyTrackServed: Boolean
        get() = trackedServed

    override fun toString(): String =
        "Ad{id=$id, type=$type, dsp=$dsp, width=$width, height=$height, responsive=$responsive, data=$data, tracking=$tracking}"
}
