/*
 * Builds a news document model from a JSON object and can write it to and restore it from an
 * Android Parcel. The JSON constructor reads scalar fields, caption media and four nested lists
 * (authors, sections, posts, sources), converting each object entry with that type's JSON
 * constructor. writeToParcel and the Parcel constructor must handle the fields in exactly the same
 * order. The type checks compare the stored class string with the companion constants, and the
 * remaining members supply title, id and age data to the text-to-speech, discussion and
 * age-restriction interfaces.
 */
package cz.obrirel.cns.model

import android.os.Parcel
import android.os.Parcelable

import cz.obrirel.cns.util.CnsUtil
import cz.obrirel.common.tts.IReadableByTTS

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

open class Document : IReadableByTTS, IDownloadable, IDiscussionModel, IAgeRestricted {

    // IReadableByTTS Implementation
    override var lastIndexByTTS: Int = Int.MIN_VALUE

    /**
     * The four list fields start as ArrayList because both constructors cast them to mutable lists
     * and append to them, so each initializer must stay a mutable list.
     */
    var authors: List<Author> = ArrayList()

    var sections: List<Section> = ArrayList()

    var sources: List<Source> = ArrayList()

    var posts: List<Post> = ArrayList()

    /**
     * Holds the "_cls" value that isFlash, isOnline and isPost compare against the companion
     * constants.
     */
    var cls: String? = null

    var id: String? = null

    var updated: String? = null

    var dateOfPublication: String? = null

    final override var dateOfLastUpdate: String? = null

    var domicile: String? = null

    var perex: String? = null

    /**
     * When "recommendDays" is missing or not a number, optDouble stores NaN rather than 0.0.
     */
    var recommendDays: Double = 0.0

    var slug: String? = null

    final override var title: String? = null

    final override var uid: Int = 0

    var ended: Boolean = false

    var postsCount: Int = 0

    var caption: Media? = null

    var captionForTimeline: Media? = null

    var meta: Meta? = null

    /**
     * The JSON constructor stores 0 when the key is missing, so null comes only from the default
     * or from the parcel sentinel.
     */
    var ageRestrictedContent: Int? = null

    /**
     * Keeps the whole source object, but writeToParcel does not write it, so a document restored
     * from a parcel has json null.
     */
    var json: JSONObject? = null

    override val contentAgeRestriction: Int?
        get() = ageRestrictedContent

    override val discussionId: Int
        get() = uid

    override val discussionSlug: String?
        get() = slug

    override val discussionTitle: String
        get() = title ?: ""

    /**
     * The JSON constructor fills id with optString, which gives "" for a missing key, so this
     * throws only when id was never set or was restored as null.
     */
    override fun getStringId(): String = id ?: throw NullPointerException("ID cannot be null!")

    @Throws(JSONException::class)
    constructor(json: JSONObject?) {
        // With a null JSON object every field keeps its default value and every list stays empty.
        if (json != null) {
            this.json = json
            // optString returns "" for missing keys, so cls, id, updated and slug are non-null
            // after this constructor.
            this.cls = json.optString("_cls")
            this.id = json.optString("_id")
            this.updated = json.optString("_updated")
            this.dateOfPublication = CnsUtil.notNullValue(json.optString("dateOfPublication"))
            this.dateOfLastUpdate = CnsUtil.notNullValue(json.optString("dateOfLastUpdate"))
            this.domicile = CnsUtil.notNullValue(json.optString("domicile"))
            this.perex = CnsUtil.notNullValue(json.optString("perex"))
            this.recommendDays = json.optDouble("recommendDays")
            this.slug = json.optString("slug")
            this.title = CnsUtil.notNullValue(json.optString("title"))
            this.uid = json.optInt("uid")
            this.ended = json.optBoolean("ended", false)
            this.postsCount = json.optInt("postsCount")
            this.ageRestrictedContent = json.optInt("ageRestrictedContent")

            val captionJson = json.optJSONObject("caption")
            // Only the main caption receives captionTitle; the timeline caption is built without a
            // title.
            val captionTitle = CnsUtil.notNullValue(json.optString("captionTitle"))
            captionJson?.let { this.caption = Media(it, captionTitle) }

            val captionForTimelineJson = json.optJSONObject("captionForTimeline")
            captionForTimelineJson?.let { this.captionForTimeline = Media(it) }

            val jsonAuthors: MutableList<JSONObject> = mutableListOf()
            // A missing or non-array value is treated as an empty array, and optJSONObject skips
            // elements that are not objects, so ["x", {..}] yields one Author.
            val authorsArray = json.optJSONArray("authors") ?: JSONArray()
            for (i in 0 until authorsArray.length()) {
                val jsonAuthor = authorsArray.optJSONObject(i)
                jsonAuthor?.let { jsonAuthors.add(it) }
            }
            for (jsonAuthor in jsonAuthors) {
                (this.authors as MutableList<Author>).add(Author(jsonAuthor))
            }

            // Sections, posts and sources below follow the same two-pass pattern: collect the
            // object entries first, then convert each one.
            val jsonSections: MutableList<JSONObject> = mutableListOf()
            val sectionsArray = json.optJSONArray("sections") ?: JSONArray()
            for (i in 0 until sectionsArray.length()) {
                val jsonSection = sectionsArray.optJSONObject(i)
                jsonSection?.let { jsonSections.add(it) }
            }
            for (jsonSection in jsonSections) {
                (this.sections as MutableList<Section>).add(Section(jsonSection))
            }

            val jsonPosts: MutableList<JSONObject> = mutableListOf()
            val postsArray = json.optJSONArray("posts") ?: JSONArray()
            for (i in 0 until postsArray.length()) {
                val jsonPost = postsArray.optJSONObject(i)
                jsonPost?.let { jsonPosts.add(it) }
            }
            for (jsonPost in jsonPosts) {
                (this.posts as MutableList<Post>).add(Post(jsonPost))
            }

            val jsonSources: MutableList<JSONObject> = mutableListOf()
            val sourcesArray = json.optJSONArray("sources") ?: JSONArray()
            for (i in 0 until sourcesArray.length()) {
                val jsonSource = sourcesArray.optJSONObject(i)
                jsonSource?.let { jsonSources.add(it) }
            }
            for (jsonSource in jsonSources) {
                (this.sources as MutableList<Source>).add(Source(jsonSource))
            }
        }
    }

