package cz.obrirel.cns.model

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

/**
 * A document linked from an article (an entry of "embeddedDocuments"); its media is the document's
 * caption.
 */
class Link : Document {

    /**
     * No separate media is parsed; this is the document's caption, read on every access.
     */
    val media: Media?
        get() = caption

    constructor(json: JSONObject?) : super(json)

    constructor(parcel: Parcel) : super(parcel)

    companion object CREATOR : Parcelable.Creator<Link> {
        override fun createFromParcel(parcel: Parcel): Link = Link(parcel)

        override fun newArray(size: Int): Array<Link?> = arrayOfNulls(size)
    }
}
