/*
 * Room database whose only table stores WARequest rows, which are reached through the DAO from
 * getRequestDao.
 */
package cz.obrirel.stats.wastatsclient.db

import androidx.room.Database
import androidx.room.RoomDatabase

@Database(entities = arrayOf(WARequest::class), version = 1)
abstract class WADatabase : RoomDatabase() {
    abstract fun getRequestDao() : WARequestDao
}
