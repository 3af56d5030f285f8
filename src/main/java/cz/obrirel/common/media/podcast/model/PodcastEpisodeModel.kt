/*
 * Holds one podcast episode and its channel, built from a JSON object, a stored media entity or a
 * Parcel, and exposes it through the shared media interfaces used for playback, download and
 * seeking. The JSON constructor also pushes any saved listening progress found in the object into
 * MediaProgressManager, so building a model has a side effect beyond filling fields. Image URLs
 * are derived on each read from the raw episode and channel image URLs, with size parameters
 * appended. Equality and hashing depend only on the id, which must be set before either is used.
 */
package cz.obrirel.common.media.podcast.model

import android.content.Context
import android.os.Parcel
import android.os.Parcelable

import cz.obrirel.common.like.model.Vote
import cz.obrirel.common.media.model.MediaProgressWrap
import cz.obrirel.common.media.offline.MediaProgressManager
import cz.obrirel.common.media.offline.db.IMediaEntity
import cz.obrirel.common.media.offline.model.IDownloadableMediaModel
import cz.obrirel.common.media.model.ISeekableModel
import cz.obrirel.common.media.util.MediaUtils
import cz.obrirel.common.util.CommonUtil

import kotlin.reflect.KClass

import org.json.JSONArray
import org.json.JSONObject

class PodcastEpisodeModel : IDownloadableMediaModel, ISeekableModel, ISplittableModel<PodcastEpisodeModel> {

    var id: String? = null
    var title: String? = null
    var duration: Long = 0
    private var imageUrl: String? = null
    var publicationDate: Long = 0
    var channelId: String? = null
    var channelTitle: String? = null
    private var channelImageUrl: String? = null
    var channelAuthorName: String? = null
    var webCategories: MutableList<PodcastCategoryModel> = ArrayList()
    var episode: Int = 0
    var link: String? = null
    var permalink: String? = null
    var vote: Vote? = null
    var discussionUrl: String? = null
    var likeButtonUrl: String? = null
    var unlistenedSubscribed: Boolean = false

    /**
     * Throws rather than returning a placeholder, so a model without an id fails here and also in
     * equals and hashCode, which both read this property.
     */
    override val mediaId: String
        get() = id ?: throw NullPointerException("ID cannot be null!")

    override val mediaType: Int
        get() = 1

    override val mediaTitle: String
        get() = title ?: ""

    override val mediaDuration: Long
        get() = duration

    override val mediaPublicationDate: Long
        get() = publicationDate

    override val mediaImageUrl: String?
        get() = square800ImageUrl

    override val originId: String
        get() = channelId ?: ""

    override val originTitle: String
        get() = channelTitle ?: ""

    override val originImageUrl: String?
        get() = originSquare800ImageUrl

    override val authorName: String
        get() = channelAuthorName ?: ""

    override val baseImageUrl: String?
        get() = imageUrl

    override val baseOriginImageUrl: String?
        get() = channelImageUrl

    /**
     * Built fresh on every read: for imageUrl "a/b" the string "a/b?fl=res,176,176,1|jpg,70" is
     * passed to CommonUtil.schemed, while a null or empty imageUrl yields null instead of a bare
     * query. The 400 and 800 variants below differ only in size.
     */
    val square176ImageUrl: String?
        get() {
            return if (!imageUrl.isNullOrEmpty()) {
                CommonUtil.schemed("$imageUrl?fl=res,176,176,1|jpg,70")
            } else {
                null
            }
        }

    val square400ImageUrl: String?
        get() {
            return if (!imageUrl.isNullOrEmpty()) {
                CommonUtil.schemed("$imageUrl?fl=res,400,400,1|jpg,70")
            } else {
                null
            }
        }

    val square800ImageUrl: String?
        get() {
            return if (!imageUrl.isNullOrEmpty()) {
                CommonUtil.schemed("$imageUrl?fl=res,800,800,1|jpg,70")
            } else {
                null
            }
        }

    /**
     * Same derivation as the episode variants, but from channelImageUrl, so an episode parsed
     * without a channel object yields null here.
     */
    val originSquare176ImageUrl: String?
        get() {
            return if (!channelImageUrl.isNullOrEmpty()) {
                CommonUtil.schemed("$channelImageUrl?fl=res,176,176,1|jpg,70")
            } else {
                null
            }
        }

    val originSquare400ImageUrl: String?
        get() {
            return if (!channelImageUrl.isNullOrEmpty()) {
                CommonUtil.schemed("$channelImageUrl?fl=res,400,400,1|jpg,70")
            } else {
                null
            }
        }

    val originSquare800ImageUrl: String?
        get() {
            return if (!channelImageUrl.isNullOrEmpty()) {
                CommonUtil.schemed("$channelImageUrl?fl=res,800,800,1|jpg,70")
            } else {
                null
            }
        }

    /**
     * Splitting and merging key on the raw id, which may be null here, unlike mediaId.
     */
    override val splittableModelId: String?
        get() = id

    override val splittableModelClass: KClass<PodcastEpisodeModel> = PodcastEpisodeModel::class

