/*
 * Builds a document's molecule list from its JSON "content" array and carries a story id. The
 * parcel stores that list after the base document fields. Molecules is typed as a read-only List
 * but always holds a mutable list. Both constructors depend on this: they add to it through a
 * cast, so assigning an immutable list would break parsing and unparcelling.
 */
package cz.obrirel.cns.model

import android.os.Parcel
import android.os.Parcelable
import cz.obrirel.cns.molecule.BaseMolecule
import cz.obrirel.cns.molecule.IMoleculeFactory
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

open class Post : Document, IMoleculesContainer {

    var storyUid = 0

    final override var molecules: List<BaseMolecule> = mutableListOf()

    @Throws(JSONException::class)
    constructor(data: JSONObject?) : super(data) {
         // The super constructor runs first, so uid and contentAgeRestriction are already set when
         // molecules are stamped below.
         if(data != null) {
             val contentArray: JSONArray? = data.optJSONArray("content")
             if (contentArray != null) {
                 for (i in 0 until contentArray.length()) {
                     // Entries that are not objects, or that the factory cannot build, are
                     // skipped, so the list can be shorter than the array.
                     contentArray.optJSONObject(i)?.let { moleculeObj ->
                         IMoleculeFactory.moleculeFactory.build(moleculeObj)?.let { molecule ->
                             molecule.docUid = uid.toString()
                             // Each molecule inherits the document's age restriction, so it can be
                             // handled without going back to the post.
                             molecule.ageRestrictedContent = this.contentAgeRestriction
                             (molecules as MutableList<BaseMolecule>).add(molecule)
                         }
                     }
                 }
             }
             // The key here is "storyUid", unlike the "story" key in OnlineTimeline. The value is
             // 0 when absent.
             storyUid = data.optInt("storyUid")
        }
    }

    constructor(parcel: Parcel) : super(parcel) {
        storyUid = parcel.readInt()
        // readList fills the existing mutable list in place. Its position after storyUid matches
        // writeToParcel.
        parcel.readList(molecules as MutableList<*>, BaseMolecule::class.java.classLoader)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeInt(storyUid)
        parcel.writeList(molecules)
    }

    companion object CREATOR : Parcelable.Creator<Post> {
        override fun createFromParcel(parcel: Parcel): Post {
            return Post(parcel)
        }

        override fun newArray(size: Int): Array<Post?> {
            return arrayOfNulls(size)
        }
    }

}
