/*
 * Holds a user profile parsed from a JSON object, with the passed account supplying a fallback
 * display name. Each field is read separately: user_id, username and domain are required and throw
 * JSONException when absent. The others fall back to empty strings, zero, false or a derived
 * default. The String overload only wraps the text in a JSONObject and delegates to the same
 * parser.
 */
package cz.obrirel.auth.profile

import cz.obrirel.auth.SznUser
import org.json.JSONException
import org.json.JSONObject

data class UserInfo(
    val userId: Long,
    @Deprecated("Bude odstraneno z API, nepouzivat")
    val username: String,
    @Deprecated("Bude odstraneno z API, nepouzivat")
    val domain: String,
    val firstname: String,
    val lastname: String,
    val accountDisplayName: String,
    val gender: Gender,
    val year: Int,
    val avatarUrl: String,
    val address: String,
    val city: String,
    val zipCode: String,
    val proposedVerifyEmail: String,
    val proposedVerifyPhone: String,
    val verifiedEmail: String,
    val verifiedPhone: String,
    val isSocial: Boolean,
    val isPremium: Boolean,
    val advertUserId: String,
    val isEmailSupported: Boolean,
    val isBankIdVerified: Boolean,
    val email: String,
    val hasWarning: Boolean,
    val sbr: Boolean,
) {
    // same value as advertUserId
    val said: String = advertUserId

    companion object {
        @Throws(JSONException::class)
        fun fromJson(
            user: SznUser,
            data: JSONObject
        ): UserInfo {
            val userId = data.getLong("user_id")
            val username = data.getString("username")
            val domain = data.getString("domain")
            val firstname = data.optNullableString("firstname", "")
            val lastname = data.optNullableString("lastname", "")
            // Without accountDisplayName, the account name up to the first @ is used, so
            // name@domain gives name, and a name with no @ is used whole.
            val accountDisplayName =
                data.optNullableString(
                    "accountDisplayName",
                    user.accountName.split("@").first()
                )

            val gender = Gender.resolveGender(data.optNullableString("gender", ""))
            // optInt gives 0 when year is absent or cannot be converted to a number.
            val year = data.optInt("year")
            val avatarUrl = data.optNullableString("avatar_url", "")
            val address = data.optNullableString("address", "")
            val city = data.optNullableString("city", "")
            val zipCode = data.optNullableString("zip_code", "")
            val proposedVerifyEmail = data.optNullableString("proposed_verify_email", "")
            val proposedVerifyPhone = data.optNullableString("proposed_verify_phone", "")
            val verifiedEmail = data.optNullableString("verified_email", "")
            val verifiedPhone = data.optNullableString("verified_phone", "")
            val isSocial = data.optBoolean("isSocial")
            val isPremium = data.optBoolean("premium")
            val advertUserId = data.optNullableString("advert_user_id", "")
            val domainFlags = data.optJSONObject("domainFlags")
            // A missing domainFlags object counts as supported, but if the object is present
            // without mx, getBoolean throws JSONException.
            val isEmailSupported = domainFlags?.getBoolean("mx") ?: true
            val isBankIdVerified = data.optBoolean("bankid", false)
            val email = data.optNullableString("email", "")
            val hasWarning = data.optBoolean("show_warning", false)
            val sbr = data.optBoolean("sbr", false)

            // Arguments are positional and must follow the constructor's order; swapping two
            // same-typed neighbours, such as the verified email and phone, would still compile.
            return UserInfo(
                userId, username, domain, firstname, lastname, accountDisplayName, gender,
                year, avatarUrl, address, city, zipCode, proposedVerifyEmail,
                proposedVerifyPhone, verifiedEmail, verifiedPhone, isSocial, isPremium, advertUserId,
                isEmailSupported, isBankIdVerified, email, hasWarning, sbr
            )
        }

        /**
         * A malformed string throws JSONException from the JSONObject constructor before any field
         * is read.
         */
        fun fromJson(
            user: SznUser,
            jsonData: String
        ) = fromJson(user, JSONObject(jsonData))
    }
}
