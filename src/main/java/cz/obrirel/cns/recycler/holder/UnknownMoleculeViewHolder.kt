/*
 * Fallback holder for molecules of no known type: it inflates its own layout and binds nothing
 * from the item.
 */
package cz.obrirel.cns.recycler.holder

import android.view.View

import cz.obrirel.cns.R
import cz.obrirel.cns.molecule.UnknownMolecule

class UnknownMoleculeViewHolder(itemView: View) : BaseContentViewHolder<UnknownMolecule>(itemView) {

    override fun getLayout(): Int = R.layout.item_molecule_unknown

    override fun bind(item: UnknownMolecule) {
        // Nothing to do
    }
}
