/*
 * Builds a timeline from a JSON object or a parcel, holding its documents, sections, document
 * types and descriptive strings. The JSON constructor reads strings with optString and wraps
 * nested objects in Media, Author, DocumentDetail, DocumentMeta and Section. When no section id is
 * given, it derives one from the parsed sections or from the documents. The parcel constructor and
 * writeToParcel must read and write the fields in the same order, and CREATOR rebuilds instances
 * through that constructor.
 */
package cz.obrirel.cns.model

import android.os.Parcel
import android.os.Parcelable
import cz.obrirel.cns.util.CnsUtil
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Timeline model parsed from JSON or restored from a parcel.
 */
open class Timeline : ITimeline, Parcelable {

    //---------- IMPLEMENTED BY INTERFACE ----------//
    override var title: String? = null// Display title of the timeline.
    override var documents: MutableList<DocumentDetail> = ArrayList()// List of documents in the timeline.
    override var sectionId: String? = null// Section identifier of the timeline.
    /**
     * The JSON constructor never sets this, so it stays false there; it travels through the parcel
     * as a single byte.
     */
    override var fromCache: Boolean = false// Flag if the timeline is from the cache.
    override var id: String? = null// Timeline unique string identifier

    //---------- MODEL DECLARATIONS ----------//
    var sections: MutableList<Section> = ArrayList()
    var documentTypes: MutableList<String> = ArrayList()

    // additional timeline attributes
    var created: String? = null
    var etag: String? = null
    var updated: String? = null
    var fallback: String? = null
    var recommendedAbVariant: String? = null
    var recommendedReqId: String? = null
    var order: String? = null
    var backgroundImage: Media? = null
    var author: Author? = null
    var meta: Meta? = null
    var documentsMeta: DocumentMeta? = null

    //---------- CONSTRUCTORS ----------//

    /**
     * Constructor of a timeline.
     * Creates sectionId fallback and inizilizes references from known classes.

     * @param obj Timeline timeline in JSON format.
     */
    @Throws(JSONException::class)
    constructor(obj: JSONObject?) {
        // With a null object every field keeps its default: null strings and empty lists.
        if (obj != null) {
            this.created = obj.optString("_created")

            // optString yields an empty string, not null, for a missing key, so these strings are
            // non-null after JSON parsing.
            this.etag = obj.optString("_etag")
            this.id = obj.optString("_id")
            this.sectionId = obj.optString("section")
            this.updated = obj.optString("_updated")
            this.fallback = obj.optString("fallback")
            this.recommendedAbVariant = obj.optString("recommendedAbVariant")
            this.title = CnsUtil.notNullValue(obj.optString("title"))
            this.recommendedReqId = obj.optString("recommendedReqId")
            this.order = obj.optString("order")

            val backgroundImageJson = obj.optJSONObject(
                    "backgroundImage")
            if (backgroundImageJson != null) {
                this.backgroundImage = Media(backgroundImageJson)
            }

            val authorJson = obj.optJSONObject(
                    "author")
            if (authorJson != null) {
                this.author = Author(authorJson)
            }

            // parse documents
            val documentsWrapper = obj.optJSONObject(
                    "documents")
            // A missing documents wrapper or _items array falls back to an empty array, so the
            // loop runs zero times; the elvis always supplies an array, so the `!!` cannot throw.
            val documentsTmp: JSONArray? = documentsWrapper?.optJSONArray(
                    "_items") ?: JSONArray()
            for (i in 0..documentsTmp!!.length() - 1) {
                // Entries that are not JSON objects are skipped rather than failing the parse.
                val documentJSON: JSONObject? = documentsTmp.optJSONObject(i)
                if (documentJSON != null) {
                    val document = DocumentDetail(documentJSON)
                    this.documents.add(document)
                }
            }

            // The paging metadata sits beside _items in the same wrapper object, so it is absent
            // whenever the wrapper is.
            val documentMetaJson = documentsWrapper?.optJSONObject(
                    "_meta")
            if (documentMetaJson != null) {
                documentsMeta = DocumentMeta(documentMetaJson)
            }

            // parse sections
            val sectionsTmp: JSONArray? = obj.optJSONArray("sections") ?: JSONArray()
            // Non-object entries are skipped here but still count in sectionsTmp.length() below.
            for (s in 0..sectionsTmp!!.length() - 1) {
                val section: JSONObject? = sectionsTmp.optJSONObject(s)
                if (section != null) {
                    this.sections.add(Section(section))
                }
            }

            // if section not present in timeline
            if (sectionId.isNullOrEmpty()) {
                // if only 1 section -> obtain fallback section
                if (this.sections.size == 1) {
                    // Exactly one parsed Section object supplies its id directly.
                    this.sectionId = this.sections.first().id

                } else {
                    // This branch is reached only when the array does not hold exactly one object,
                    // so a single entry here is a non-object value, such as a plain string, that
                    // is taken as the id itself. With more entries, ids are counted over all
                    // documents' sections, and the first id in document order whose count reaches
                    // the document count wins. For example, documents with sections [x, y] and [y]
                    // give x=1 and y=2, so y. With no documents the result is null.
                    if (sectionsTmp.length() == 1) {
                        // fallback from section list
                        this.sectionId = sectionsTmp.optString(0)

                    } else if (sectionsTmp.length() > 1) {
                        // if more than 1 section -> pick the first section shared by all documents
                        this.sectionId = documents.map { d -> d.sections }.flatten()
                                .map { it.id }
                                .groupBy { it }
                                .filter { it.value.size >= documents.size }
                                .map { it.key }.firstOrNull()
                    }
                }
            }

            val documentTypesTmp: JSONArray? = obj.optJSONArray(
                    "documentTypes")
            // A missing documentTypes array yields an empty one, so the list stays empty.
            var self: JSONArray? = documentTypesTmp ?: JSONArray()
            for (i in 0..self!!.length() - 1) {
                val item = self.optString(i)
                if (item != null) {
                    this.documentTypes.add(item)
                }
            }
        }
    }

