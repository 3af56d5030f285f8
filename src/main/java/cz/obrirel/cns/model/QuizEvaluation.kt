/*
 * Holds one quiz result band from JSON or a parcel: a title, a description, the percentage where
 * the band starts and an optional image. Fields go into the parcel in declaration order. The
 * parcel constructor reads them back in that same order.
 */
package cz.obrirel.cns.model

import android.os.Parcel
import android.os.Parcelable
import cz.obrirel.cns.util.CnsUtil
import org.json.JSONObject
import unnamed.ComposeUpdaters

class QuizEvaluation : Parcelable {

    var title: String? = null
    var description: String? = null
    var percentageFrom: Int = 0
    var evaluationImage: Media? = null

    constructor(obj: JSONObject) {
        title = ComposeUpdaters.optString(obj, "title", "optString(...)", CnsUtil)
        description = ComposeUpdaters.optString(obj, "description", "optString(...)", CnsUtil)
        // A missing key gives 0, so such a band starts at zero percent.
        percentageFrom = obj.optInt("percentageFrom")
        // The image stays null when "evaluationImage" is absent or not an object.
        evaluationImage = obj.optJSONObject("evaluationImage")?.let { Media(it) }
    }

    constructor(parcel: Parcel) {
        title = parcel.readString()
        description = parcel.readString()
        percentageFrom = parcel.readInt()
        // readParcelable returns null when a null image was written, which writeParcelable allows.
        evaluationImage = parcel.readParcelable(Media::class.java.classLoader)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(description)
        parcel.writeInt(percentageFrom)
        parcel.writeParcelable(evaluationImage, flags)
    }

    companion object CREATOR : Parcelable.Creator<QuizEvaluation> {
        override fun createFromParcel(parcel: Parcel): QuizEvaluation {
            return QuizEvaluation(parcel)
        }

        override fun newArray(size: Int): Array<QuizEvaluation?> {
            return arrayOfNulls(size)
        }
    }
}
