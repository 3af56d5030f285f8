/*
 * Declares the media metadata that both Room entities implement, so callers can treat downloaded
 * and last-played rows alike.
 */
package cz.obrirel.common.media.offline.db

interface IMediaEntity {
    val mediaId: String
    val mediaType: Int
    val title: String
    val imageURL: String?
    val originId: String?
    val originTitle: String?
    val originImageURL: String?
    val originAuthor: String?
    val duration: Long
    val publicationDate: Long
}