    /** Shows true if this Document is Flash, otherwise false */
    fun isFlash(): Boolean = cls?.contentEquals(DOCUMENT_TYPE_FLASH) ?: false

    /** Shows true if this Document is Online, otherwise false */
    fun isOnline(): Boolean = cls?.contentEquals(DOCUMENT_TYPE_STORY) ?: false

    /** Shows true if this Document is Post, otherwise false */
    fun isPost(): Boolean = cls?.contentEquals(DOCUMENT_TYPE_POST) ?: false

    /**
     * Uses the timeline caption only if it has an image and otherwise falls back to caption, which
     * may be null; for example, a timeline caption with no image returns caption.
     */
    fun getPreferredTimelineCaption(): Media? {
        return captionForTimeline?.takeIf { it.hasImage() } ?: caption
    }

    override fun getTextForTts(): String = title ?: ""

    // Parcelable Implementation
    constructor(parcel: Parcel) {
        // Fields are read in the same order writeToParcel writes them, including meta between
        // sections and posts; any change to one method must be mirrored in the other.
        this.cls = parcel.readString()
        this.id = parcel.readString()
        this.updated = parcel.readString()
        this.dateOfPublication = parcel.readString()
        this.dateOfLastUpdate = parcel.readString()
        this.domicile = parcel.readString()
        this.perex = parcel.readString()
        this.recommendDays = parcel.readDouble()
        this.slug = parcel.readString()
        this.title = parcel.readString()
        this.uid = parcel.readInt()
        // ended is stored as one byte, and any nonzero byte means true.
        this.ended = (parcel.readByte() != 0.toByte())
        this.postsCount = parcel.readInt()
        this.caption = parcel.readParcelable(Media::class.java.classLoader)
        this.captionForTimeline = parcel.readParcelable(Media::class.java.classLoader)
        // readList appends to the ArrayList created by the field initializer.
        parcel.readList(this.authors as MutableList<*>, Author::class.java.classLoader)
        parcel.readList(this.sections as MutableList<*>, Section::class.java.classLoader)
        this.meta = parcel.readParcelable(Meta::class.java.classLoader)
        parcel.readList(this.posts as MutableList<*>, Post::class.java.classLoader)
        parcel.readList(this.sources as MutableList<*>, Source::class.java.classLoader)
        // Int.MIN_VALUE is the sentinel for null, so a real value of Int.MIN_VALUE is restored as
        // null.
        this.ageRestrictedContent = parcel.readInt().let { if (it != Int.MIN_VALUE) it else null }
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(this.cls)
        parcel.writeString(this.id)
        parcel.writeString(this.updated)
        parcel.writeString(this.dateOfPublication)
        parcel.writeString(this.dateOfLastUpdate)
        parcel.writeString(this.domicile)
        parcel.writeString(this.perex)
        parcel.writeDouble(this.recommendDays)
        parcel.writeString(this.slug)
        parcel.writeString(this.title)
        parcel.writeInt(this.uid)
        parcel.writeByte(if (this.ended) 1.toByte() else 0.toByte())
        parcel.writeInt(this.postsCount)
        // Null captions and null meta can be written here and are read back as null by
        // readParcelable.
        parcel.writeParcelable(this.caption, flags)
        parcel.writeParcelable(this.captionForTimeline, flags)
        parcel.writeList(this.authors)
        parcel.writeList(this.sections)
        parcel.writeParcelable(this.meta, flags)
        parcel.writeList(this.posts)
        parcel.writeList(this.sources)
        // Writes the null sentinel that the Parcel constructor turns back into null.
        parcel.writeInt(if (this.ageRestrictedContent != null) this.ageRestrictedContent!! else Int.MIN_VALUE)
    }

    /**
     * Naming the companion CREATOR gives Document the static CREATOR field that Android looks up
     * to rebuild parcels.
     */
    companion object CREATOR : Parcelable.Creator<Document> {
        /**
         * These constants are the "_cls" values that the type checks match exactly.
         */
        const val DOCUMENT_TYPE_FLASH = "FlashArticlePublished"
        const val DOCUMENT_TYPE_POST = "PostPublished"
        const val DOCUMENT_TYPE_STORY = "StoryArticlePublished"

        override fun createFromParcel(parcel: Parcel): Document {
            return Document(parcel)
        }

        /**
         * Returns slots that are all null, for Android to fill when it reads arrays of documents.
         */
        override fun newArray(size: Int): Array<Document?> {
            return arrayOfNulls(size)
        }
    }
}
