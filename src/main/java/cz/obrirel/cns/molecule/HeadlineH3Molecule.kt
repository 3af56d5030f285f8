package cz.obrirel.cns.molecule

import android.os.Parcel
import android.os.Parcelable

import org.json.JSONObject

/**
 * Molecule for a third-level headline, also read aloud by text-to-speech: read and parcelled as the
 * second-level one, told apart by its class (its own layout and view holder).
 */
class HeadlineH3Molecule : HeadlineH2Molecule {
    constructor(obj: JSONObject) : super(obj)

    constructor(parcel: Parcel) : super(parcel)

    /**
     * Its own creator keeps the class through a parcel. An H2 creator would bring it back as an
     * H2, with the H2 layout.
     */
    companion object CREATOR : Parcelable.Creator<HeadlineH3Molecule> {
        override fun createFromParcel(parcel: Parcel): HeadlineH3Molecule {
            return HeadlineH3Molecule(parcel)
        }

        override fun newArray(size: Int): Array<HeadlineH3Molecule?> {
            return arrayOfNulls(size)
        }
    }
}
