package cz.obrirel.ads.worker

/**
 * Method for statistic (track) requests.
 */
interface IAdTracking {

    /**
     * Callback method to send request, that ad has been served.
     */
    fun trackServed(cb: ITrackingCallback?)

    /**
     * Callback method to send request, that ad can be seen.
     */
    fun trackVisible(cb: ITrackingCallback?)
}
