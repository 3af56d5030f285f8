package cz.obrirel.common.media.offline

import cz.obrirel.common.media.offline.model.IDownloadableMediaModel

/**
 * Operations for queueing, pausing, resuming and deleting media downloads, either per media model
 * or for all of them at once.
 */
interface IMediaDownload
{

    /**
     * Queues download of a given media.
     */
    fun downloadMedia(model: IDownloadableMediaModel)


    /**
     * Pauses the active download for the given [model].
     */
    fun pauseDownload(model: IDownloadableMediaModel)
    // Resumes a download of the given [model] that was paused earlier.
    fun resumeDownload(model: IDownloadableMediaModel)

    /**
     * Cancels the active download for the given [model], deletes media and media info.
     * If the media is downloaded, it is deleted.
     */
    fun deleteDownloadedMedia(model: IDownloadableMediaModel)


    /**
     * Enables/disables downloading media only on WiFi.
     */
    fun setDownloadOnWifiOnly(wifiOnly: Boolean, foreground: Boolean = true)


    /**
     * Method cancels the active download for all medias and media info.
     */
    fun deleteAllDownloads()

    /**
     * Resumes all medias which were paused.
     */
    fun resumeAllDownloads()


    /**
     * Pauses all active downloads
     */
    fun pauseAllDownloads()
}