    /**
     * Only the unlistenedSubscribed flag is taken from other; every other field of this instance
     * is kept, and this same instance is returned.
     */
    override fun mergeOtherSplittableModel(other: PodcastEpisodeModel): PodcastEpisodeModel {
        unlistenedSubscribed = other.unlistenedSubscribed
        return this
    }

    constructor(obj: JSONObject?, context: Context?) {
        obj?.apply {
            // optString returns an empty string for a missing key, so these text fields end up
            // empty rather than null when absent.
            id = this.optString("id")
            title = this.optString("title")
            // Scaled by 1000, so a source value of 95 is stored as 95000; a missing value gives 0
            // from optInt.
            duration = this.optInt("duration") * 1000L
            episode = this.optInt("episode")
            imageUrl = this.optString("image_url")
            publicationDate = with(MediaUtils) { this@apply.optDateTimeToLong("publication_date") }
            unlistenedSubscribed = this.optBoolean("unlistenedSubscribed")

            // Without a channel object, all four channel fields stay null rather than empty.
            val channelObject = this.optJSONObject("channel")
            channelId = channelObject?.optString("id")
            channelTitle = channelObject?.optString("title")
            channelImageUrl = channelObject?.optString("image_url")
            channelAuthorName = channelObject?.optString("author_name")

            // Categories sit under webCategories.edges[i].node; a missing wrapper falls back to an
            // empty array, and entries without an object node are skipped.
            val categoryEdgesArray = this.optJSONObject("webCategories")?.optJSONArray("edges") ?: JSONArray()
            for (i in 0 until categoryEdgesArray.length()) {
                categoryEdgesArray.optJSONObject(i)?.optJSONObject("node")?.apply {
                    PodcastCategoryModel(this, context).let {
                        webCategories.add(it)
                    }
                }
            }

            link = this.optString("link")
            permalink = this.optString("permalink")
            // Empty strings become null here, unlike link and permalink, so callers can test these
            // two for null alone.
            discussionUrl = this.optString("discussionUrl").takeUnless(String?::isNullOrEmpty)
            likeButtonUrl = this.optString("likeButtonUrl").takeUnless(String?::isNullOrEmpty)

            // MediaProgressWrap reads from the episode JSON itself; progress is registered only
            // when there is a context and the wrap reports positive progress or a finished state,
            // so untouched episodes leave the manager unchanged.
            if (context != null) {
                MediaProgressWrap(this, true).apply {
                    if (progress > 0 || finished) { MediaProgressManager.getInstance(context).setCurrentProgress(this@PodcastEpisodeModel, this) }
                }
            }
        }
    }

    /**
     * Only the fields stored in the entity are restored; categories, episode, links, vote and
     * unlistenedSubscribed keep their defaults.
     */
    constructor(entity: IMediaEntity) {
        id = entity.mediaId
        title = entity.title
        duration = entity.duration
        imageUrl = entity.imageURL
        publicationDate = entity.publicationDate
        channelId = entity.originId
        channelTitle = entity.originTitle
        channelImageUrl = entity.originImageURL
        channelAuthorName = entity.originAuthor
    }

    /**
     * Reads must match writeToParcel field for field and in the same order, or every later value
     * is read from the wrong position.
     */
    constructor(parcel: Parcel) {
        id = parcel.readString()
        title = parcel.readString()
        duration = parcel.readLong()
        imageUrl = parcel.readString()
        publicationDate = parcel.readLong()
        channelId = parcel.readString()
        channelTitle = parcel.readString()
        channelImageUrl = parcel.readString()
        channelAuthorName = parcel.readString()
        parcel.readList(webCategories, PodcastCategoryModel::class.java.classLoader)
        episode = parcel.readInt()
        link = parcel.readString()
        permalink = parcel.readString()
        vote = parcel.readParcelable(Vote::class.java.classLoader)
        discussionUrl = parcel.readString()
        likeButtonUrl = parcel.readString()
        unlistenedSubscribed = parcel.readByte() != 0.toByte()
    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            writeString(id)
            writeString(title)
            writeLong(duration)
            writeString(imageUrl)
            writeLong(publicationDate)
            writeString(channelId)
            writeString(channelTitle)
            writeString(channelImageUrl)
            writeString(channelAuthorName)
            writeList(webCategories)
            writeInt(episode)
            writeString(link)
            writeString(permalink)
            writeParcelable(vote, flags)
            writeString(discussionUrl)
            writeString(likeButtonUrl)
            writeByte(if (unlistenedSubscribed) 1 else 0)
        }
    }

    /**
     * Two episodes are equal when their ids match, whatever their other fields; comparing a model
     * whose id is null throws through mediaId.
     */
    override fun equals(other: Any?): Boolean {
        return (other is PodcastEpisodeModel && mediaId == other.mediaId)
    }

    override fun hashCode(): Int {
        return mediaId.hashCode()
    }

    companion object CREATOR : Parcelable.Creator<PodcastEpisodeModel> {
        override fun createFromParcel(parcel: Parcel) = PodcastEpisodeModel(parcel)
        override fun newArray(size: Int): Array<PodcastEpisodeModel?> = arrayOfNulls(size)
    }
}
