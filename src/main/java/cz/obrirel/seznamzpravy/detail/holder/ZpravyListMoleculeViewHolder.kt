/*
 * Subclasses the list molecule holder so that caption text parts are joined with a newline.
 */
package cz.obrirel.seznamzpravy.detail.holder

import android.view.View

import cz.obrirel.cns.recycler.holder.ListMoleculeViewHolder

class ZpravyListMoleculeViewHolder(
    itemView: View
) : ListMoleculeViewHolder(itemView) {

    override val CAPTION_TEXT_SEPARATOR = "\n"
}
