/*
 * An open StaticContent variant with one button's title, content and URL plus a background URL.
 * These are read from a JSON object encoded in properties.cssMediaQuery and carried through a
 * Parcel after the superclass data.
 */
package cz.obrirel.cns.layout.organism

import android.os.Parcel
import android.os.Parcelable
import cz.obrirel.cns.layout.organism.factory.IOrganismFactory
import cz.obrirel.cns.layout.organism.factory.OrganismFactory
import org.json.JSONObject

open class PromoSingleStaticContent : StaticContent {

    var buttonTitle: String? = null
    var buttonContent: String? = null
    var buttonUrl: String? = null
    var backgroundUrl: String? = null

    constructor(obj: JSONObject?, factory: IOrganismFactory = OrganismFactory.getInstance()): super(obj, factory) {
        // A null cssMediaQuery leaves all four fields null. Otherwise absent keys become empty
        // strings via optString.
        properties?.cssMediaQuery?.let {
            with(JSONObject(it)) {
                buttonTitle = optString("buttonTitle")
                buttonContent = optString("buttonContent")
                buttonUrl = optString("buttonUrl")
                backgroundUrl = optString("backgroundUrl")
            }
        }
    }

    /**
     * Reads the four strings in the same order writeToParcel writes them, after the superclass has
     * consumed its part.
     */
    constructor(parcel: Parcel): super(parcel) {
        buttonTitle = parcel.readString()
        buttonContent = parcel.readString()
        buttonUrl = parcel.readString()
        backgroundUrl = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Must run before the writes below to match the read order in the Parcel constructor.
        super.writeToParcel(parcel, flags)

        parcel.writeString(buttonTitle)
        parcel.writeString(buttonContent)
        parcel.writeString(buttonUrl)
        parcel.writeString(backgroundUrl)
    }

    companion object CREATOR : Parcelable.Creator<PromoSingleStaticContent> {
        override fun createFromParcel(parcel: Parcel): PromoSingleStaticContent = PromoSingleStaticContent(parcel)
        override fun newArray(size: Int): Array<PromoSingleStaticContent?> = arrayOfNulls(size)
    }
}
