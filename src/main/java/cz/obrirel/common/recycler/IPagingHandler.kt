package cz.obrirel.common.recycler

/**
 * Watches a scrolling view and asks for the next page when the end comes near.
 */
interface IPagingHandler {
    /**
     * Asked for when the watched view scrolls near its end.
     */
    fun onNextPage()
}
