package cz.obrirel.cns.model

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

/**
 * The trims (crops) of one media, one per trim type, read from the media's "trims" object whose keys
 * are the trim type names.
 */
class Trims : Parcelable {

    /**
     * Insertion order follows TrimType, so the parcel writes trims in enum order.
     */
    private val trims: MutableMap<TrimType, Trim> = LinkedHashMap()

    constructor(obj: JSONObject?) {
        if (obj != null) {
            // Only known type names are read, and other keys of the object are ignored.
            for (type in TrimType.values()) {
                // Each trim keeps its type name, which the parcel constructor uses to rebuild its
                // key.
                obj.optJSONObject(type.type)?.let { trims[type] = Trim(it, type.type) }
            }
        }
    }

    constructor(parcel: Parcel) {
        val count = parcel.readInt()
        for (i in 0 until count) {
            // Null entries and trims of an unknown type are skipped, so the map may hold fewer
            // trims than count.
            val trim = parcel.readParcelable<Trim>(Trim::class.java.classLoader) ?: continue
            TrimType[trim.trimType]?.let { trims[it] = trim }
        }
    }

    /** The trim of the given type, or null when the media has none of that type. */
    operator fun get(type: TrimType?): Trim? = type?.let { trims[it] }

    /** The trim of the type with the given name, or null. */
    operator fun get(type: String?): Trim? = get(TrimType[type])

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(trims.size)
        trims.values.forEach { parcel.writeParcelable(it, flags) }
    }

    override fun describeContents(): Int = 0

    enum class TrimType(val type: String) {
        DEFAULT("default"),
        WIDE("wide"),
        SQUARE("square"),
        ORIGINAL("original");

        companion object {
            /** The trim type of the given name, or null for a null or unknown name. */
            @JvmStatic
            operator fun get(type: String?): TrimType? = values().firstOrNull { it.type == type }
        }
    }

    companion object CREATOR : Parcelable.Creator<Trims> {
        override fun createFromParcel(parcel: Parcel): Trims = Trims(parcel)

        override fun newArray(size: Int): Array<Trims?> = arrayOfNulls(size)
    }
}
