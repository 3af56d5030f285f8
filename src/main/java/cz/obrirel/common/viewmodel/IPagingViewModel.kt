package cz.obrirel.common.viewmodel

/**
 * A view model that loads its content page by page; paging handlers ask it for the next page.
 */
interface IPagingViewModel {
    /**
     * Paging handlers call this to ask for the next page.
     */
    fun onLoadNext()
}
