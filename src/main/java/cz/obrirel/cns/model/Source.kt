/*
 * Describes a content source read from a JSON object, with metadata taken from keys prefixed by an
 * underscore and a flag for login-restricted content, and moves it across a Parcel. The Parcel
 * constructor reads the fields in exactly the order writeToParcel writes them: created, etag, id,
 * importId, updated, name, url, then the flag as a byte. Adding or reordering a field has to
 * change both methods the same way.
 */
package cz.obrirel.cns.model

import android.os.Parcel
import android.os.Parcelable
import cz.obrirel.cns.util.CnsUtil
import org.json.JSONObject

class Source :Parcelable {
    var id: String? = null
    var etag: String? = null
    var importId: String? = null
    var name: String? = null
    var url: String? = null
    var updated: String? = null
    var created: String? = null
    var loginRestrictedContent: Boolean = false
    constructor(obj: JSONObject?){
            if (obj != null) {
                created = obj.optString("_created")
                etag = obj.optString("_etag")
                id =  obj.optString("_id")
                importId = obj.optString("_importId")
                updated = obj.optString("_updated")
                // Only name and url pass through CnsUtil.notNullValue; the metadata fields keep
                // the raw optString result.
                name = CnsUtil.notNullValue(obj.optString("name"))
                url = CnsUtil.notNullValue(obj.optString("url"))
                // optBoolean gives false when the key is missing or the value is not a boolean.
                loginRestrictedContent = obj.optBoolean("loginRestrictedContent")
            }

    }
    constructor(parcel: Parcel) {
        created = parcel.readString()
        etag = parcel.readString()
        id = parcel.readString()
        importId = parcel.readString()
        updated = parcel.readString()
        name = parcel.readString()
        url = parcel.readString()
        // Any non-zero byte reads as true, mirroring the 1 or 0 written in writeToParcel.
        loginRestrictedContent = parcel.readByte() != 0.toByte()

    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(created)
        parcel.writeString(etag)
        parcel.writeString(id)
        parcel.writeString(importId)
        parcel.writeString(updated)
        parcel.writeString(name)
        parcel.writeString(url)
        parcel.writeByte(if (loginRestrictedContent) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Source> {
        override fun createFromParcel(parcel: Parcel): Source {
            return Source(parcel)
        }

        override fun newArray(size: Int): Array<Source?> {
            return arrayOfNulls(size)
        }
    }
}
