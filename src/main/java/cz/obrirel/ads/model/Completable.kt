package cz.obrirel.ads.model

/**
 * An item whose data must still be fetched from a URL before it can be shown.
 */
interface Completable<T> {
    val isComplete: Boolean

    /**
     * Null when there is nothing left to fetch.
     */
    fun getUncompletedDataUrl(): String?

    /**
     * Takes the fetched data, or null when fetching failed.
     */
    fun setCompletableData(data: T?)
}
