/*
 * Carries four counts of items before and after the current ones, read from JSON and passed
 * through a Parcel.
 */
package cz.obrirel.cns.model

import android.os.Parcel
import android.os.Parcelable

import org.json.JSONObject

class DocumentMeta : Parcelable {
	var nextItemCount:Int = 0
	var nextItemsNotShownCount:Int = 0
	var prevItemsCount:Int = 0
	var prevItemsNotShownCount:Int = 0

	/**
	 * optInt gives 0 for a missing key or one not convertible to an int, and a null json leaves
	 * all four counts at 0.
	 */
	constructor(json: JSONObject?) {
		json?.let {
			this.nextItemCount = json.optInt("nextItemCount")
			this.nextItemsNotShownCount = json.optInt("nextItemsNotShownCount")
			this.prevItemsCount = json.optInt("prevItemsCount")
			this.prevItemsNotShownCount = json.optInt("prevItemsNotShownCount")
		}
	}

	/**
	 * Reads the four ints in the exact order writeToParcel writes them; reordering either side
	 * swaps the counts silently.
	 */
	constructor(parcel: Parcel) {
		nextItemCount = parcel.readInt()
		nextItemsNotShownCount = parcel.readInt()
		prevItemsCount = parcel.readInt()
		prevItemsNotShownCount = parcel.readInt()
	}

	override fun describeContents() = 0

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeInt(nextItemCount)
		parcel.writeInt(nextItemsNotShownCount)
		parcel.writeInt(prevItemsCount)
		parcel.writeInt(prevItemsNotShownCount)
	}

	companion object CREATOR : Parcelable.Creator<DocumentMeta> {
		override fun createFromParcel(parcel: Parcel): DocumentMeta {
			return DocumentMeta(parcel)
		}

		override fun newArray(size: Int): Array<DocumentMeta?> {
			return arrayOfNulls(size)
		}
	}
}
