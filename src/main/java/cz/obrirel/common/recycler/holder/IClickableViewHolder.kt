/*
 * Contract for a holder carrying a settable, nullable click listener.
 */
package cz.obrirel.common.recycler.holder

interface IClickableViewHolder {
    var clickListener: IClickableViewholderListener?
}
