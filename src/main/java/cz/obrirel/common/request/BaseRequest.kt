/*
 * Base class for HTTP requests that run on shared OkHttp clients, which a companion map keeps by
 * tag; a default client with 6-second timeouts is created the first time the companion is used.
 * Subclasses build the Request and turn parsed JSON into a Flow. call() suspends, enqueues the
 * request through the Firebase Performance wrapper, and resumes with the subclass's Flow. It
 * resumes with an empty Flow instead when the call fails, when the server answers with an error
 * status, or when the body is not valid JSON. The backend field must be set before call(). Error
 * listeners are held only weakly. Timing goes to the reporter registered under the request's
 * client tag.
 */
package cz.obrirel.common.request

import android.content.Context

import com.google.firebase.perf.network.FirebasePerfOkHttpClient

import cz.obrirel.common.error.IHttpErrorListener
import cz.obrirel.common.error.INetworkErrorListener
import cz.obrirel.common.error.IUniversalErrorListener
import cz.obrirel.common.user.SznUserProvider
import cz.obrirel.common.util.certificate.TrustCaManager

import java.io.IOException
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.suspendCancellableCoroutine

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Headers
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

import org.json.JSONException
import org.json.JSONObject

abstract class BaseRequest<T>() {
	var rawJson: JSONObject? = null
	open var responseJSON: JSONObject? = null
	/**
	 * Stays at Long.MIN_VALUE until a response arrives, then holds the milliseconds from enqueue
	 * to response.
	 */
	var executionTime : Long = Long.MIN_VALUE
	/**
	 * Tag used to look up both the client and the stat reporter; getClient falls back to the
	 * default client when the tag is unknown.
	 */
	open var requestClient= DEFAULT_CLIENT
	/**
	 * Reset to true by each call(). Failure paths clear it, including subclass error handling
	 * inside handleResponse, because that runs before the report check.
	 */
	var shouldReportTime: Boolean = true

	companion object {

		const val DEFAULT_CLIENT = "BaseRequest_defaultClient"

		var backend: String? = null
		val requestStatReporters: HashMap<String, IRequestStatReporter> = HashMap()
		val clients: HashMap<String, OkHttpClient> = HashMap<String, OkHttpClient>()

		/**
		 * Runs when the companion is first initialised, so the default entry exists before
		 * getDefaultClient applies its non-null assertion.
		 */
		init {
			createNewClient()
		}

		internal fun createNewClient(): OkHttpClient {
			val b = OkHttpClient.Builder().connectTimeout(6,TimeUnit.SECONDS).writeTimeout(6, TimeUnit.SECONDS).readTimeout(6, TimeUnit.SECONDS)

			val client: OkHttpClient = b.build()
				// Overwrites the default entry, so certificates added earlier by
				// initWithCertificates are dropped from that client.
				clients[DEFAULT_CLIENT] = client

			return client
		}



		fun getDefaultClient(): OkHttpClient {
			return clients[DEFAULT_CLIENT]!!
		}

		// Replaces every registered client with one that also trusts the given raw certificates
		fun initWithCertificates(context : Context, vararg rawcerts: Int) {
			// Only clients registered at this moment get the certificates; clients registered
			// later are stored as given.
			for(client in clients) {
				client.setValue(with(TrustCaManager) { client.value.acceptCertificate(context, *rawcerts) })
			}
		}

		fun registerNewClient(tag: String, client: OkHttpClient) {
			clients[tag] = client
		}
	}





	open val requestProjections: List<String> = emptyList()
	open val requestEmbedded: List<String> = emptyList()

	/**
	 * Weak references, so the request does not keep a listener alive; a collected listener is
	 * simply not notified.
	 */
	var networkErrorHandler: WeakReference<INetworkErrorListener?> = WeakReference(null)
	var httpErrorHandler: WeakReference<IHttpErrorListener?> = WeakReference(null)

	fun getHttpErrorHandler(): IHttpErrorListener? {
		return httpErrorHandler.get()
	}

