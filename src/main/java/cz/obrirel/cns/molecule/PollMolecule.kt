/*
 * Holds a poll read from the "poll" object of a component's JSON: its question, answers, metadata
 * strings, uid and a validity window of epoch values. It also carries all of these through a
 * Parcel. isActive checks that window against the current clock. parseProperties fills the fields
 * from JSON. The Parcel constructor reads the fields back in exactly the order writeToParcel
 * writes them, so the two must change together.
 */
package cz.obrirel.cns.molecule

import android.os.Parcel
import android.os.Parcelable

import cz.obrirel.cns.model.Answer
import cz.obrirel.cns.util.CnsUtil

import org.json.JSONObject

class PollMolecule : BaseMolecule {

    var importId: String? = null

    /**
     * Long.MIN_VALUE marks a bound that was never set, and isActive treats an unset dateTo as an
     * open-ended poll.
     */
    var dateFrom: Long = Long.MIN_VALUE

    var dateTo: Long = Long.MIN_VALUE

    var answers: MutableList<Answer> = mutableListOf()

    var created: String? = null

    var etag: String? = null

    var id: String? = null

    var updated: String? = null

    var question: String? = null

    var uid = 0

    // region logic
    val isActive: Boolean
        get() {
            val now = System.currentTimeMillis()
            // Both bounds are inclusive: with dateFrom 1000 and dateTo 2000, a now of exactly 2000
            // still counts as in range.
            val isInRange = dateFrom <= now && now <= dateTo
            // A window of 0 to 0 means the poll is active at any time, whatever the clock says.
            val isAlwaysActive = dateFrom == 0L && dateTo == 0L
            return isInRange || isAlwaysActive || dateTo == Long.MIN_VALUE
        }

    /* endregion */
    override fun parseProperties(obj: JSONObject) {
        val pollJson = obj.optJSONObject("poll")
        // Without a "poll" object no field changes, so the MIN_VALUE dates stay and isActive
        // reports the poll as active.
        if (pollJson == null) return
        // optString yields an empty string rather than null for a missing key, so these fields are
        // non-null once a "poll" object was present.
        created = pollJson.optString("_created")
        etag = pollJson.optString("_etag")
        id = pollJson.optString("_id")
        importId = pollJson.optString("_importId")
        updated = pollJson.optString("_updated")

        // Parsed answers are appended to whatever the list already holds, and a missing "answers"
        // array leaves it unchanged.
        pollJson.optJSONArray("answers")?.let { answers ->
            for (i in 0 until answers.length()) {
                answers.getJSONObject(i)?.let { answerJson ->
                    this.answers.add(Answer(answerJson))
                }
            }
        }
        dateFrom = CnsUtil.isoTime2epoch(pollJson.optString("dateFrom"))
        dateTo = CnsUtil.isoTime2epoch(pollJson.optString("dateTo"))
        question = pollJson.optString("question")

        // optInt yields 0 when "uid" is missing or not numeric.
        uid = pollJson.optInt("uid")
    }

    // region Parcelable
    constructor(obj: JSONObject) : super(obj) {
        parse(obj)
    }

    constructor(`in`: Parcel) : super(`in`) {
        created = `in`.readString()
        etag = `in`.readString()
        id = `in`.readString()
        importId = `in`.readString()
        updated = `in`.readString()
        // Rebuilds the list written by writeTypedList, and the !! throws if the parcel holds a
        // null list at this position.
        answers = `in`.createTypedArrayList(Answer.CREATOR)!!
        dateFrom = `in`.readLong()
        dateTo = `in`.readLong()
        question = `in`.readString()
        uid = `in`.readInt()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeString(created)
        dest.writeString(etag)
        dest.writeString(id)
        dest.writeString(importId)
        dest.writeString(updated)
        dest.writeTypedList(answers)
        dest.writeLong(dateFrom)
        dest.writeLong(dateTo)
        dest.writeString(question)
        dest.writeInt(uid)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PollMolecule> {
        override fun createFromParcel(`in`: Parcel): PollMolecule {
            return PollMolecule(`in`)
        }

        override fun newArray(size: Int): Array<PollMolecule?> {
            return arrayOfNulls(size)
        }
    }
    /* endregion */
}
