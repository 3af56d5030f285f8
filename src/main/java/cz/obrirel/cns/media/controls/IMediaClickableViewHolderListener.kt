/*
 * Callbacks for clicks on media view holders. The two-argument click forwards to the
 * three-argument form with repeatQueue false, so implementers must supply that form and the delete
 * callback.
 */
package cz.obrirel.cns.media.controls

import cz.obrirel.common.media.model.IBaseMediaModel

interface IMediaClickableViewHolderListener {

    fun onHolderClick(holder: MediaControllingViewHolder<*>, item: IBaseMediaModel) {
        onHolderClick(holder, item, false)
    }

    fun onHolderClick(holder: MediaControllingViewHolder<*>, item: IBaseMediaModel, repeatQueue: Boolean)

    /**
     * Provides information about user actions
     *
     * @param holder instance of MediaControllingViewHolder
     */
    fun onDeleteMediaClick(holder: MediaControllingViewHolder<*>, item: IBaseMediaModel)

}
