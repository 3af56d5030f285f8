/*
 * Adds a story id to the base timeline, read from JSON or a parcel, and flattens the molecules of
 * every document into one list. Parcel writing puts the base fields first and the story id last.
 * The parcel constructor reads in that same order, so the two must change together.
 */
package cz.obrirel.cns.model

import android.os.Parcel
import android.os.Parcelable
import cz.obrirel.cns.molecule.BaseMolecule
import org.json.JSONException
import org.json.JSONObject

open class OnlineTimeline : Timeline {

    var storyUid = 0

    @Throws(JSONException::class)
    constructor(data: JSONObject?) : super(data) {
        if(data != null) {
            // optInt yields 0 when the "story" key is missing or not numeric, so 0 means no story.
            storyUid = data.optInt("story")
        }
    }

    constructor(parcel: Parcel): super(parcel) {
        // The base constructor has already consumed its fields, so the next int in the parcel is
        // the story id written last by writeToParcel.
        storyUid = parcel.readInt()
    }

    /**
     * Molecules keep their order, document by document; with no documents the result is an empty
     * list.
     */
    fun getPostsMolecules(): List<BaseMolecule> {
        val list: MutableList<BaseMolecule> = mutableListOf()
        for(document in documents) {
            list.addAll(document.molecules)
        }
        return list
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeInt(storyUid)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<OnlineTimeline> = object : Parcelable.Creator<OnlineTimeline> {

            override fun createFromParcel(parcel: Parcel): OnlineTimeline {
                return OnlineTimeline(parcel)
            }

            override fun newArray(size: Int): Array<OnlineTimeline?> {
                return arrayOfNulls(size)
            }
        }
    }
}
