package cz.obrirel.cns.molecule

import android.os.Parcel
import android.os.Parcelable

import cz.obrirel.cns.model.BaseContentWrappingMolecule
import cz.obrirel.cns.molecule.content.IMoleculeWrappedContent
import cz.obrirel.cns.stat.CnsStatUtilImpl

import org.json.JSONObject

/**
 * Molecule standing in for a component type that is not recognized.
 * Reports the component to statistics and wraps no content.
 */
class UnknownMolecule : BaseContentWrappingMolecule {

// region Parcelable
    constructor(obj: JSONObject) : super(obj) {
        // Reports the component name, or the whole JSON when it has no "component" key, so
        // unrecognized input is still identifiable.
        CnsStatUtilImpl.hitUnknownMolecule(obj.optString("component", obj.toString()))
    }

    /**
     * Restoring from a parcel does not report again; only JSON construction hits statistics.
     */
    constructor(`in`: Parcel) : super(`in`)

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UnknownMolecule> {
        override fun createFromParcel(`in`: Parcel): UnknownMolecule {
            return UnknownMolecule(`in`)
        }

        override fun newArray(size: Int): Array<UnknownMolecule?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Nothing is parsed because the molecule has no known fields.
     */
    override fun parseProperties(obj: JSONObject) {
        /* do nothing */
    }
    /* endregion */
    override fun createMoleculeWrappedContent(): List<IMoleculeWrappedContent> {
        // Returns no content so an unknown component renders nothing.
        return emptyList()
    }
}
