/*
 * Network-failure IOException whose four constructors pass message and cause straight to
 * IOException.
 */
package cz.obrirel.cmp.request

import java.io.IOException

class NetworkIOException : IOException {
    constructor() : super()

    constructor(message: String) : super(message)

    constructor(message: String, cause: Throwable) : super(message, cause)

    constructor(cause: Throwable) : super(cause)
}
