/*
 * Base holder for content items. The three-argument `bind` stores the infobox and online flags,
 * then calls the single-argument `bind`. Wrapped content is unwrapped before binding. The holder
 * returns itself as its age-restricted view holder.
 */
package cz.obrirel.cns.recycler.holder

import android.view.View
import cz.obrirel.cns.molecule.IWrappedContent
import cz.obrirel.cns.recycler.holder.quiz.IAgeRestrictedBlurViewHolder
import cz.obrirel.common.model.IBaseContent
import cz.obrirel.common.recycler.holder.BaseViewHolder

abstract class BaseContentViewHolder<T : IBaseContent>(itemView: View) : BaseViewHolder<T>(itemView), IAgeRestrictedBlurViewHolder {
    var isInfoboxContent: Boolean = false
    var isOnlineContent: Boolean = false

    /**
     * The flags are assigned before `bind(item)` so subclasses can read them during binding.
     * `bindWrapper` and a plain `bind` leave them at their previous values.
     */
    open fun bind(item: T, isInfoboxContent: Boolean, isOnlineContent: Boolean) {
        this.isInfoboxContent = isInfoboxContent
        this.isOnlineContent = isOnlineContent
        bind(item)
    }

    open fun bindWrapper(wrapper: IWrappedContent<T>) {
        bind(wrapper.content)
    }

    override val ageRestrictedViewHolder: BaseViewHolder<*>
        get() = this
}
