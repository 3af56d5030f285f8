/*
 * Holds a user's profile fields, filled either from a JSON object with mostly snake_case keys or
 * from a Parcel, and written back to a Parcel. The JSON constructor stores username already joined
 * with the domain. A profile passed through a Parcel therefore keeps that joined form, not the raw
 * name. The Parcel constructor reads fields in exactly the order that writeToParcel writes them,
 * and the nested DomainFlags travels through writeParcelable and readParcelable.
 */
package cz.obrirel.cns.user.model

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

class UserProfile : Parcelable {
    val address: String?
    val avatarUrl: String?
    val city: String?
    val domain: String?
    val domainFlags: DomainFlags?
    val firstname: String?
    val isSocial: Boolean
    val lastname: String?
    val proposed_verify_email: String?
    val proposed_verify_phone: String?
    val sex: String?
    val userId: Long
    val username: String?
    val verifiedEmail: String?
    val verifiedPhone: String?
    val year: Int
    val zipCode: String?


    constructor(jsonObject: JSONObject) {
        // optNullableString yields an empty string, not null, for a missing key or a JSON null, so
        // JSON-built fields are non-null; only Parcel-restored ones can be null.
        address = jsonObject.optNullableString("address")
        avatarUrl = jsonObject.optNullableString("avatar_url")
        city = jsonObject.optNullableString("city")
        domain = jsonObject.optNullableString("domain")
        // domainFlags stays null when the key is missing or is not a JSON object, so callers must
        // handle null even for JSON-built profiles.
        val domainFlagsJSONObj: JSONObject? = jsonObject.optJSONObject("domainFlags")
        domainFlags =
            if (domainFlagsJSONObj != null) DomainFlags(domainFlagsJSONObj) else null
        firstname = jsonObject.optNullableString("firstname")
        isSocial = jsonObject.optBoolean("isSocial")
        lastname = jsonObject.optNullableString("lastname")
        proposed_verify_email = jsonObject.optNullableString("proposed_verify_email")
        proposed_verify_phone = jsonObject.optNullableString("proposed_verify_phone")
        sex = jsonObject.optNullableString("sex")
        // userId and year fall back to 0 when their keys are missing or not numeric.
        userId = jsonObject.optLong("user_id")
        username = jsonObject.optNullableString("username").let {
            if (!it.isNullOrEmpty() && !domain.isNullOrEmpty()) "$it@$domain" else it
        }
        verifiedEmail = jsonObject.optNullableString("verified_email")
        verifiedPhone = jsonObject.optNullableString("verified_phone")
        year = jsonObject.optInt("year")
        zipCode = jsonObject.optNullableString("zip_code")
    }

    /**
     * Adding a field means inserting it at the same position here and in writeToParcel; otherwise
     * every field after it is read from the wrong bytes.
     */
    constructor(parcel: Parcel) {
        address = parcel.readString()
        avatarUrl = parcel.readString()
        city = parcel.readString()
        domain = parcel.readString()
        // The DomainFlags class loader lets the nested Parcelable be found, and a null written by
        // writeParcelable comes back as null.
        domainFlags = parcel.readParcelable(DomainFlags::class.java.classLoader)
        firstname = parcel.readString()
        isSocial = parcel.readByte() != 0.toByte()
        lastname = parcel.readString()
        proposed_verify_email = parcel.readString()
        proposed_verify_phone = parcel.readString()
        sex = parcel.readString()
        userId = parcel.readLong()
        username = parcel.readString()
        verifiedEmail = parcel.readString()
        verifiedPhone = parcel.readString()
        year = parcel.readInt()
        zipCode = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(address)
        parcel.writeString(avatarUrl)
        parcel.writeString(city)
        parcel.writeString(domain)
        // writeParcelable accepts a null domainFlags, which readParcelable restores as null.
        parcel.writeParcelable(domainFlags, flags)
        parcel.writeString(firstname)
        parcel.writeByte(if (isSocial) 1 else 0)
        parcel.writeString(lastname)
        parcel.writeString(proposed_verify_email)
        parcel.writeString(proposed_verify_phone)
        parcel.writeString(sex)
        parcel.writeLong(userId)
        parcel.writeString(username)
        parcel.writeString(verifiedEmail)
        parcel.writeString(verifiedPhone)
        parcel.writeInt(year)
        parcel.writeString(zipCode)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UserProfile> {
        override fun createFromParcel(parcel: Parcel): UserProfile {
            return UserProfile(parcel)
        }

        override fun newArray(size: Int): Array<UserProfile?> {
            return arrayOfNulls(size)
        }
    }
}

/** The string under [name], or "" when it is missing or JSON null (optString would give "null"). */
private fun JSONObject.optNullableString(name: String): String = if (isNull(name)) "" else optString(name)
