/*
 * Shows a button that adds every medium of the downloaded list to a playlist, labelled with the
 * items' total duration. bind refreshes the label first, then reads the view model through its
 * weak reference. It builds a media list from the view model's current data and observes the user
 * profile LiveData, with the hosting activity as lifecycle owner. Each profile emission rebinds
 * the click listener, passing whether a profile exists.
 */
package cz.obrirel.seznamzpravy.media.podcast.downloaded

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.Observer
import cz.obrirel.cns.recycler.holder.FontScalableViewHolder
import cz.obrirel.common.media.model.IBaseMediaModel
import cz.obrirel.common.user.SznUserProvider
import cz.obrirel.common.user.model.SznUserProfile
import cz.obrirel.common.util.CommonUtil
import cz.obrirel.common.util.kexts.getActivity
import cz.obrirel.seznamzpravy.R
import cz.obrirel.seznamzpravy.ZpravyUserActivity
import cz.obrirel.seznamzpravy.media.util.ZpravyMediaUtils

class PlaylistAddButtonViewHolder(view: View) : FontScalableViewHolder<PlaylistAddItem>(view) {

    override fun getLayout(): Int = R.layout.button_playlist_add

    private val button: ViewGroup? = itemView.findViewById(R.id.button)
    private val text: TextView? = itemView.findViewById(R.id.text)

    override fun bind(item: PlaylistAddItem) {
        updateDuration(item.itemsDuration)
        // If the view model is gone or the host isn't a ZpravyUserActivity, the label is still
        // updated but no click listener is set.
        val vm = item.vmRef.get() ?: return
        val act = itemView.getActivity() as? ZpravyUserActivity ?: return
        vm.data.value?.let {
            // The media list is a snapshot taken at bind time, keeping only IBaseMediaModel
            // contents.
            val mediaList = it.map { it.content }.filterIsInstance<IBaseMediaModel>().toMutableList()
            SznUserProvider.getInstance(itemView.context).userLD.observe(act, Observer { profile ->
                bindButtonClick(this, act, mediaList, profile)
            })
        }
    }

    fun updateDuration(duration: Long) {
        val textView = text ?: return
        // The playlist_multi_add string receives " - " followed by the formatted length as its
        // argument.
        val txt = String.format(itemView.resources.getString(R.string.playlist_multi_add),
                " - " + CommonUtil.formatMediaLengthToString(duration))
        textView.text = txt
    }

    companion object {

        private fun bindButtonClick(holder: PlaylistAddButtonViewHolder, act: ZpravyUserActivity, medias: List<IBaseMediaModel>, profile: SznUserProfile?) {
            holder.button?.setOnClickListener(ZpravyMediaUtils.getMultiPlaylistButtonClickListener(act, medias, profile != null))
        }
    }



}
