/*
 * Defines a parcelable media model that reports media type 3. Its Parcelable support consists of a
 * no-argument constructor, a Parcel constructor that delegates to it, and a companion CREATOR that
 * routes createFromParcel through that Parcel constructor.
 */
package cz.obrirel.common.media.tts.model

import android.os.Parcel
import android.os.Parcelable

import cz.obrirel.common.media.model.IBaseMediaModel

class TtsMediaBroadcastModel() : IBaseMediaModel {

    /**
     * Reads nothing from the parcel, so each instance that CREATOR produces matches one built with
     * the no-argument constructor.
     */
    constructor(parcel: Parcel) : this()

    override val originId: String get() {
        TODO("Not yet implemented")
    }

    override val originTitle: String get() {
        TODO("Not yet implemented")
    }

    override val originImageUrl: String? get() {
        TODO("Not yet implemented")
    }

    /**
     * The type code is fixed at 3, which differs from the 2 that TtsMediaModel returns.
     */
    override val mediaType: Int get() = 3

    override val mediaImageUrl: String? get() {
        TODO("Not yet implemented")
    }

    override val mediaPublicationDate: Long get() {
        TODO("Not yet implemented")
    }

    override val mediaId: String get() {
        TODO("Not yet implemented")
    }

    override val mediaTitle: String get() {
        TODO("Not yet implemented")
    }

    override val mediaDuration: Long get() {
        TODO("Not yet implemented")
    }

    override val authorName: String get() {
        TODO("Not yet implemented")
    }

    override fun equals(other: Any?): Boolean = (other is TtsMediaBroadcastModel && mediaId == other.mediaId)

    override fun hashCode(): Int = mediaId.hashCode()

    override fun writeToParcel(dest: Parcel, flags: Int) {
        TODO("Not yet implemented")
    }

    override fun describeContents(): Int {
        TODO("Not yet implemented")
    }

    companion object CREATOR : Parcelable.Creator<TtsMediaBroadcastModel> {
        override fun createFromParcel(parcel: Parcel): TtsMediaBroadcastModel {
            return TtsMediaBroadcastModel(parcel)
        }

        /**
         * Returns an array of the requested size with every slot null, which is what
         * Parcelable.Creator expects for typed array creation.
         */
        override fun newArray(size: Int): Array<TtsMediaBroadcastModel?> {
            return arrayOfNulls(size)
        }
    }
}
