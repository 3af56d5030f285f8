package cz.obrirel.ads.response

import cz.obrirel.ads.request.CommonResponse

/**
 * Successful response; it may keep the common response it was created with.
 */
class Success<T> private constructor(data: List<T>, cookies: List<String>?, val commonResponse: CommonResponse<*>?) : Response<T>(ArrayList(data), cookies) {


    /**
     * This getter can change data (a copy of the caller's list) by removing nulls in place, so
     * calling it is not read-only.
     */
    override val isOk: Boolean
        get() {
            // Null items are dropped from the copy, which can always be modified
            val iterator = data.iterator() as? MutableIterator<T>
            if (iterator != null) {
                while (iterator.hasNext()) {
                    if (iterator.next() == null) {
                        iterator.remove()
                    }
                }
            }

            // An empty list, or one emptied of nulls, is never ok.
            return data.isNotEmpty()
        }

    override fun toString(): String {
        return "Success{} " + super.toString()
    }

    companion object {
        /**
         * Leaves commonResponse null; use the overload below to attach one.
         */
        fun <T> create(data: List<T>, cookies: List<String>?): Success<T> {
            return cz.obrirel.ads.response.Success(data, cookies, null)
        }

        fun <T> create(data: List<T>, cookies: List<String>?, commonResponse: CommonResponse<*>): Success<T> {
            return cz.obrirel.ads.response.Success(data, cookies, commonResponse)
        }
    }
}
