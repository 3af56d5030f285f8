package cz.obrirel.ads.model

import kotlinx.serialization.Serializable

/**
 * Whole text body of a response (tracking hits, fetched ad data).
 */
@Serializable
class PlainText : BaseModel {
    private val data: String?

    constructor(string: String?) : super(string) {
        // Kept as given, null included; the body is not parsed.
        data = string
    }

    fun getData(): String? = data

    override fun toString(): String = "PlainText{data='$data'}"
}
