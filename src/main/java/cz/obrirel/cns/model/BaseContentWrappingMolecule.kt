/*
 * Base molecule that leaves building its wrapped content list to subclasses.
 */
package cz.obrirel.cns.model

import android.os.Parcel
import cz.obrirel.cns.molecule.BaseMolecule
import cz.obrirel.cns.molecule.content.IMoleculeWrappedContent
import org.json.JSONObject

abstract class BaseContentWrappingMolecule : BaseMolecule {

    /**
     * Lazy, so the abstract builder runs once on first read rather than during construction.
     */
    val wrappedContent: List<IMoleculeWrappedContent> by lazy { createMoleculeWrappedContent() }

    constructor(obj: JSONObject) : super(obj)

    constructor(parcel: Parcel) : super(parcel)

    abstract fun createMoleculeWrappedContent(): List<IMoleculeWrappedContent>
}
