/*
 * Models a podcast channel that is built from a JSON object, rebuilt from a Parcel, or merged with
 * a second instance of itself. The JSON path reads scalar fields and three edge/node lists
 * (episodes, similar episodes, web categories), turning each node into a child model. The Parcel
 * constructor runs the JSON init with null, which skips it, then reads fields back in the order
 * writeToParcel writes them. Equality and hashing use the container id, and the image getters add
 * a resize query to imageUrl.
 */
package cz.obrirel.common.media.podcast.model

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import cz.obrirel.common.media.model.IMediaContainerModel
import cz.obrirel.common.util.CommonUtil
import kotlin.reflect.KClass
import org.json.JSONArray
import org.json.JSONObject
import unnamed.indexIterator

/**
 * channelEpisodesOrdering is applied only when jsonObject is non-null; otherwise ordering keeps
 * its "desc" default.
 */
class PodcastChannelModel(jsonObject: JSONObject?, context: Context?, channelEpisodesOrdering: String = "desc"): IMediaContainerModel, ISplittableModel<PodcastChannelModel>  {
    override val splittableModelClass: KClass<PodcastChannelModel> = PodcastChannelModel::class

    companion object CREATOR : Parcelable.Creator<PodcastChannelModel> {
        override fun createFromParcel(parcel: Parcel): PodcastChannelModel {
            return PodcastChannelModel(parcel)
        }

        override fun newArray(size: Int): Array<PodcastChannelModel?> {
            return arrayOfNulls(size)
        }
    }

    var id: String? = null
    var title: String? = null
    var subtitle: String? = null
    var description: String? = null
    var imageUrl: String? = null
    var authorName: String? = null
    var episodesTotal = 0
    var userSubscribed: Boolean = false
    var episodes: MutableList<PodcastEpisodeModel> = ArrayList()
    var similarEpisodes: MutableList<PodcastEpisodeModel> = ArrayList()
    var webCategories: MutableList<PodcastCategoryModel> = ArrayList()
    var ordering: String = "desc"
    var link: String? = null
    var permalink: String? = null
    var slug: String? = null
    var userUnlistenedSubscribedEpisodesCount: Int? = null

    /**
     * Reads must follow exactly the order used in writeToParcel, so a new field has to go into the
     * same position in both methods.
     */
    constructor(parcel: Parcel) : this(null, null) {
        id = parcel.readString()
        title = parcel.readString()
        subtitle = parcel.readString()
        description = parcel.readString()
        imageUrl = parcel.readString()
        authorName = parcel.readString()
        episodesTotal = parcel.readInt()
        // The boolean travels as an int, 1 for true and 0 for false.
        userSubscribed = parcel.readInt() == 1

        // readList appends into the freshly created empty lists, so they end up holding only the
        // parcelled items.
        parcel.readList(episodes, PodcastEpisodeModel::class.java.classLoader)

        parcel.readList(similarEpisodes, PodcastEpisodeModel::class.java.classLoader)

        parcel.readList(webCategories, PodcastCategoryModel::class.java.classLoader)

        // A null string falls back to "desc", keeping ordering non-null.
        ordering = parcel.readString() ?: "desc"
        link = parcel.readString()
        permalink = parcel.readString()
        slug = parcel.readString()
        // The readValue and writeValue pair keeps a null count distinct from zero.
        userUnlistenedSubscribedEpisodesCount = parcel.readValue(Int::class.java.classLoader) as Int?
    }

