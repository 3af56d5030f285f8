/*
 * Adds GraphQL response handling on top of the authenticated request base. handleResponse turns
 * each object in the "errors" array into a GraphqlErrorModel through parseError and dispatches it
 * through handleGraphQLError, then passes a non-empty "data" object to onData. Errors and data are
 * not exclusive, so a response carrying both reports its errors and still yields data. Any status
 * outside 200–299 clears shouldReportTime, so the base class skips the timing report. The listener
 * is held weakly.
 */
package cz.obrirel.common.request

import android.content.Context

import cz.obrirel.common.error.GraphqlErrorModel
import cz.obrirel.common.error.IGraphQLErrorListener
import cz.obrirel.common.error.IUniversalErrorListener

import java.lang.ref.WeakReference

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow

import org.json.JSONException
import org.json.JSONObject

abstract class GraphQLBaseRequest<T>(context : Context) : BaseAuthRequest<T>(context) {

	var graphQLErrorHandler: WeakReference<IGraphQLErrorListener?> = WeakReference(null)

	fun getGraphQLErrorHandler(): IGraphQLErrorListener? {
		return graphQLErrorHandler.get()
	}

	fun setGraphQLErrorHandler(cb: IGraphQLErrorListener?) {
		graphQLErrorHandler = WeakReference(cb)
	}


	@Throws(JSONException::class)
	open fun parseError(error: JSONObject): GraphqlErrorModel {
		val errorMessage = error.optString("message")
		// optString returns the extensions object as JSON text, which is parsed again below.
		val extensionsObject = error.optString("extensions")
		// An absent "extensions" is read as an empty object.
		val extensionJson = if (extensionsObject.isEmpty()) JSONObject() else JSONObject(extensionsObject)
		// The status defaults to 200, so an error without a statusCode counts as success and is
		// ignored; entityId defaults to -1.
		val errCode = extensionJson.optInt("statusCode", 200)
		val category = extensionJson.optString("category")
		val errId = extensionJson.optString("errorId")
		val stack = extensionJson.optString("stack")
		val entityId: Int = extensionJson.optInt("entityId", -1)
		return GraphqlErrorModel(
			errorMessage,
			errCode,
			category,
			errId,
			stack,
			entityId
		)
	}

	open fun handleGraphQLError(errorModel: GraphqlErrorModel) {
		// For example, status 404 calls notFoundError, 500 calls generalError with 500, and 204
		// does nothing.
		when(errorModel.status) {
			in 200..299 -> return
			404  -> {
				shouldReportTime = false
				val listener: IGraphQLErrorListener? =
					graphQLErrorHandler.get()
				listener?.notFoundError(errorModel.message)
			}

			else -> {
				shouldReportTime = false
				val listener: IGraphQLErrorListener? =
					graphQLErrorHandler.get()
				listener?.generalError(errorModel.message, errorModel.status)
			}
		}
	}

	abstract fun onData(data: JSONObject): Flow<T>

	@Throws(JSONException::class)
	override fun handleResponse(response: JSONObject?): Flow<T> {
		response?.let {
			if (it.optJSONArray("errors") != null) {
				val errors = it.optJSONArray("errors")
				// Entries that are not objects are skipped.
				val   problems = (0 until errors.length()).flatMap {
					val json = errors.optJSONObject(it)
					if (json != null) {
						listOf(json)
					} else
						emptyList()
				}
				problems.forEach { item ->
					handleGraphQLError(parseError(item))
				}
			}
			val data = it.optJSONObject("data")
			// Absent or empty data gives an empty Flow, even when there were no errors.
			if (data != null && data.length() > 0)
				return onData(data)
		}
		return emptyFlow()
	}

	override fun setUniversalErrorHandler(cb: IUniversalErrorListener?) {
		super.setUniversalErrorHandler(cb)
		graphQLErrorHandler = WeakReference(cb)
	}



}
