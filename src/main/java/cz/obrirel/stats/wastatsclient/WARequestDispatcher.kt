/*
 * Stores analytics requests locally and later uploads them to the configured host as
 * gzip-compressed JSON batches, deleting the stored rows only once a batch counts as sent.
 * Requests enter through addRequest, which runs on a single-thread dispatcher and either sends at
 * once or schedules a 15-second send. Uploads also run every five minutes while the dispatcher is
 * started and connected. Every upload goes through sendAll, which reads stored rows in chunks,
 * groups them by header in getBatches and posts each batch with retries in sendBatches. start,
 * stop and the isConnected setter together decide which timers are running.
 */
package cz.obrirel.stats.wastatsclient

import android.content.Context
import android.text.TextUtils
import android.util.Log
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import cz.obrirel.stats.SznStats
import cz.obrirel.stats.wastatsclient.db.WARequest
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.nio.charset.Charset
import java.util.LinkedList
import java.util.concurrent.CancellationException
import java.util.concurrent.Executors
import java.util.zip.GZIPOutputStream
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class WARequestDispatcher(context: Context, private val config: WAConfig) {
    private val database: WARequestStorage = WARequestStorage(context)

    /**
     * Single thread that runs addRequest work and both timer coroutines, so storage inserts and
     * timer restarts run one at a time.
     */
    private val dispatcher = Executors.newSingleThreadExecutor().asCoroutineDispatcher()

    /**
     * sendAll switches to this separate single thread, so a forced send and a timer send queue up
     * instead of uploading the same rows in parallel.
     */
    private val sendDispatcher = Executors.newSingleThreadExecutor().asCoroutineDispatcher()

    private var eventSendTimerJob: Job? = null

    private var periodicSendTimerJob: Job? = null

    private var isStarted = false

    /**
     * Before start() the value is only stored, and start() reads it later; after start(), going
     * online starts the periodic timer and going offline cancels both timers.
     */
    var isConnected = false
        set(value) {
            field = value
            if (isStarted) {
                if (value) {
                    startPeriodicSendTimer()
                } else {
                    stopPeriodicSendTimer()
                    stopNewEventSendTimer()
                }
            }
        }

    /**
     * Returns true when the rows may be deleted: HTTP 200, fake mode, or an oversized payload; I/O
     * or security errors and any other status return false.
     */
    private fun send(batchJsonStr: String): Boolean {
        if (config.fake) {
            Log.d("WAStats:WADispatcher", "Fake send: $batchJsonStr")
        }

        val gsid = SznStats.sid

        var urlConnection: HttpURLConnection? = null

        var result = false

        try {
            // The size limit is checked on the uncompressed UTF-8 bytes, so exactly 1,000,000
            // bytes already counts as oversized.
            val postData = batchJsonStr.toByteArray(charset("UTF-8"))

            // batches of a megabyte or more are dropped as if sent
            if (postData.size >= 1000000) {
                return true
            }

            val url = URL(config.host.host)

            // Fake mode succeeds only after the host has been parsed, so a malformed host still
            // fails through the IOException branch.
            if (config.fake) {
                Log.d("WebAnalytics", String.format("WebAnalytics hit %s", config.host.host))
                return true
            }

            // The connection is wrapped by Firebase Performance Monitoring so this request is
            // measured.
            urlConnection = FirebasePerfUrlConnection.instrument(url.openConnection()) as HttpURLConnection
            
            urlConnection.connectTimeout = config.connectionTimeout
            urlConnection.readTimeout = config.readTimeout

            urlConnection.requestMethod = "POST"
            urlConnection.setRequestProperty("Accept-encoding", "gzip")
            // Content-Encoding must match the GZIPOutputStream that writes the body below.
            urlConnection.setRequestProperty("Content-Encoding", "gzip")

            urlConnection.setRequestProperty("Content-Type", "application/json")
            urlConnection.setRequestProperty("Accept", "image/gif")
            urlConnection.setRequestProperty("User-Agent", config.userAgent)
            urlConnection.setRequestProperty("Cookie", gsid.sidCookie)

            if (config.keepAlive) {
                urlConnection.setRequestProperty("Connection", "keep-alive")
            }

            urlConnection.doOutput = true
            // The response body is never read; only the status code decides the result.
            urlConnection.doInput = false

            val charset = Charset.forName("UTF-8")
            val output = batchJsonStr.toByteArray(charset!!)

            val wr = GZIPOutputStream(urlConnection.outputStream)
            wr.write(output)
            // Closing writes the gzip trailer and flushes the body before the status is requested;
            // without it the server would get a truncated stream.
            wr.close()

            val responseCode = urlConnection.responseCode
            result = responseCode == HttpURLConnection.HTTP_OK
        } catch (e: IOException) {
            return false
        } catch (e: SecurityException) {
            return false
        } finally {
            // Runs on every exit after the connection is opened, including the early returns in
            // the catch blocks.
            urlConnection?.disconnect()
        }

        return result
    }

    /**
     * Reads up to limit rows and groups them by header, keeping one open batch per header. A batch
     * closes when it refuses an action or reaches 100 actions. For example, 150 rows with one
     * header give a closed batch of 100 and an open batch of 50. The open batch is appended after
     * the closed ones, in insertion order.
     */
    private fun getBatches(limit: Int): List<WABatch> {
        val rows = database.listRequests(limit)

        val actualBatches = mutableMapOf<String, WABatch>()
        val batches = LinkedList<WABatch>()

        for (row in rows) {
            val header = row.header

            var batch: WABatch? = actualBatches[header]
            if (batch != null && !batch.canPutAction(row.action)) {
                batches.add(batch)
                actualBatches.remove(header)
                batch = null
            }

            if (batch == null) {
                batch = WABatch(header)
                actualBatches[batch.header] = batch
            }

            batch.putAction(row.id, row.action)

            if (batch.getActionCount() >= 100) {
                batches.add(batch)
                actualBatches.remove(batch.header)
            }
        }

        batches.addAll(actualBatches.values)

        return batches
    }

    private suspend fun sendAll(chunkSize: Int = DEFAULT_CHUNK_SIZE) {
        if (config.debug) {
            Log.d("WAStats:RequestDisp", "sending all")
        }

        withContext(sendDispatcher) {
            try {
                // The number of passes is fixed up front: 450 stored rows with chunk 200 give
                // ceil(2.25) = 3 passes of 200 rows each.
                val count = Math.ceil(database.requestCount.toDouble() / chunkSize).toInt()

                for (i in 0 until count) {
                    val batches = getBatches(chunkSize)

                    sendBatches(batches)
                }
            } catch (e: Exception) {
                // retry with smaller chunks, give up and drop requests once chunks get too small
                if (chunkSize < 5) {
                    database.deleteRequests(chunkSize)
                } else {
                    sendAll(chunkSize / 5)
                }
            }
        }

    }

    /**
     * A batch whose JSON is null is skipped and its rows stay stored. Otherwise the batch is
     * posted up to config.attempts times, so with 3 attempts three failures in a row leave the
     * rows for the next sendAll.
     */
    private fun sendBatches(batches: List<WABatch>) {
        val gsid = SznStats.sid

        for (batch in batches) {

            // add gsid to the batch if we have it
            if (!TextUtils.isEmpty(gsid.sidCookie)) {
                batch.setGsid(gsid)
            }

            val json = batch.toJson() ?: continue

            var sent = false
            var attempts = config.attempts

            while (!sent && attempts > 0) {
                --attempts
                sent = send(json)
            }

            if (sent) {
                Log.d(TAG, "Deleting batch: $json")
                database.deleteRequests(batch.getRequestIds())
            }
        }
    }

    /**
     * Each call cancels the pending job, so a burst of events leads to a single sendAll 15 seconds
     * after the last one.
     */
    private fun startNewEventSendTimer() {
        if (config.debug) {
            Log.i("WAStats:RequestDisp", "starting new event timer")
        }

        if (eventSendTimerJob != null) {
            eventSendTimerJob!!.cancel()
        }

        eventSendTimerJob = GlobalScope.launch(dispatcher) {
            try {
                delay(15000L)

                if (isActive) {
                    if (config.debug) {
                        Log.i("WAStats:RequestDisp", "new event send all")
                    }

                    sendAll()
                }
            } catch (e: CancellationException) {
                if (config.debug) {
                    Log.d("WAStats:RequestDisp", "new event timer canceled")
                }
            } catch (e: Exception) {
                Log.e("WAStats: RequestDisp", e.toString())
            }
        }
    }

    /**
     * The first send comes five minutes after starting, and later sends come five minutes after
     * the previous sendAll has finished. Cancelling any earlier job keeps only one loop alive.
     */
    private fun startPeriodicSendTimer() {
        if (config.debug) {
            Log.i("WAStats:RequestDisp", "starting periodic timer")
        }

        if (periodicSendTimerJob != null) {
            periodicSendTimerJob!!.cancel()
        }

        periodicSendTimerJob = GlobalScope.launch(dispatcher) {
            try {
                delay(300000L)

                while (true) {

                    if (isActive) {
                        if (config.debug) {
                            Log.i("WAStats:RequestDisp", "periodic send all")
                        }

                        sendAll()
                    }

                    delay(300000L)
                }
            } catch (e: CancellationException) {
                if (config.debug) {
                    Log.d("WAStats:RequestDisp", "periodic timer canceled")
                }
            } catch (e: Exception) {
                Log.e("WAStats:RequestDisp", e.toString())
            }
        }
    }

    /**
     * Clearing the field lets later calls treat the timer as not running.
     */
    private fun stopNewEventSendTimer() {
        if (eventSendTimerJob != null) {
            if (config.debug) {
                Log.i("WAStats:RequestDisp", "stopping new event timer")
            }

            eventSendTimerJob!!.cancel()
            eventSendTimerJob = null
        }
    }

    private fun stopPeriodicSendTimer() {
        if (periodicSendTimerJob != null) {
            if (config.debug && periodicSendTimerJob != null) {
                Log.i("WAStats:RequestDisp", "stopping periodic timer")
            }

            periodicSendTimerJob!!.cancel()
            periodicSendTimerJob = null
        }
    }

    @Synchronized
    fun addRequest(request: WARequest, forceSend: Boolean) {
        GlobalScope.launch(dispatcher) {
            if (config.debug) {
                Log.i("WAStats:RequestDisp", "adding new request")
            }

            // If the storage call returns true or forceSend is set, the request is sent at once
            // while connected. Otherwise a connected dispatcher waits 15 seconds, and a
            // disconnected one just keeps the request stored.
            val shouldBeSent = database.addRequest(request) || forceSend
            if (shouldBeSent && isConnected) {

                if (config.debug) {
                    Log.i("WAStats:RequestDisp", "new request should be send")
                }

                sendAll()
            } else if (isConnected) {
                startNewEventSendTimer()
            }
        }
    }

    fun start() {
        if (config.debug) {
            Log.i("WAStats:RequestDisp", "starting")
        }

        isStarted = true

        // If not yet connected, the isConnected setter starts the periodic timer later.
        if (isConnected) {
            startPeriodicSendTimer()
        }
    }

    fun stop() {
        if (config.debug) {
            Log.i("WAStats:RequestDisp", "stopping")
        }

        isStarted = false

        // Only the timers are cancelled; stored requests stay in the database for the next start.
        stopPeriodicSendTimer()
        stopNewEventSendTimer()
    }

    companion object {
        private const val TAG = "WARequestDispatcher"
        /**
         * Number of rows each sendAll pass reads before retries shrink it.
         */
        private const val DEFAULT_CHUNK_SIZE = 200
    }
}
