package cz.obrirel.auth.profile

import org.json.JSONObject

/**
 * The string under [name], or [fallback] when it is missing or JSON null (optString would give "null").
 */
internal fun JSONObject.optNullableString(name: String, fallback: String): String =
    if (isNull(name)) fallback else optString(name, fallback)
