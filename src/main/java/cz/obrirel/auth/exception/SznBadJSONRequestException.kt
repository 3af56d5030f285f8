package cz.obrirel.auth.exception

import java.io.IOException
import org.json.JSONException

/**
 * Thrown when data sent from server can't be parsed.
 */
class SznBadJSONRequestException(e: JSONException) : IOException(e)
