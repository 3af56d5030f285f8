/*
 * Extends Section with three optional Media objects, a mobile-application flag and a fromCache
 * flag. Instances are built either from JSON or from a Parcel. The parcel constructor reads its
 * fields, after the superclass's own, in exactly the order writeToParcel writes them, so any field
 * added to one must be added to the other at the same place.
 */
package cz.obrirel.seznamzpravy.discovery.model

import android.os.Parcel
import android.os.Parcelable
import cz.obrirel.cns.model.Media
import cz.obrirel.cns.model.Section
import org.json.JSONObject

class ZpravySection  : Section {
    var mainMedia: Media? = null
    var tileMedia: Media? = null
    var profileMedia: Media? = null
    var mobileApplication: Boolean = false
    /**
     * Not read from JSON; it is carried only through parcels, and JSON-built instances start with
     * false.
     */
    var fromCache: Boolean = false

    /**
     * A null object leaves every field at its default; a missing or non-object media key leaves
     * that media null, and optBoolean yields false when the key is absent.
     */
    constructor(obj: JSONObject?) : super(obj) {
        obj?.let {
            mainMedia = it.optJSONObject("mainMedia")?.let { mediaJson ->
                Media(mediaJson)
            }
            tileMedia = it.optJSONObject("tileMedia")?.let { mediaJson ->
                Media(mediaJson)
            }
            profileMedia = it.optJSONObject("profileMedia")?.let { mediaJson ->
                Media(mediaJson)
            }
            mobileApplication = it.optBoolean("mobileApplication")
        }
    }

    constructor(parcel: Parcel) : super(parcel) {
        mainMedia = parcel.readParcelable(Media::class.java.classLoader)
        tileMedia = parcel.readParcelable(Media::class.java.classLoader)
        profileMedia = parcel.readParcelable(Media::class.java.classLoader)
        // Each boolean travels as a single byte, 1 for true and 0 for false, matching the
        // writeByte calls below.
        mobileApplication = parcel.readByte() != 0.toByte()
        fromCache = parcel.readByte() != 0.toByte()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeParcelable(mainMedia, flags)
        parcel.writeParcelable(tileMedia, flags)
        parcel.writeParcelable(profileMedia, flags)
        parcel.writeByte(if (mobileApplication) 1 else 0)
        parcel.writeByte(if (fromCache) 1 else 0)
    }

    /**
     * The companion is named CREATOR so it is exposed as the static field that Android's
     * Parcelable lookup expects.
     */
    companion object CREATOR : Parcelable.Creator<ZpravySection> {
        override fun createFromParcel(parcel: Parcel): ZpravySection {
            return ZpravySection(parcel)
        }

        override fun newArray(size: Int): Array<ZpravySection?> {
            return arrayOfNulls(size)
        }
    }
}
