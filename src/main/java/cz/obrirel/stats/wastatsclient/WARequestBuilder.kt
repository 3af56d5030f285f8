/*
 * Builds web-analytics requests as JSON. Each public create method pairs a header object (format
 * version, OS, app, device and install identifiers) with an action object and stores both as
 * strings in a WARequest. Every action starts from prepareBaseAction (UTC creation time, optional
 * identifiers, a random UUID, A/B test, location), then gets an action name, impress fields and
 * usually a "data" object carrying connection details. WAImpressParams holds the shared impress
 * state: impress actions call getNew, end session copies the current params and then calls clear,
 * and the other actions read current.
 */
package cz.obrirel.stats.wastatsclient

import android.text.TextUtils
import cz.obrirel.stats.ActionError
import cz.obrirel.stats.ActionEvent
import cz.obrirel.stats.ActionImpress
import cz.obrirel.stats.SznStats
import cz.obrirel.stats.connectivity.ConnectionInfo
import cz.obrirel.stats.connectivity.Connectivity
import cz.obrirel.stats.utils.Data
import cz.obrirel.stats.utils.UUIDGenerator
import cz.obrirel.stats.wastatsclient.db.WARequest
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import org.json.JSONObject

internal class WARequestBuilder {

    companion object {

        private val WA_VERSION = "1.1"

        private val ACTION_CONNECTION_CHANGE = "eConnectionChange"
        private val ACTION_END_SESSION = "end_session"
        private val ACTION_ERROR = "error"
        private val ACTION_EVENT = "event"
        private val ACTION_IMPRESS = "impress"
        private val ACTION_LOCATION = "location"
        private val ACTION_START_SESSION = "start_session"
    }

    /**
     * Cellular connections get the lowercased enum name plus the operator id when it is non-empty;
     * every other type keeps the enum name's case, e.g. Cellular becomes "cellular" but other
     * names are written unchanged.
     */
    private fun addConnectionInfo(dataJson: JSONObject, connectionInfo: ConnectionInfo) {
        val connType = connectionInfo.connectionType
        if (connType === Connectivity.ConnectionType.Cellular) {
            dataJson.put("connection_type", connType.name.lowercase(Locale.US))
            val operatorId = connectionInfo.operatorId
            if (!TextUtils.isEmpty(operatorId)) {
                dataJson.put("connection_operator", operatorId)
            }
        } else {
            dataJson.put("connection_type", connType.name)
        }
    }

    private fun addCurrentImpressParams(action: JSONObject) {
        val impressParams = WAImpressParams.current
        addImpressParams(action, impressParams)
    }

    /**
     * A null params object adds nothing. View and url are put only when non-empty, but id is put
     * whenever params exist.
     */
    private fun addImpressParams(action: JSONObject, impressParams: WAImpressParams?) {
        if (impressParams != null) {
            if (!TextUtils.isEmpty(impressParams.view)) action.put("view", impressParams.view)
            if (!TextUtils.isEmpty(impressParams.url)) action.put("url", impressParams.url)
            action.put("id", impressParams.id)
        }
    }

    /**
     * A null view is turned into an empty string before getNew, while url is passed on as given,
     * possibly null.
     */
    private fun addNewImpressParams(action: JSONObject, view: String?, url: String?) {
        val impressParams = WAImpressParams.getNew(view ?: "", url)
        addImpressParams(action, impressParams)
    }

    private fun createStartSessionAction(config: WAConfig, data: WAData, connectionInfo: ConnectionInfo): JSONObject {
        val action = prepareBaseAction(config)

        // Connection fields are put into the same data object after it is built from the converted
        // data, so any matching key from the data is overwritten.
        val dataJson = JSONObject(data)
        addConnectionInfo(dataJson, connectionInfo)

        action.put("action", ACTION_START_SESSION)
        action.put("data", dataJson)

        addCurrentImpressParams(action)

        return action
    }

