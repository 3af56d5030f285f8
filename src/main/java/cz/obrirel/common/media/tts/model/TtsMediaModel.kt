/*
 * Holds a media item that is read aloud by text-to-speech, backed either by a list of
 * IReadableByTTS children or by a single text string. Each constructor fills one source or the
 * other. getTTSParts, getTextForTts and ttsDataset use the list when it is non-null and fall back
 * to text otherwise. Parceling writes six strings in a fixed order that the Parcel constructor
 * reads back in the same order. Neither list nor lastIndexByTTS is written, so a copy made through
 * CREATOR can only serve text.
 */
package cz.obrirel.common.media.tts.model

import android.os.Parcel
import android.os.Parcelable

import cz.obrirel.common.media.model.IBaseMediaModel
import cz.obrirel.common.media.offline.db.IReadableMediaEntity
import cz.obrirel.common.tts.IReadableByTTS

open class TtsMediaModel : IBaseMediaModel, IReadableByTTS {

    private var list: List<IReadableByTTS>? = null
    private var id: String? = null
    private var orgId: String? = null
    var title: String? = null
    var subTitle: String? = null
    var imageUrl: String? = null
    private var text: String? = null

    override var lastIndexByTTS: Int = Integer.MIN_VALUE

    constructor(parcel: Parcel) {
        id = parcel.readString()
        orgId = parcel.readString()
        title = parcel.readString()
        subTitle = parcel.readString()
        imageUrl = parcel.readString()
        text = parcel.readString()
    }

    constructor(
        id: String,
        originId: String?,
        title: String?,
        subTitle: String?,
        imageUrl: String?,
        list: List<IReadableByTTS>?
    ) {
        this.id = id
        this.orgId = originId
        this.title = title
        this.subTitle = subTitle
        this.imageUrl = imageUrl
        this.list = list
    }

    constructor(
        id: String,
        originId: String?,
        title: String?,
        subTitle: String?,
        imageUrl: String?,
        text: String?
    ) {
        this.id = id
        this.orgId = originId
        this.title = title
        this.subTitle = subTitle
        this.imageUrl = imageUrl
        this.text = text
    }

    constructor(entity: IReadableMediaEntity) {
        this.id = entity.mediaId
        this.title = entity.title
        this.imageUrl = entity.imageURL
        this.orgId = entity.originId
        this.subTitle = entity.originTitle
        this.text = entity.ttsDataset
    }

    override val originId: String get() = orgId.orEmpty()

    override val originTitle: String get() = subTitle.orEmpty()

    override val originImageUrl: String? get() = imageUrl

    override val mediaType: Int get() = 2

    override val mediaImageUrl: String? get() = imageUrl

    override val mediaPublicationDate: Long get() = 0L

    /**
     * Throws when id is null, which only the Parcel or entity constructors can leave behind.
     * equals and hashCode depend on this property, so they throw in that case too.
     */
    override val mediaId: String get() = id ?: throw NullPointerException("ID cannot be null!")

    override val mediaTitle: String get() = title.orEmpty()

    override val mediaDuration: Long get() = 0L

    override val authorName: String get() = ""

    override fun getStringId(): String = mediaId

    override fun getTTSParts(): List<String> {
        val clist = list
        // Concatenates each child's parts in list order, so children yielding [a, b] and [c] give
        // [a, b, c]. An empty list gives an empty result and does not fall back to splitting text.
        return clist?.flatMap { t: IReadableByTTS -> t.getTTSParts() } ?: performTtsSplit(text)
    }

    /**
     * Joins the child texts with Kotlin's default ", " separator, so children "A" and "B" give "A,
     * B". Only a null list falls back to text, and a null text yields an empty string.
     */
    override fun getTextForTts(): CharSequence = list?.joinToString {
        it.getTextForTts()
    } ?: text.orEmpty()

    override fun equals(other: Any?): Boolean {
        return other is TtsMediaModel && mediaId == other.mediaId
    }

    override fun describeContents(): Int = 0

    override fun hashCode(): Int {
        return mediaId.hashCode()
    }

    val ttsDataset: List<IReadableByTTS>
        get() = list ?: listOf(this)

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(orgId)
        dest.writeString(title)
        dest.writeString(subTitle)
        dest.writeString(imageUrl)
        dest.writeString(text)
    }

    companion object CREATOR : Parcelable.Creator<TtsMediaModel> {
        override fun createFromParcel(parcel: Parcel): TtsMediaModel = TtsMediaModel(parcel)

        override fun newArray(size: Int): Array<TtsMediaModel?> = arrayOfNulls(size)
    }
}
