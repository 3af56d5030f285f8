/*
 * Common contract for playable media: id, type, duration, titles, images, publication date, origin
 * and author. It also provides a default suspending lookup of saved progress by mediaId.
 */
package cz.obrirel.common.media.model

import android.content.Context
import android.os.Parcelable

import androidx.annotation.WorkerThread

import cz.obrirel.common.media.offline.MediaProgressManager
import cz.obrirel.common.media.offline.db.MediaProgressEntity

interface IBaseMediaModel: IModelWrapper<IBaseMediaModel>, Parcelable {
    //volat z background threadu
    @WorkerThread
    suspend fun getProgress(context: Context): MediaProgressEntity? {
        // Uses the shared MediaProgressManager instance and is keyed only by mediaId, so models
        // with the same id share one progress record.
        return MediaProgressManager.getInstance(context).getByMediaId(mediaId)
    }

    val mediaId: String
    val mediaType: Int
    val mediaDuration: Long
    val mediaTitle: String
    val mediaImageUrl: String?
    val mediaPublicationDate: Long
    val originId: String
    val originTitle: String
    val originImageUrl: String?
    val authorName: String

    /**
     * A base model wraps itself, so callers can unwrap any model uniformly.
     */
    override fun getWrappedModel(): IBaseMediaModel? {
        return this
    }

    /**
     * These default to the raw image URLs; implementers may override them.
     */
    val baseImageUrl: String?
        get() = mediaImageUrl

    val baseOriginImageUrl: String?
        get() = originImageUrl
}
