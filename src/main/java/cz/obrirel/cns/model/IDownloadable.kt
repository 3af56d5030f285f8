package cz.obrirel.cns.model

import android.os.Parcelable

/**
 * A document that can be saved for offline reading (bookmarks, cache).
 */
interface IDownloadable : Parcelable {
    val uid: Int
    val title: String?
    val dateOfLastUpdate: String?

    /** The API id of the document (a function, as IReadableByTTS, which documents also are, declares it). */
    fun getStringId(): String
}
