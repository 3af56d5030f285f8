/*
 * IOException for CMP network errors. The message may be null.
 */
package cz.obrirel.cmp.request.exception

import java.io.IOException

class CmpNetworkException(errorMessage: String?) : IOException(errorMessage)
