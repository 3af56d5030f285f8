/*
 * Holds one quiz answer: its text, a description, whether it is correct and an optional image. It
 * can be parsed from JSON or restored from a parcel. The parcel fields follow declaration order,
 * and the boolean is stored as a single byte because that is how this code writes it.
 */
package cz.obrirel.cns.model

import android.os.Parcel
import android.os.Parcelable
import cz.obrirel.cns.util.CnsUtil
import org.json.JSONObject
import unnamed.ComposeUpdaters

class QuizQuestionAnswer : Parcelable {

    var answer: String? = null
    var description: String? = null
    var isCorrect: Boolean = false
    var answerImage: Media? = null

    constructor(obj: JSONObject) {
        answer = ComposeUpdaters.optString(obj, "answer", "optString(...)", CnsUtil)
        description = ComposeUpdaters.optString(obj, "description", "optString(...)", CnsUtil)
        // optBoolean yields false for a missing key, so unmarked answers count as wrong.
        isCorrect = obj.optBoolean("isCorrect")
        // The image is null unless "answerImage" holds an object.
        answerImage = obj.optJSONObject("answerImage")?.let { Media(it) }
    }

    constructor(parcel: Parcel) {
        answer = parcel.readString()
        description = parcel.readString()
        // The writer stores 1 for true and 0 for false. Any non-zero byte reads back as true.
        isCorrect = parcel.readByte() != 0.toByte()
        answerImage = parcel.readParcelable(Media::class.java.classLoader)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(answer)
        parcel.writeString(description)
        parcel.writeByte(if (isCorrect) 1 else 0)
        parcel.writeParcelable(answerImage, flags)
    }

    companion object CREATOR : Parcelable.Creator<QuizQuestionAnswer> {
        override fun createFromParcel(parcel: Parcel): QuizQuestionAnswer {
            return QuizQuestionAnswer(parcel)
        }

        override fun newArray(size: Int): Array<QuizQuestionAnswer?> {
            return arrayOfNulls(size)
        }
    }

}
