package cz.obrirel.ads.ui.recycler

/**
 * Told when its advert view is attached to or detached from the window.
 */
interface IAdvertAttachableListener {
    fun onAdvertViewAttachedToWindow()

    /**
     * The view may be attached again later.
     */
    fun onAdvertViewDetachedFromWindow()
}
