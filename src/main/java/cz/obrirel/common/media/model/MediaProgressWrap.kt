/*
 * Holds one media item's playback progress: id, position in milliseconds, finished flag, last
 * update time and whether it came from the remote repository. It can be built from JSON or
 * restored from a Parcel. The Parcel constructor must read fields in the same order and types that
 * writeToParcel writes them.
 */
package cz.obrirel.common.media.model

import android.os.Parcel
import android.os.Parcelable

import cz.obrirel.common.media.util.MediaUtils

import org.json.JSONObject

class MediaProgressWrap: Parcelable {

    var mediaId: String? = null

    var progress: Long = 0

    var finished: Boolean = false

    var lastUpdateTime: Long = 0

    var fromRemoteRepository: Boolean = false

    constructor(obj: JSONObject?, fromRemoteRepository: Boolean) {
        // A null object leaves every default: no id, progress 0, unfinished, time 0, and
        // fromRemoteRepository false even if true was passed.
        if (obj != null) {
            mediaId = obj.optString("id")
            // JSON gives seconds; for example 90 becomes 90000 ms. The 1000L factor makes the
            // product a Long.
            progress = obj.optInt("user_current_time", 0) * 1000L
            finished = obj.optBoolean("finished", false)
            // The current time is passed as the fallback value for the timestamp lookup.
            lastUpdateTime = with(MediaUtils) { obj.optDateTimeToLong("user_current_time_timestamp", System.currentTimeMillis()) }
            this.fromRemoteRepository = fromRemoteRepository
        }
    }

    constructor(parcel: Parcel) {
        mediaId = parcel.readString()
        progress = parcel.readLong()
        // Booleans travel as one byte, 1 for true; any nonzero byte reads back as true.
        finished = parcel.readByte() != 0.toByte()
        lastUpdateTime = parcel.readLong()
        fromRemoteRepository = parcel.readByte() != 0.toByte()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(mediaId)
        parcel.writeLong(progress)
        parcel.writeByte(if (finished) 1 else 0)
        parcel.writeLong(lastUpdateTime)
        parcel.writeByte(if (fromRemoteRepository) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MediaProgressWrap> {
        override fun createFromParcel(parcel: Parcel): MediaProgressWrap {
            return MediaProgressWrap(parcel)
        }

        override fun newArray(size: Int): Array<MediaProgressWrap?> {
            return arrayOfNulls(size)
        }
    }
}
