/*
 * Receives per-download progress by id, state and percent, plus preparation failures.
 */
package cz.obrirel.exo2.iface

interface DownloadObserver {
    fun onDownloadObserver(id: String, state: Int, percentDownloaded: Float)
    fun onDownloadPrepareError(media: Media)
}
