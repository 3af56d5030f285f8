/*
 * Parses one answer with its id and vote count from JSON and carries it between components as a
 * Parcelable.
 */
package cz.obrirel.cns.model

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

class Answer : Parcelable {
    var answer: String? = null
    var id: String? = null
    var votes: Int = 0

    /**
     * Missing keys fall back to the optString and optInt defaults instead of throwing.
     */
    constructor(obj: JSONObject) {
        answer = obj.optString("answer")
        id = obj.optString("id")
        votes = obj.optInt("votes")
    }

    /**
     * Reads in the same order writeToParcel writes (answer, id, votes); changing one order without
     * the other scrambles the restored values.
     */
    constructor(parcel: Parcel) {
        answer = parcel.readString()
        id = parcel.readString()
        votes = parcel.readInt()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(answer)
        parcel.writeString(id)
        parcel.writeInt(votes)
    }

    companion object CREATOR : Parcelable.Creator<Answer> {
        override fun createFromParcel(parcel: Parcel): Answer {
            return Answer(parcel)
        }

        override fun newArray(size: Int): Array<Answer?> {
            return arrayOfNulls(size)
        }
    }
}
