/*
 * Paging contract whose default addPagingUrlParam appends the parameter and its value, but only
 * when the value is non-empty.
 */
package cz.obrirel.common.request

interface IPagingRequest {

    var hasNext: Boolean
    fun addPagingUrlParam(urlBuilder: StringBuilder): StringBuilder {
        if (getPagingValue().isNotEmpty()) {
            urlBuilder.append(getPagingParam())
            urlBuilder.append(getPagingValue())
        }
        return urlBuilder
    }
    fun getPagingParam(): String
    fun getPagingValue(): String
}
