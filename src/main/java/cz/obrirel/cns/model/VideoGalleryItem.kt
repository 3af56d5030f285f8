/*
 * Parcelable pair of a Media and a name, rebuilt from a Parcel by the CREATOR companion.
 */
package cz.obrirel.cns.model

import android.os.Parcel
import android.os.Parcelable

data class VideoGalleryItem(val medium: Media, val name: String) : Parcelable {

    /**
     * Fields are read in the same order writeToParcel writes them, and the !! makes a parcel with
     * a null medium or name throw instead of building the item.
     */
    constructor(parcel: Parcel) : this(
        parcel.readParcelable(Media::class.java.classLoader)!!,
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(medium, flags);
        parcel.writeString(name);
    }

    override fun describeContents(): Int = 0;

    companion object CREATOR : Parcelable.Creator<VideoGalleryItem> {
        override fun createFromParcel(parcel: Parcel): VideoGalleryItem = VideoGalleryItem(parcel);
        override fun newArray(size: Int): Array<VideoGalleryItem?> = arrayOfNulls(size);
    }
}
