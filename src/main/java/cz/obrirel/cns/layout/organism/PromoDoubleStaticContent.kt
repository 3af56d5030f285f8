/*
 * A StaticContent variant holding two buttons, each with a title, content and URL, plus a
 * background URL. The JSON constructor reads all seven from a JSON object encoded in
 * properties.cssMediaQuery. The Parcel constructor and writeToParcel carry them after the
 * superclass data in one fixed order.
 */
package cz.obrirel.cns.layout.organism

import android.os.Parcel
import android.os.Parcelable
import cz.obrirel.cns.layout.organism.factory.IOrganismFactory
import cz.obrirel.cns.layout.organism.factory.OrganismFactory
import org.json.JSONObject

class PromoDoubleStaticContent : StaticContent {

    var leftButtonTitle: String? = null
    var leftButtonContent: String? = null
    var leftButtonUrl: String? = null

    var rightButtonTitle: String? = null
    var rightButtonContent: String? = null
    var rightButtonUrl: String? = null

    var backgroundUrl: String? = null

    constructor(obj: JSONObject?, factory: IOrganismFactory = OrganismFactory.getInstance()): super(obj, factory) {
        // Skipped when cssMediaQuery is null, leaving all seven fields null. A missing key gives
        // an empty string through optString, and malformed JSON makes the JSONObject constructor
        // throw.
        properties?.cssMediaQuery?.let {
            with(JSONObject(it)) {
                leftButtonTitle = optString("leftButtonTitle")
                leftButtonContent = optString("leftButtonContent")
                leftButtonUrl = optString("leftButtonUrl")

                rightButtonTitle = optString("rightButtonTitle")
                rightButtonContent = optString("rightButtonContent")
                rightButtonUrl = optString("rightButtonUrl")

                backgroundUrl = optString("backgroundUrl")
            }
        }
    }

    /**
     * super(parcel) reads first, so these reads start where the superclass data ends. The order
     * here mirrors writeToParcel field by field.
     */
    constructor(parcel: Parcel) : super(parcel) {
        leftButtonTitle = parcel.readString()
        leftButtonContent = parcel.readString()
        leftButtonUrl = parcel.readString()

        rightButtonTitle = parcel.readString()
        rightButtonContent = parcel.readString()
        rightButtonUrl = parcel.readString()

        backgroundUrl = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Superclass data goes first, and the seven strings follow in the exact order the Parcel
        // constructor reads them. Reordering either side shifts every value.
        super.writeToParcel(parcel, flags)

        parcel.writeString(leftButtonTitle)
        parcel.writeString(leftButtonContent)
        parcel.writeString(leftButtonUrl)

        parcel.writeString(rightButtonTitle)
        parcel.writeString(rightButtonContent)
        parcel.writeString(rightButtonUrl)

        parcel.writeString(backgroundUrl)
    }

    companion object CREATOR : Parcelable.Creator<PromoDoubleStaticContent> {
        override fun createFromParcel(parcel: Parcel): PromoDoubleStaticContent = PromoDoubleStaticContent(parcel)
        override fun newArray(size: Int): Array<PromoDoubleStaticContent?> = arrayOfNulls(size)
    }
}
