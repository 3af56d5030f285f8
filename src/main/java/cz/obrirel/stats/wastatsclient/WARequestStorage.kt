/*
 * Stores WARequest rows in a Room database and lets callers count, list and delete them, while
 * addRequest signals when enough rows have piled up to send.
 */
package cz.obrirel.stats.wastatsclient

import android.content.Context
import android.util.Log

import androidx.room.Room

import cz.obrirel.stats.wastatsclient.db.WADatabase
import cz.obrirel.stats.wastatsclient.db.WARequest
import cz.obrirel.stats.wastatsclient.db.WARequestDao

class WARequestStorage(context: Context) {

	/**
	 * Queries may run on the calling thread, including the main thread, because of
	 * allowMainThreadQueries.
	 */
	private val database = Room.databaseBuilder(context, WADatabase::class.java, "SznStatsWADatabase")
		.allowMainThreadQueries()
		.build()

	private val dao = database.getRequestDao()

	fun deleteRequests(size: Int): Int {
		// A zero or negative size returns 0 without touching the DAO.
		if (size <= 0) {
			return 0
		}

		return dao.deleteRequests(size)
	}

	fun deleteRequests(ids: List<Long>) {
		dao.deleteRequests(ids)
	}

	// returns true, if DB is full and it should be flushed
	fun addRequest(request: WARequest): Boolean {
		dao.addRequest(request)

		var count = dao.getRequestCount()

		// At 10000 or more rows every row is dropped, so the count is read again; with 10000 rows
		// this gives 0 and returns false.
		if (count >= 10000L) {
			Log.d("WaRequest.add", "db size is bigger than CACHE_MAX_SIZE -> flushing DB.")
			dao.deleteAllRequests()
			count = dao.getRequestCount()
		}

		// With 150 rows this returns true.
		return count >= 100
	}

	val requestCount: Int
		get() = dao.getRequestCount()

	fun listRequests(count: Int): List<WARequest> {
		return dao.listRequests(count)
	}

}
