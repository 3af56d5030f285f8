package cz.obrirel.stats

import cz.obrirel.stats.utils.Data

abstract class SznBaseEvent {

    var params: Data = Data()
    var isTypedJsonOutput: Boolean = false
    /**
     * jen v tom pripade kdyz server tuto podporu nabizi
     */
    var allowJSONObjectParams: Boolean = false

    /**
     * Returns this so calls can be chained; a repeated key goes to Data.put, which decides its
     * handling.
     */
    open fun addParam(key: String, value: Any?): SznBaseEvent {
        params.put(key, value)
        return this
    }

    /**
     * Lets callers write event["key"] = value as a shortcut for addParam.
     */
    operator fun set(key: String, value: Any?) {
        addParam(key, value)
    }

}
