/*
 * Wraps a PodcastEmbedData built from the molecule's JSON. fetch and getWrappedModel both delegate
 * to that data object, so the wrapped model is whatever it holds at the time of the call. The data
 * goes to and from a Parcel after the base fields.
 */
package cz.obrirel.cns.molecule

import android.content.Context
import android.os.Parcel
import android.os.Parcelable

import cz.obrirel.cns.model.PodcastEmbedData
import cz.obrirel.common.media.model.IBaseMediaModel
import cz.obrirel.common.media.model.IModelWrapper

import org.json.JSONObject

/**
 * Molecule for an embedded podcast episode; the episode itself is fetched when the row is first
 * shown.
 */
class PodcastMolecule : BaseMolecule, IModelWrapper<IBaseMediaModel> {
    var data: PodcastEmbedData? = null

    constructor(obj: JSONObject) : super(obj) {
        parse(obj)
    }

    constructor(parcel: Parcel) : super(parcel) {
        data = parcel.readParcelable(PodcastEmbedData::class.java.classLoader)
    }

    override fun parseProperties(obj: JSONObject) {
        // The whole molecule JSON is passed on, so data is non-null after parsing; it is null only
        // when the Parcel held none.
        data = PodcastEmbedData(obj)
    }

    /** Loads the episode the molecule embeds. */
    suspend fun fetch(context: Context) {
        // Suspends until the data object's fetch finishes, and does nothing when data is null.
        data?.fetch(context)
    }

    /**
     * Returns null when there is no data.
     */
    override fun getWrappedModel(): IBaseMediaModel? = data?.getWrappedModel()

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeParcelable(data, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PodcastMolecule> {
        override fun createFromParcel(parcel: Parcel): PodcastMolecule {
            return PodcastMolecule(parcel)
        }

        override fun newArray(size: Int): Array<PodcastMolecule?> {
            return arrayOfNulls(size)
        }
    }
}
