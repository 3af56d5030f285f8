/*
 * Base for list rows that hold an embedded view: showEmbed either lays the row out full width with
 * the subclass's margins and shows it, or collapses it. It shows the row only when the network is
 * available and the caller's condition holds, and it returns that decision so bind can stop early.
 * The custom view is kept in a private backing field behind mCustomView.
 */
package cz.obrirel.cns.recycler.holder

import android.view.View
import android.view.ViewGroup

import cz.obrirel.cns.molecule.BaseMolecule
import cz.obrirel.common.util.CommonUtil

abstract class ScalableEmbedViewHolder<T : BaseMolecule>(itemView: View) :
        BaseContentViewHolder<T>(itemView), IEmbedViewHolder {

    abstract val marginStart: Int
    abstract val marginEnd: Int
    abstract val marginTop: Int
    abstract val marginBottom: Int

    private var customView: View? = null

    override var mCustomView: View?
        get() = customView
        set(value) { customView = value }

    override var wvClient: IEmbedViewHolder.WVClient? = null
    override var wvcClient: IEmbedViewHolder.WVCClient? = null

    fun showEmbed (condition: Boolean): Boolean {
        val context = itemView.context
        return if (CommonUtil.isNetworkAvailable(context) && condition) {
            // Assumes the row already has margin layout params; the hidden branch installs
            // MarginLayoutParams, so a later show still passes this cast.
            val layoutParams = itemView.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.apply {
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = ViewGroup.LayoutParams.WRAP_CONTENT
                marginStart = this@ScalableEmbedViewHolder.marginStart
                marginEnd = this@ScalableEmbedViewHolder.marginEnd
                setMargins(
                    this@ScalableEmbedViewHolder.marginStart,
                    marginTop,
                    this@ScalableEmbedViewHolder.marginEnd,
                    marginBottom
                )
            }
            itemView.visibility = View.VISIBLE
            true
        } else {
            itemView.run {
                // Zero size together with GONE keeps a hidden row from taking any space in the
                // list.
                layoutParams = ViewGroup.MarginLayoutParams(0, 0)
                visibility = View.GONE
            }
            false
        }
    }
}
