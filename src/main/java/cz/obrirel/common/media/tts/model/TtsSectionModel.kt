/*
 * Represents a media container identified by id, with a display name and an image URL. It is
 * parceled as three strings that are written and read back in the same order, and equality and
 * hashing use the container id.
 */
package cz.obrirel.common.media.tts.model

import android.os.Parcel
import android.os.Parcelable

import cz.obrirel.common.media.model.IMediaContainerModel

class TtsSectionModel : IMediaContainerModel {

    var id: String? = null
    var name: String? = null
    var imageUrl: String? = null

    constructor(parcel: Parcel) {
        id = parcel.readString()
        name = parcel.readString()
        imageUrl = parcel.readString()
    }

    /**
     * The title argument is stored in name, which getContainerTitle returns.
     */
    constructor(id: String, title: String?, imageUrl: String?) {
        this.id = id
        this.name = title
        this.imageUrl = imageUrl
    }

    /**
     * Throws when id is null, for example after a null string was read from a parcel. equals and
     * hashCode call this method, so they throw in that case too.
     */
    override fun getContainerId(): String = id ?: throw NullPointerException("ID cannot be null!")

    override fun getContainerTitle(): String? = name

    override fun getContainerImageUrl(): String? = imageUrl

    override fun equals(other: Any?): Boolean = (other is TtsSectionModel && getContainerId() == other.getContainerId())

    override fun hashCode(): Int = getContainerId().hashCode()

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(imageUrl)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<TtsSectionModel> {
        override fun createFromParcel(parcel: Parcel): TtsSectionModel = TtsSectionModel(parcel)

        override fun newArray(size: Int): Array<TtsSectionModel?> = arrayOfNulls(size)
    }
}
