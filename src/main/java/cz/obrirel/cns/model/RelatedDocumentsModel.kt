/*
 * Wraps a list of Document objects built from a JSON array and carries that list across a Parcel.
 * The Parcel constructor reads back exactly the list that writeToParcel writes with writeList, so
 * the two must stay paired.
 */
package cz.obrirel.cns.model

import android.os.Parcel
import android.os.Parcelable
import cz.obrirel.common.model.IBaseContent
import org.json.JSONArray

class RelatedDocumentsModel :Parcelable, IBaseContent {
    var docs: MutableList<Document>  = mutableListOf()

    constructor(array:JSONArray?){
        if(array != null){
            // Entries that are not JSON objects are dropped by optJSONObject and mapNotNull, so
            // [obj, 5, obj] yields two documents; a null array leaves docs empty.
            docs = (0 until array.length()).mapNotNull { array.optJSONObject(it) }.map { Document(it) }.toMutableList()
        }

    }



    constructor(parcel: Parcel) {
        // readList appends into the existing list, which is still the empty initializer here, so
        // the result holds only the parcelled documents.
        parcel.readList(docs,Document::class.java.classLoader)

    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeList(docs)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RelatedDocumentsModel> {
        override fun createFromParcel(parcel: Parcel): RelatedDocumentsModel {
            return RelatedDocumentsModel(parcel)
        }

        override fun newArray(size: Int): Array<RelatedDocumentsModel?> {
            return arrayOfNulls(size)
        }
    }
}
