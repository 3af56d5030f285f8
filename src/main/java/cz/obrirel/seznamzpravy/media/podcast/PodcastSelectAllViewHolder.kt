/*
 * Binds the select-all row of a podcast selection list. On each bind it reads the view model, the
 * hosting activity and the owning PodcastSelectionAdapter, then observes the model's selection
 * with the activity as lifecycle owner. Every selection change switches the button between
 * selecting everything and clearing the selection, and swaps its label and icon with an animation.
 */
package cz.obrirel.seznamzpravy.media.podcast

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import cz.obrirel.cns.recycler.holder.FontScalableViewHolder
import cz.obrirel.common.media.podcast.model.PodcastEpisodeModel
import cz.obrirel.common.util.kexts.getActivity
import cz.obrirel.seznamzpravy.R
import cz.obrirel.seznamzpravy.media.model.ItemSelectAll
import cz.obrirel.seznamzpravy.media.recycler.IPodcastSelectionPagingViewModel
import cz.obrirel.seznamzpravy.media.recycler.PodcastSelectionAdapter
import cz.obrirel.seznamzpravy.util.ZpravyUtil

class PodcastSelectAllViewHolder(view : View) : FontScalableViewHolder<ItemSelectAll>(view) {
    val button: ViewGroup? = itemView.findViewById(R.id.button)
    val icon: ImageView? = itemView.findViewById(R.id.icon)
    val text: TextView? = itemView.findViewById(R.id.text)
    /**
     * Holds the last observer that received a value; it starts as a no-op, so the first removal
     * has no effect.
     */
    var selectionObs: Observer<MutableList<PodcastEpisodeModel>?> = Observer { }

    override fun bind(item: ItemSelectAll) {
        // If any of these three references is missing, bind returns without observing anything.
        val model = item.vmRef.get() as IPodcastSelectionPagingViewModel? ?: return
        val activity = itemView.getActivity() as? AppCompatActivity ?: return
        val adapter = bindingAdapter as? PodcastSelectionAdapter<*> ?: return

        // Drops the observer from an earlier bind, so a recycled holder does not keep several
        // observers updating the same views.
        model.selection.removeObserver(selectionObs)

        model.selection.observe(activity, object : Observer<MutableList<PodcastEpisodeModel>?> {
            override fun onChanged(t: MutableList<PodcastEpisodeModel>?) {
                // Recorded inside the callback, so only an observer that has been called at least
                // once is removed on the next bind.
                selectionObs = this
                // The all-selected state is read from the adapter, not from the delivered list.
                if (!adapter.isAllSelected()) {
                    button?.setOnClickListener { adapter.selectAll() }
                    text?.let { t -> ZpravyUtil.setTextWithAnimation(t, itemView.resources.getString(R.string.select_all)) }
                    icon?.let { i -> ZpravyUtil.setImageWithAnimation(i, R.drawable.ic_select_all) }
                } else {
                    button?.setOnClickListener { adapter.clearSelections() }
                    text?.let { t -> ZpravyUtil.setTextWithAnimation(t, itemView.resources.getString(R.string.deselect_all)) }
                    icon?.let { i -> ZpravyUtil.setImageWithAnimation(i, R.drawable.ic_close_black) }
                }
            }
        })
    }

    override fun getLayout(): Int {
        return R.layout.item_select_all_button
    }
}
