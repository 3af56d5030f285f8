/*
 * Loads one article with chosen fields and embedded related data and wraps the JSON in a single
 * ZpravyDocumentDetail emitted as a flow. The projections and embedded lists below are turned into
 * query text by the base class, which is inserted directly into the URL.
 */
package cz.obrirel.seznamzpravy.request

import android.content.Context

import cz.obrirel.common.request.BaseAuthRequest
import cz.obrirel.common.request.BaseRequest
import cz.obrirel.seznamzpravy.model.ZpravyDocumentDetail

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow

import okhttp3.Request

import org.json.JSONObject

class ZpravyDocumentDetailRequest(
    context: Context,
    var uid: String,
    private val requestApiOverride: String? = null
) : BaseAuthRequest<ZpravyDocumentDetail>(context) {
    /**
     * Holds the last response so it can be read after handleResponse.
     */
    override var responseJSON: JSONObject? = null

    /**
     * A getter, so a new list is built on every access; nested paths use parentheses to pick
     * subfields of embedded objects.
     */
    override val requestEmbedded: List<String> get() = listOf(
        "captionForTimeline",
        "caption.(caption,sources)",
        "authors.media",
        "relatedDocuments",
        "sections",
        //docs and articles can be embedded into article content (we want just caption from those)
        "content.properties.embeddedDocuments.(caption.caption,captionForTimeline,authors,sections)",
        "content.properties.infobox.content.properties.(" +
                "gallery.mediaList.media.sources," +
                "media.sources," +
                "poll," +
                "staticContent," +
                "embeddedDocuments.(caption.caption,captionForTimeline)," +
                "quiz.(title,uid,evaluationType,evaluations.(title,description,percentageFrom,evaluationImage.caption),questions.(question,questionImage.caption,answers.(answer,answerImage.caption,description,isCorrect)))" +
                ")",
        "content.properties.gallery.mediaList.media.sources",
        "content.properties.media.sources",
        "content.properties.poll",
        "content.properties.staticContent",
        "content.properties.quiz.(title,uid,evaluationType,evaluations.(title,description,percentageFrom,evaluationImage.caption),questions.(question,questionImage.caption,answers.(answer,answerImage.caption,description,isCorrect)))",
        "content.properties.videoGallery",
        "content.properties.videoGallery.mediaList.media.caption",
        "layout",
    )

    /**
     * Fields the backend returns for the article; a field missing here is absent from the detail
     * even if the embedded list mentions it.
     */
    override val requestProjections: List<String> get() = listOf(
        "_cls",
        "_id",
        "authors",
        "caption",
        "dateOfPublication",
        "dateOfLastUpdate",
        "captionTitle",
        "captionForTimeline",
        "discussionStatus",
        "perex",
        "slug",
        "title",
        "uid",
        "content",
        "sections",
        "status",
        "recommendDays",
        "captionEmbed",
        "relatedDocuments",
        "postsCount",
        "ended",
        "layout",
        "ageRestrictedContent"
    )

    override fun createRequest(): Request {
        // A non-null requestApiOverride replaces the default backend host; the projections text
        // follows "?" directly and the embedded text follows it with no separator added here.
        val url =
            "${requestApiOverride ?: BaseRequest.backend}/documents/articles/${uid}?${requestProjectionsToString}${requestEmbeddedToString}"
        return Request.Builder()
            .url(url)
            .build()
    }

    /**
     * Exactly one item is always emitted, even for a null response, which is passed to
     * ZpravyDocumentDetail unchanged.
     */
    override fun handleResponse(response: JSONObject?): Flow<ZpravyDocumentDetail> {
        responseJSON = response

        val result = ArrayList<ZpravyDocumentDetail>()

        //One and only item
        result.add(ZpravyDocumentDetail(response))

        return result.asFlow()
    }
}