    init {
        jsonObject?.let {
            // optString gives an empty string for a missing key, so fields filled here are not
            // null even when the key is absent.
            this.id = jsonObject.optString("id")
            this.title = jsonObject.optString("title")
            this.subtitle = jsonObject.optString("subtitle")
            this.description = jsonObject.optString("description")
            this.imageUrl = jsonObject.optString("image_url")
            this.authorName = jsonObject.optString("author_name")

            this.userSubscribed = jsonObject.optBoolean("userSubscribed")
            this.link = jsonObject.optString("link")
            this.slug = jsonObject.optString("slug")
            this.permalink = jsonObject.optString("permalink")
            // optInt gives 0 for a missing key, so after JSON parsing this count is never null.
            this.userUnlistenedSubscribedEpisodesCount = jsonObject.optInt("userUnlistenedSubscribedEpisodesCount")

            val episodesJSONObject = jsonObject.optJSONObject("episodes")?:JSONObject()
            // The total comes from edgeCount and does not depend on how many edges are parsed
            // below.
            this.episodesTotal = episodesJSONObject.optInt("edgeCount",0)

            val episodeEdges = episodesJSONObject.optJSONArray("edges") ?: JSONArray()
            // An edge that is not an object or has no "node" object is dropped by mapNotNull. For
            // example, three edges where one has no node give two episodes.
            episodes = episodeEdges
                .indexIterator(0)
                .asSequence()
                .mapNotNull { episodeEdges.optJSONObject(it)?.optJSONObject("node") }
                .map { episodesJSON -> PodcastEpisodeModel(episodesJSON, context) }
                .toMutableList()

            val similarEpisodeEdges = (jsonObject.optJSONObject("similarEpisodes") ?: JSONObject())
                .optJSONArray("edges") ?: JSONArray()
            similarEpisodes = similarEpisodeEdges
                .indexIterator(0)
                .asSequence()
                .mapNotNull { similarEpisodeEdges.optJSONObject(it)?.optJSONObject("node") }
                .map { episodesJSON -> PodcastEpisodeModel(episodesJSON, context) }
                .toMutableList()

            // A missing webCategories object or edges array yields an empty list.
            val webCategoryEdges = jsonObject.optJSONObject("webCategories")
                ?.optJSONArray("edges") ?: JSONArray()
            webCategories = webCategoryEdges
                .indexIterator(0)
                .asSequence()
                .mapNotNull { webCategoryEdges.optJSONObject(it)?.optJSONObject("node") }
                .map { episodesJSON -> PodcastCategoryModel(episodesJSON, context) }
                .toMutableList()

            this.ordering = channelEpisodesOrdering
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(title)
        parcel.writeString(subtitle)
        parcel.writeString(description)
        parcel.writeString(imageUrl)
        parcel.writeString(authorName)
        parcel.writeInt(episodesTotal)
        parcel.writeInt(if (userSubscribed) 1 else 0)
        parcel.writeList(episodes)
        parcel.writeList(similarEpisodes)
        parcel.writeList(webCategories)
        parcel.writeString(ordering)
        parcel.writeString(link)
        parcel.writeString(permalink)
        parcel.writeString(slug)
        parcel.writeValue(userUnlistenedSubscribedEpisodesCount)
    }

    override val splittableModelId: String?
        get() = id

    override fun equals(other: Any?): Boolean {
        return if (other is PodcastChannelModel) {
            // Two channels with the same id are equal whatever their other fields hold. A channel
            // with a null id throws here.
            getContainerId() == other.getContainerId()
        } else {
            false
        }
    }

    override fun hashCode(): Int {
        return getContainerId().hashCode()
    }

    override fun getContainerId(): String {
        // Throws NullPointerException when id is null, which affects equals and hashCode too.
        return id ?:throw NullPointerException("ID cannot be null!")
    }

    override fun getContainerImageUrl(): String? {
        // Uses the 800 by 800 variant.
        return square800ImageUrl
    }

    override fun getContainerTitle(): String? {
        return title
    }

    override fun mergeOtherSplittableModel(other: PodcastChannelModel): PodcastChannelModel {
        // let runs on the value itself, so the assignment is unconditional and a null count from
        // other overwrites this one.
        other.userUnlistenedSubscribedEpisodesCount.let { this.userUnlistenedSubscribedEpisodesCount = it }
        other.userSubscribed.let { this.userSubscribed = it }
        // Items are paired by index. If other's list is shorter than this one, indexing throws;
        // extra items in other are ignored. The method returns this instance, changed in place.
        this.similarEpisodes = this.similarEpisodes.mapIndexed { i, x -> x.mergeOtherSplittableModel(other.similarEpisodes[i]) }.toMutableList()
        this.episodes = this.episodes.mapIndexed { i, x -> x.mergeOtherSplittableModel(other.episodes[i]) }.toMutableList()
        return this
    }

    val square176ImageUrl: String?
        get() = imageUrl?.let { CommonUtil.schemed(it + "?fl=res,176,176,1|jpg,70") }

    val square400ImageUrl: String?
        get() = imageUrl?.let { CommonUtil.schemed(it + "?fl=res,400,400,1|jpg,70") }

    val square800ImageUrl: String?
        get() = imageUrl?.let { CommonUtil.schemed(it + "?fl=res,800,800,1|jpg,70") }
}
