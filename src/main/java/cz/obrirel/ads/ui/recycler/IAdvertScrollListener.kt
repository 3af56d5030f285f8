package cz.obrirel.ads.ui.recycler

import android.view.View

interface IAdvertScrollListener : IAdvertAttachableListener {

    // Holds reference to current visibility listener
    var advertVisibilityScrollListener: AdvertVisibilityScrollListener?
    // Advert container view. Required for assigning AdvertVisibilityScrollListener
    var advertContainerView: View?
    // Used when parental listener wraps another listener.
    // Parental listener propagates all its events through all of his children
    val advertNestedScrollListeners: MutableList<IAdvertScrollListener>

    /**
     * A linked child drops its own visibility listener and container, so it gets events only
     * through the parent and never registers itself.
     */
    fun linkParentAdvertScrollListener(parentAdvertScrollListener: IAdvertScrollListener) {
        // The check keeps a repeated link from adding the child twice and doubling its events.
        if (! parentAdvertScrollListener.advertNestedScrollListeners.contains(this)) {
            parentAdvertScrollListener.advertNestedScrollListeners += this
        }
        advertVisibilityScrollListener = null
        advertContainerView = null
    }

    fun onAdvertCompletelyVisible() {
        advertNestedScrollListeners.forEach { it.onAdvertCompletelyVisible() }
    }

    fun onAdvertPartiallyVisible() {
        advertNestedScrollListeners.forEach { it.onAdvertPartiallyVisible() }
    }

    override fun onAdvertViewAttachedToWindow() {
        advertVisibilityScrollListener?.registerCB(this)
        advertNestedScrollListeners.forEach { it.onAdvertViewAttachedToWindow() }
    }

    override fun onAdvertViewDetachedFromWindow() {
        advertVisibilityScrollListener?.unregisterCB(this)
        advertNestedScrollListeners.forEach { it.onAdvertViewDetachedFromWindow() }
    }

}
