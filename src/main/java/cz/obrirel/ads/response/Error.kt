/*
 * Represents a failed response carrying string data, optional cookies and an optional common
 * response; it is created only through create and always reports isOk as false.
 */
package cz.obrirel.ads.response

import cz.obrirel.ads.request.CommonResponse

class Error private constructor(
    data: List<String>,
    cookies: List<String>?,
    val commonResponse: CommonResponse<*>?
) : Response<String>(data, cookies) {

    override fun toString(): String {
        return "Error{} " + super.toString()
    }

    override val isOk: Boolean
        get() = false

    companion object {
        fun create(data: List<String>, cookies: List<String>?, commonResponse: CommonResponse<*>? = null): Error {
            return Error(data, cookies, commonResponse)
        }
    }
}
