/*
 * Adds an optional ttsDataset string to the shared media fields for entities that carry it.
 */
package cz.obrirel.common.media.offline.db

interface IReadableMediaEntity: IMediaEntity {
    val ttsDataset: String?
}