    /**
     * Leaves every field at its default for callers that fill the timeline themselves.
     */
    constructor() {
    }

    //---------- PARCELABLE ----------//
    constructor(parcel: Parcel) {
        // Fields must be read in exactly the order writeToParcel writes them; any mismatch shifts
        // every later value.
        created = parcel.readString()
        etag = parcel.readString()
        id = parcel.readString()
        updated = parcel.readString()
        fallback = parcel.readString()
        recommendedAbVariant = parcel.readString()
        title = parcel.readString()
        recommendedReqId = parcel.readString()
        order = parcel.readString()
        backgroundImage = parcel.readParcelable<Media>(Media::class.java.classLoader)
        author = parcel.readParcelable<Author>(Author::class.java.classLoader)
        // writeTypedList always writes a list for the non-null documents field, so a list is
        // expected back here.
        documents = parcel.createTypedArrayList(DocumentDetail.CREATOR)!!
        meta = parcel.readParcelable<Meta>(Meta::class.java.classLoader)
        sectionId = parcel.readString()
        // Any non-zero byte reads as true, matching the 1 or 0 written in writeToParcel.
        fromCache = 0.toByte() != parcel.readByte()
        // readList appends into the existing empty sections list instead of replacing it.
        parcel.readList(sections, Section::class.java.classLoader)
        // A null string list falls back to an empty list, so documentTypes stays non-null.
        documentTypes = parcel.createStringArrayList()?.toMutableList() ?: ArrayList()
        documentsMeta = parcel.readParcelable<DocumentMeta>(DocumentMeta::class.java.classLoader)
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * This order is the contract the parcel constructor reads back; meta is carried here even
     * though JSON parsing never fills it.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(created)
        parcel.writeString(etag)
        parcel.writeString(id)
        parcel.writeString(updated)
        parcel.writeString(fallback)
        parcel.writeString(recommendedAbVariant)
        parcel.writeString(title)
        parcel.writeString(recommendedReqId)
        parcel.writeString(order)
        parcel.writeParcelable(backgroundImage, flags)
        parcel.writeParcelable(author, flags)
        parcel.writeTypedList(documents)
        parcel.writeParcelable(meta, flags)
        parcel.writeString(sectionId)
        parcel.writeByte((if (fromCache) 1 else 0).toByte())
        parcel.writeList(sections)
        parcel.writeStringList(documentTypes)
        parcel.writeParcelable(documentsMeta, flags)
    }

    //---------- PARCELABLE CREATOR ----------//

    companion object CREATOR : Parcelable.Creator<Timeline> {
        /**
         * Delegates to the parcel constructor, so the read order lives in one place.
         */
        override fun createFromParcel(parcel: Parcel): Timeline {
            return Timeline(parcel)
        }

        override fun newArray(size: Int): Array<Timeline?> {
            return arrayOfNulls(size)
        }
    }
}
