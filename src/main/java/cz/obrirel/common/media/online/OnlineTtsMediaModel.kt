/*
 * Represents an online TTS item with an id, title, start time, state, image URL and a list of
 * parts, and copies it through an Android Parcel. The field constructor fills in defaults and
 * sorts the parts by order. writeToParcel writes the fields in a fixed order, and the Parcel
 * constructor, reached through CREATOR, reads them back in that same order.
 */
package cz.obrirel.common.media.online

import android.os.Parcel
import android.os.Parcelable

class OnlineTtsMediaModel : IOnlineMediaModel {
    override var id: String? = null
    override var title: String? = null
    override var startTime: Long = 0
    override var state: OnlineTtsMediaModelState = OnlineTtsMediaModelState.UNKNOWN
    override var imageUrl: String? = null
    override var dataset: MutableList<OnlineTtsMediaModelPart> = arrayListOf()

    constructor(
        id: String?,
        title: String?,
        startTime: Long?,
        state: OnlineTtsMediaModelState?,
        imageUrl: String?,
        dataset: List<OnlineTtsMediaModelPart>?
    ) {
        this.id = id
        this.title = title
        this.startTime = startTime ?: 0
        this.state = state ?: OnlineTtsMediaModelState.UNKNOWN
        this.imageUrl = imageUrl
        // Parts are kept sorted by order, so orders 3, 1, 2 end up as 1, 2, 3. A null list gives
        // an empty one.
        this.dataset = dataset?.sortedBy { it.order }?.toMutableList() ?: arrayListOf()
    }

    constructor(parcel: Parcel) {
        id = parcel.readString()
        title = parcel.readString()
        startTime = parcel.readLong()
        // The state travels by its name. valueOf throws for a name that is not an
        // OnlineTtsMediaModelState constant, and a null name falls back to UNKNOWN.
        state = parcel.readString()?.let { OnlineTtsMediaModelState.valueOf(it) } ?: OnlineTtsMediaModelState.UNKNOWN
        imageUrl = parcel.readString()
        // Fills the still-empty dataset list in place.
        parcel.readList(dataset as MutableList<*>, IOnlineTtsMediaModelPart::class.java.classLoader)
    }

    override fun toString(): String =
        "OnlineTtsMediaModel(id=$id, state=$state, dataset=${dataset.size}, title=$title, startTime=$startTime)"

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(title)
        dest.writeLong(startTime)
        dest.writeString(state.name)
        dest.writeString(imageUrl)
        dest.writeList(dataset)
    }

    companion object CREATOR : Parcelable.Creator<OnlineTtsMediaModel> {
        override fun createFromParcel(parcel: Parcel): OnlineTtsMediaModel = OnlineTtsMediaModel(parcel)

        override fun newArray(size: Int): Array<OnlineTtsMediaModel?> = arrayOfNulls(size)
    }
}
