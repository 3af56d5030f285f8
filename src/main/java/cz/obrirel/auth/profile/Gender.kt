package cz.obrirel.auth.profile

/**
 * Gender of the profile ("gender" of the profile response: "male", "female", anything else unknown).
 */
enum class Gender {
    Male,
    Female,
    Unknown;

    companion object {
        /**
         * Case-insensitive, so "MALE" gives Male. Null and any other value give Unknown.
         */
        fun resolveGender(value: String?): Gender = when (value?.lowercase()) {
            "male" -> Male
            "female" -> Female
            else -> Unknown
        }
    }
}
