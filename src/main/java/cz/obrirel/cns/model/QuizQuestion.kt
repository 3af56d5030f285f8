/*
 * Holds one quiz question with an optional image and its answers in JSON order, parsed from JSON
 * or restored from a parcel. The answers list is declared read-only but is always a mutable list.
 * The constructors fill it through a cast. The parcel holds the question, the image and then the
 * answer list, in that order.
 */
package cz.obrirel.cns.model

import android.os.Parcel
import android.os.Parcelable
import cz.obrirel.cns.util.CnsUtil
import org.json.JSONException
import org.json.JSONObject
import unnamed.ComposeUpdaters

class QuizQuestion : Parcelable {

    var question: String? = null
    var questionImage: Media? = null
    var answers: List<QuizQuestionAnswer> = mutableListOf()

    @Throws(JSONException::class)
    constructor(obj: JSONObject) {
        question = ComposeUpdaters.optString(obj, "question", "optString(...)", CnsUtil)
        // The image is null when "questionImage" is missing or not an object.
        questionImage = obj.optJSONObject("questionImage")?.let { Media(it) }
        obj.optJSONArray("answers")?.let{ answers ->
            for(i in 0 until answers.length()) {
                // getJSONObject throws a JSONException for a non-object entry, so one malformed
                // answer fails the whole question instead of being skipped.
                answers.getJSONObject(i)?.let {  answer ->
                    (this.answers as MutableList<QuizQuestionAnswer>).add(QuizQuestionAnswer(answer))
                }
            }
        }
    }

    constructor(parcel: Parcel) {
        question = parcel.readString()
        questionImage = parcel.readParcelable(Media::class.java.classLoader)
        // readList appends into the list created by the initializer; it must come after the image,
        // as in writeToParcel.
        parcel.readList(answers as MutableList<*>, QuizQuestion::class.java.classLoader)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(question)
        parcel.writeParcelable(questionImage, flags)
        parcel.writeList(answers)
    }

    companion object CREATOR : Parcelable.Creator<QuizQuestion> {
        override fun createFromParcel(parcel: Parcel): QuizQuestion {
            return QuizQuestion(parcel)
        }

        override fun newArray(size: Int): Array<QuizQuestion?> {
            return arrayOfNulls(size)
        }
    }

}
