/*
 * Holds an upvote count and the current user's vote, filled from JSON or a Parcel.
 */
package cz.obrirel.common.like.model

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

class Vote() : Parcelable {

    var upvoteCount = 0

    var currentVote = CurrentVote.NONE

    constructor(parcel: Parcel) : this() {
        upvoteCount = parcel.readInt()
        // Stored by ordinal, so reordering CurrentVote breaks parcels already written.
        currentVote = CurrentVote.values()[parcel.readInt()]
    }

    constructor(obj: JSONObject?) : this() {
        obj?.let {
            // A null object keeps 0 and NONE; any value but UP, even a missing key, gives NONE.
            currentVote =
                if (it.optString("currentUserVote").toString() == "UP") CurrentVote.UP else CurrentVote.NONE
            upvoteCount = it.optInt("upvoteCount")
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Order must match the Parcel constructor.
        parcel.writeInt(upvoteCount)
        parcel.writeInt(currentVote.ordinal)
    }

    companion object CREATOR : Parcelable.Creator<Vote> {
        override fun createFromParcel(parcel: Parcel): Vote {
            return Vote(parcel)
        }

        override fun newArray(size: Int): Array<Vote?> {
            return arrayOfNulls(size)
        }
    }
}