    /**
     * Prepare action without action name and action data.
     */
    private fun prepareBaseAction(config: WAConfig): JSONObject {
        val baseAction = JSONObject()

        // The timestamp is the moment the action is built, not when the tracked event happened.
        baseAction.put("create_tst", formatTimestamp(System.currentTimeMillis()))

        // most common things
        with(SznStats) {
            // Each optional identifier is added only when it is non-null; rusId is cast to Long,
            // so it must hold a Long at this point.
            rusId?.let { baseAction.put("rus_id", it as Long) }
            said?.let { baseAction.put("said", it) }
            euconsent?.let { baseAction.put("euconsent_v2", it) }
            // A fresh UUID is added to every action, so two otherwise identical actions still
            // differ.
            baseAction.put("random", UUIDGenerator.generateUUID())
            abTest.takeIf { it.isNotEmpty() }?.let { baseAction.put("ab", it) }
            // All four location fields are added together, or none are when location is null.
            location?.also {
                baseAction.put("loc_source", it.provider)
                baseAction.put("loc_lat", it.latitude)
                baseAction.put("loc_lon", it.longitude)
                baseAction.put("loc_accuracy", it.accuracy)
            }
        }

        return baseAction
    }

    /**
     * Connection change to specified connection settings.
     */
    private fun prepareConnectionChangeAction(config: WAConfig, connectionInfo: ConnectionInfo): JSONObject {
        val action = prepareBaseAction(config)
        // A connection change is sent as a generic event; it is told apart only by data.action
        // being "eConnectionChange".
        action.put("action", ACTION_EVENT)

        addCurrentImpressParams(action)

        val dataJson = JSONObject()
        dataJson.put("action", ACTION_CONNECTION_CHANGE)
        addConnectionInfo(dataJson, connectionInfo)

        action.put("data", dataJson)

        return action
    }

    /**
     * Create end session action, will end current session.
     */
    private fun prepareEndSessionAction(config: WAConfig, data: WAData, connectionInfo: ConnectionInfo): JSONObject {
        val action = prepareBaseAction(config)
        action.put("action", ACTION_END_SESSION)

        val dataJson = JSONObject(data)
        addConnectionInfo(dataJson, connectionInfo)

        action.put("data", dataJson)

        // The current impress params must be copied before the clear below; swapping the two steps
        // would leave view, url and id out of the end-session action.
        addCurrentImpressParams(action)

        WAImpressParams.clear()

        return action
    }

    private fun prepareErrorAction(config: WAConfig, action: ActionError, connectionInfo: ConnectionInfo): JSONObject {
        val baseAction = prepareBaseAction(config)
        baseAction.put("action", ACTION_ERROR)

        addCurrentImpressParams(baseAction)

        // Label, stack trace and connection fields are put after getJsonData, so they replace any
        // keys of the same name it produced.
        val dataJson = WAData.getJsonData(action)
        addConnectionInfo(dataJson, connectionInfo)

        if (!TextUtils.isEmpty(action.label)) {
            dataJson.put("label", action.label)
        }
        if (!TextUtils.isEmpty(action.stackTrace)) {
            dataJson.put("stack_trace", action.stackTrace)
        }

        baseAction.put("data", dataJson)

        return baseAction
    }

    private fun prepareEventAction(config: WAConfig, action: ActionEvent, connectionInfo: ConnectionInfo): JSONObject {
        val baseAction = prepareBaseAction(config)
        baseAction.put("action", ACTION_EVENT)

        addCurrentImpressParams(baseAction)

        val dataJson = WAData.getJsonData(action)
        addConnectionInfo(dataJson, connectionInfo)

        // The event's own name goes into data.action, while the top-level action stays "event"; an
        // empty name leaves any data.action from getJsonData in place.
        if (!TextUtils.isEmpty(action.action)) {
            dataJson.put("action", action.action)
        }

        baseAction.put("data", dataJson)

        return baseAction
    }

    /**
     * Prepare header with device, os and app information.
     */
    private fun prepareHeader(config: WAConfig): JSONObject {
        // The header is rebuilt for every request, so it reflects SznStats values at build time.
        val header = JSONObject()
        header.put("version", WA_VERSION)

        with(SznStats) {
            header.put("os", platformString)
            header.put("os_version", deviceInfo.osVersion)
            header.put("app", config.appName)
            header.put("app_version", SznStats.appVersion)
            header.put("device_type", deviceInfo.basicDeviceType)
            header.put("device_model", deviceInfo.deviceModel)
            header.put("device_id", deviceInfo.deviceId)
            header.put("advertising_id", advertisingId)
            header.put("install_id", installId)
        }
        return header
    }

