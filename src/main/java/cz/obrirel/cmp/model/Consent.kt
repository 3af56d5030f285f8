package cz.obrirel.cmp.model

import android.content.ContentValues
import android.os.Parcel
import android.os.Parcelable
import cz.obrirel.cmp.db.ConsentEntity
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * A user's consent as the consent page and the consent API give it (the JSON "value": tcString,
 * lastUpdated as an ISO 8601 UTC date, expiration in epoch seconds), kept for one id (a rusId or a
 * sid). raw is that JSON as stored in the database and shared with other apps; a locked consent
 * was given on purpose for this id and is not replaced by another one.
 */
class Consent(
    value: JSONObject?,
    val id: String,
    val type: ConsentType,
    val lock: Boolean,
) : Parcelable {

    /**
     * type is the string stored in _TYPE and read back by getType; the parcel carries name
     * instead.
     */
    enum class ConsentType(val type: String) {
        RUSID("rusId"),
        SID("sid"),
    }

    val raw: String? = value?.toString()
    val tcString: String? = value?.optString("tcString", null)
    val lastUpdated: String? = value?.optString("lastUpdated", null)
    /**
     * A missing expiration, or no value at all, gives 0.
     */
    val expiration: Long = value?.optLong("expiration") ?: 0L

    var rawItems: String? = null
    var consentItemList: ConsentItemList? = null

    /**
     * The parcel is read in the order writeToParcel writes it: raw, id, type name, lock byte,
     * items.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()?.let { JSONObject(it) },
        parcel.readString()!!,
        ConsentType.valueOf(parcel.readString()!!),
        parcel.readByte().toInt() != 0,
    ) {
        setItems(parcel.readString())
    }

    private fun setItems(items: String?) {
        rawItems = items
        // Unreadable items throw a JSONException here; only create catches it.
        consentItemList = items?.let { ConsentItemList(JSONArray(it)) }
    }

    /** Milliseconds of a lastUpdated date; 0 for none or an unreadable one. */
    fun getTimestampFromDate(date: String?): Long {
        if (date == null) return 0L
        return try {
            // A new formatter is built on each call because SimpleDateFormat is not thread-safe.
            // The 'Z' is a literal, so the zone must be set to UTC explicitly.
            SimpleDateFormat(DATE_FORMAT, Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }
                .parse(date)?.time ?: 0L
        } catch (e: ParseException) {
            0L
        }
    }

    /** The same consent for another id and type. */
    fun newConsent(id: String, type: ConsentType, lock: Boolean = false): Consent =
        Consent(raw?.let { JSONObject(it) }, id, type, lock).also { it.setItems(rawItems) }

    /**
     * A consent without raw JSON is not stored: the result is null.
     */
    internal fun toConsentEntity(): ConsentEntity? =
        raw?.let { ConsentEntity(id, type.type, lock, it, rawItems) }

    /** Columns of ConsentProvider. */
    fun toConsentValue(): ContentValues = ContentValues().apply {
        put("_ID", id)
        put("_TYPE", type.type)
        put("_RAW", raw)
        put("_RAW_ITEMS", rawItems)
        put("_LOCK", lock)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(raw)
        parcel.writeString(id)
        parcel.writeString(type.name)
        parcel.writeByte((if (lock) 1 else 0).toByte())
        parcel.writeString(rawItems)
    }

    override fun describeContents(): Int = 0

    companion object {
        private const val DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss'Z'"

        @JvmField
        val CREATOR = ConsentCreator()

        /**
         * Returns null for a string that names no type, including null.
         */
        fun getType(type: String?): ConsentType? = ConsentType.values().firstOrNull { it.type == type }

        /** A consent from its stored columns; null for an unknown type or unreadable raw JSON. */
        fun create(id: String?, type: ConsentType?, raw: String?, rawItems: String?, locked: Boolean): Consent? {
            if (id == null || type == null || raw == null) return null
            return try {
                // setItems runs inside the try, so unreadable items also give null for the whole
                // consent.
                Consent(JSONObject(raw), id, type, locked).also { it.setItems(rawItems) }
            } catch (e: JSONException) {
                null
            }
        }
    }
}
