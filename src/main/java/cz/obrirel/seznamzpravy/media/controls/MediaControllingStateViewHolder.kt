/*
 * Keeps an enabled or disabled state for a media item holder and routes clicks to one of two
 * handlers based on it. bind stores the wrapper, binds the wrapped media when there is one, and
 * then sets the state. Click helpers read the state when the click happens, not when the listener
 * is attached, so a later bind changes how an old listener behaves.
 */
package cz.obrirel.seznamzpravy.media.controls

import android.view.View

import cz.obrirel.cns.media.controls.IMediaContextQueueProvider
import cz.obrirel.common.media.model.IBaseMediaModel
import cz.obrirel.common.media.model.IModelWrapper
import cz.obrirel.seznamzpravy.media.offline.ZpravyOfflineMediaControllingViewHolder

private typealias OnClickListener = View.OnClickListener

abstract class MediaControllingStateViewHolder<T: IModelWrapper<IBaseMediaModel>>
constructor(
        itemView: View,
        enabled: Boolean
): ZpravyOfflineMediaControllingViewHolder<T>(itemView), OnClickListener, View.OnLongClickListener {

    /**
     * The setter runs onEnable or onDisable only when the value changes: true to true does
     * nothing, and true to false calls onDisable once. The constructor's initial value never
     * triggers a callback.
     */
    private var state = enabled
        set(value) {
            if (value != field) {
                field = value
                if (field) {
                    onEnable()
                } else {
                    onDisable()
                }
            }
        }

    open fun bind(item: T, queueProvider: IMediaContextQueueProvider?, enabled: Boolean) {
        wrappedModel = item
        item.getWrappedModel()?.also { bindMedia(it, queueProvider) }
        // The state is set after bindMedia, so onEnable or onDisable runs with the new model
        // already bound.
        this.state = enabled
    }

    fun isDisabled() = !isEnabled()
    fun isEnabled() = state

    abstract fun onEnable()
    abstract fun onDisable()
    abstract fun onClickEnabled()
    abstract fun onClickDisabled()

    /**
     * In the disabled case the holder's own onClickDisabled runs, and the clicked view is not
     * passed to it.
     */
    fun View.setOnClickEnabledListener(onClickEnabled: (View) -> Unit) {
        setOnClickListener {
            if (this@MediaControllingStateViewHolder.isEnabled()) onClickEnabled(it) else onClickDisabled()
        }
    }

    fun View.setOnClickStatesListeners(onClickEnabled: (View) -> Unit, onClickDisabled: (View) -> Unit) {
        setOnClickListener {
            if (this@MediaControllingStateViewHolder.isEnabled()) onClickEnabled(it) else onClickDisabled(it)
        }
    }

    override fun onClick(v: View?) {
        if (isEnabled()) onClickEnabled() else onClickDisabled()
    }


}
