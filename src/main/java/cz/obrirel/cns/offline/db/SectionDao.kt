/*
 * Stores sections as raw JSON text in the sections table and rebuilds Section objects from that
 * text on read. Writers serialize each JSONObject to a string, and readers parse it back, skipping
 * rows whose json is null. Each row carries a save timestamp, so stale entries can be purged
 * relative to the current clock.
 */
package cz.obrirel.cns.offline.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import cz.obrirel.cns.model.Section
import org.json.JSONObject

@Dao
interface SectionDao {
	/**
	 * REPLACE means inserting an existing uid overwrites the old row, including a fresh saveTime.
	 */
	@Insert(onConflict = OnConflictStrategy.REPLACE)
	suspend fun insertInternal(sec:SectionEntity)

	@Insert(onConflict = OnConflictStrategy.REPLACE)
	fun insertAllInternal(vararg entity: SectionEntity)

	@Transaction
	suspend fun insert(uid: String, name: String, json: JSONObject) {
		insertInternal(SectionEntity(uid, name, json.toString()))
	}

	@Transaction
	suspend fun insertAll(sections: List<Section>, rawJsons: List<JSONObject>) {
		// zip pairs sections with JSONs by index and drops the extra items of the longer list. A
		// null name is stored as an empty string.
		val entities = sections.zip(rawJsons).map { pair ->
			SectionEntity(pair.first.uid.toString(), pair.first.name?:"", pair.second.toString())
		}
		insertAllInternal(*entities.toTypedArray())
	}

	@Query("SELECT * FROM sections WHERE uid = :uid")
	suspend fun getSectionInternal(uid: String):SectionEntity?

	@Transaction
	suspend fun getSection(uid: String): Section? {
		val entity = getSectionInternal(uid)
		val json = entity?.json

		// A missing row and a row with null json both yield null.
		return if (json !== null) {
			Section(JSONObject(json))
		} else null;
	}

	@Transaction
	suspend fun getSectionEntity(uid: String):SectionEntity? {
		return getSectionInternal(uid)
	}

	@Query("DELETE FROM sections WHERE uid = :uid")
	suspend fun delete(uid: String)

	@Query("SELECT * FROM sections")
	suspend fun getAllSectionsInternal():Array<SectionEntity>

	@Transaction
	suspend fun getAllSections():List<Section> {
		return getAllSectionsInternal().mapNotNull {
			val json = it.json
			if (json !== null) {
				Section(JSONObject(json))
			} else null
		}
	}

	@Transaction
	suspend fun getAllSectionsRaw():List<JSONObject> {
		return getAllSectionsInternal().mapNotNull {
			it.json?.let{ json -> JSONObject(json)}
		}
	}

	@Transaction
	suspend fun getAllSectionsEntities():List<SectionEntity> {
		return getAllSectionsInternal().toList()
	}

	@Query("DELETE FROM sections")
	suspend fun deleteAll()

	@Transaction
	suspend fun deleteOlderThanRelative(relativeTime: Long) {
		// For example, relativeTime 3600000 at a current time of 10000000 deletes rows saved
		// before 6400000, meaning rows older than one hour.
		val absoluteTime = System.currentTimeMillis() - relativeTime
		deleteOlderThanAbsolute(absoluteTime)
	}

	@Query("DELETE FROM sections WHERE saveTime < :absolute")
	suspend fun deleteOlderThanAbsolute(absolute: Long)
}
