package cz.obrirel.common.recycler.holder

/**
 * A holder that wants to know when its view is attached to or detached from the window; the adapter
 * hands on its own attach and detach callbacks.
 */
interface IAttachableViewHolder {
    /**
     * Called from the adapter's own attach callback for this holder.
     */
    fun onViewAttachedToWindow()

    fun onViewDetachedFromWindow()
}