    private fun prepareImpressAction(config: WAConfig, action: ActionImpress, connectionInfo: ConnectionInfo): JSONObject {
        val baseAction = prepareBaseAction(config)
        baseAction.put("action", ACTION_IMPRESS)

        // Impress actions take newly made params instead of the current ones, unlike the other
        // action types.
        addNewImpressParams(baseAction, action.view, action.url)

        val dataJson = WAData.getJsonData(action)
        addConnectionInfo(dataJson, connectionInfo)

        // The query is added only when it is non-null and non-empty.
        if (action.query?.isNotEmpty() == true) dataJson.put("query", action.query)

        // The non-empty check ensures at least one comma is appended, so deleting the last
        // character always removes a trailing comma; e.g. premises [3, 7] give "3,7,", then "3,7".
        action.premises?.takeIf { it.isNotEmpty() }?.let {
            val builder = StringBuilder()
            action.premises?.forEach { l -> builder.append(l).append(',') }
            builder.deleteCharAt(builder.length - 1) //remove last comma
            dataJson.put("premises", builder.toString())
        }

        baseAction.put("data", dataJson)

        return baseAction
    }

    private fun prepareLocationAction(config: WAConfig): JSONObject {
        val baseAction = prepareBaseAction(config)
        // The location action has no data object; its location fields come only from the base
        // action.
        baseAction.put("action", ACTION_LOCATION)

        addCurrentImpressParams(baseAction)

        return baseAction
    }

    fun createConnectionChange(config: WAConfig, connectionInfo: ConnectionInfo): WARequest {
        // Header and action are serialized to strings here, so later changes to SznStats or
        // WAImpressParams do not affect this request.
        val request = WARequest(prepareHeader(config).toString(), prepareConnectionChangeAction(config, connectionInfo).toString())
        return request
    }

    fun createEndSession(config: WAConfig, connectionInfo: ConnectionInfo): WARequest {
        // End session has no caller data; a freshly constructed Data is converted and then
        // supplemented with connection fields.
        val request = WARequest(prepareHeader(config).toString(), prepareEndSessionAction(config, WAData.convertData(Data()), connectionInfo).toString())
        return request
    }

    fun createError(config: WAConfig, action: ActionError, connectionInfo: ConnectionInfo): WARequest {
        val request = WARequest(prepareHeader(config).toString(), prepareErrorAction(config, action, connectionInfo).toString())
        return request
    }

    fun createEvent(config: WAConfig, action: ActionEvent, connectionInfo: ConnectionInfo): WARequest {
        val request = WARequest(prepareHeader(config).toString(), prepareEventAction(config, action, connectionInfo).toString())
        return request
    }

    fun createImpress(config: WAConfig, action: ActionImpress, connectionInfo: ConnectionInfo): WARequest {
        val request = WARequest(prepareHeader(config).toString(), prepareImpressAction(config, action, connectionInfo).toString())
        return request
    }

    fun createLocationChange(config: WAConfig): WARequest {
        val request = WARequest(prepareHeader(config).toString(), prepareLocationAction(config).toString())
        return request
    }

    fun createStartSession(config: WAConfig, data: Data, connectionInfo: ConnectionInfo): WARequest {
        // Start session is the only create method that converts caller-supplied Data through
        // WAData.convertData.
        val convertedData = WAData.convertData(data)
        val request = WARequest(prepareHeader(config).toString(), createStartSessionAction(config, convertedData, connectionInfo).toString())
        return request
    }

    /**
     * Formats in UTC as date and time joined by "T"; e.g. timestamp 0 gives
     * "19700101T00:00:00.000". New SimpleDateFormat instances are created on every call, so no
     * formatter is shared between threads.
     */
    fun formatTimestamp(timestamp: Long): String {
        val utcTz = TimeZone.getTimeZone("UTC")
        val dateFormat = SimpleDateFormat("yyyyMMdd", Locale.US)
        dateFormat.timeZone = utcTz
        val timeFormat = SimpleDateFormat("HH:mm:ss.SSS", Locale.US)
        timeFormat.timeZone = utcTz
        val date = Date(timestamp)
        return dateFormat.format(date) + "T" + timeFormat.format(date)
    }
}