	fun getNetworkErrorHandler(): INetworkErrorListener? {
		return networkErrorHandler.get()
	}

	fun setHttpErrorHandler(cb: IHttpErrorListener?) {
		httpErrorHandler = WeakReference(cb)
	}

	fun setNetworkErrorHandler(cb: INetworkErrorListener?) {
		networkErrorHandler = WeakReference(cb)
	}

	open fun setUniversalErrorHandler(cb: IUniversalErrorListener?) {
		// The universal listener serves as both kinds, so the same object goes into both
		// references.
		networkErrorHandler = WeakReference(cb)
		httpErrorHandler = WeakReference(cb)
	}

	abstract fun createRequest(): Request
	@Throws(JSONException::class)
	abstract fun handleResponse(response: JSONObject?): Flow<T>

	open fun getAgeRestrictedContentParam(context : Context?): String? {
		// Returns "&ageRestriction=<value>" only when a context is given and the provider has a
		// restriction; otherwise it returns null.
		context?.apply {
			return (SznUserProvider.getInstance(this).ageRestriction)?.let {
				"&ageRestriction=$it"
			}
		}
		return null
	}

	open suspend fun getClient(): OkHttpClient {
		return clients.get(requestClient) ?: clients.get(DEFAULT_CLIENT)!!
	}


	open fun handleResponse(response: String?): Flow<T> {
		return try {
			val json = JSONObject(response)
			// A body that is not JSON is reported as a network error and yields an empty Flow.
			handleResponse(json)
		} catch (ex: JSONException) {
			val listener: INetworkErrorListener? =
				networkErrorHandler.get()
			listener?.networkError()
			emptyFlow()
		}
	}

	val requestEmbeddedToString : String
		get() = if(requestEmbedded.isNotEmpty())"&embedded=" + requestEmbedded.joinToString(",") else ""
	val requestProjectionsToString : String
		get() = if(requestProjections.isNotEmpty())"&projection=" + requestProjections.joinToString(",") else ""

	// Override if headers are needed
	open fun handleHeaders(headers: Headers) {}

	@ExperimentalCoroutinesApi
	open suspend fun call(): Flow<T> {
		if (backend == null) {
			throw RuntimeException("Musis nastavit backend endpoint")
		}

		// The client is resolved before suspending because getClient is a suspend function and
		// cannot run inside the OkHttp callback.
		val client = getClient()

		return suspendCancellableCoroutine { c ->
			val startTime = System.currentTimeMillis()
			shouldReportTime = true
			val call = client.newCall(createRequest())
				FirebasePerfOkHttpClient.enqueue(call, object : Callback {
					override fun onFailure(call: Call, e: IOException) {
						// A cancelled caller gets no listener call and no resume.
						if (c.isCancelled) return
						e.printStackTrace()
						shouldReportTime = false
						val listener: INetworkErrorListener? = networkErrorHandler.get()
						listener?.networkError()
						c.resume(emptyFlow()) { c.cancel(it) }
					}


					override fun onResponse(call: Call, response: Response) {
						// Measured for error responses too, but an error status clears
						// shouldReportTime, so only successful handling is reported.
						executionTime = System.currentTimeMillis() - startTime
						val responseBody = response.body
						val data = if (response.isSuccessful) {
							// Headers are handed over before the body is parsed, so a subclass can
							// use them in handleResponse.
							handleHeaders(response.headers)
							handleResponse(responseBody?.string())
						} else {
							shouldReportTime = false
							val listener: IHttpErrorListener? = httpErrorHandler.get()
							listener?.httpError(response.message, response.code)
							emptyFlow()
						}
						if (shouldReportTime) {
							// The reporter is chosen by client tag, and the name passed is the
							// runtime subclass's simple name.
							requestStatReporters[requestClient]?.reportRequestTime(this@BaseRequest::class.java.simpleName, executionTime)
						}
						c.resume(data) { c.cancel(it) }
					}
				})
		}
	}
}
