package cz.obrirel.cns.molecule

import android.os.Parcel
import android.os.Parcelable

import org.json.JSONObject

/**
 * Molecule for a block of static HTML from the editors; shown in the app only when the block is
 * meant for the mobile application.
 */
class StaticContentMolecule : BaseMolecule {
    /**
     * Missing "html" gives the empty string, not null.
     */
    var html: String? = null
    /**
     * False when "mobileApplication" is absent, so a block is hidden unless it is marked for the
     * app.
     */
    var isForDisplay: Boolean = false

    constructor(obj: JSONObject) : super(obj) {
        parse(obj)
    }

    constructor(parcel: Parcel) : super(parcel) {
        html = parcel.readString()
        // The boolean travels as one byte, 1 or 0, matching writeToParcel.
        isForDisplay = parcel.readByte() != 0.toByte()
    }

    /**
     * Reads "staticContent" ({html, mobileApplication}); without it nothing is shown.
     */
    override fun parseProperties(obj: JSONObject) {
        // Without the object both fields keep their defaults.
        obj.optJSONObject("staticContent")?.let {
            html = it.optString("html")
            isForDisplay = it.optBoolean("mobileApplication")
        }
    }

    /**
     * Write order must match the Parcel constructor.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeString(html)
        parcel.writeByte(if (isForDisplay) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<StaticContentMolecule> {
        override fun createFromParcel(parcel: Parcel): StaticContentMolecule {
            return StaticContentMolecule(parcel)
        }

        override fun newArray(size: Int): Array<StaticContentMolecule?> {
            return arrayOfNulls(size)
        }
    }
}
