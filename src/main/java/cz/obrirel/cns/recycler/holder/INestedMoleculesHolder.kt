package cz.obrirel.cns.recycler.holder

import cz.obrirel.cns.model.IMoleculesContainer
import cz.obrirel.cns.recycler.adapter.BaseMoleculeAdapter
import cz.obrirel.common.recycler.holder.BaseViewHolder

/** Interface which should describe behaviour of [BaseViewHolder] implementation
 * which is able to manage its nested [IMoleculesContainer].
 */
public interface INestedMoleculesHolder {
    /** Inner nested adapter of molecules */
    public var adapter: BaseMoleculeAdapter<BaseViewHolder<Any>, IMoleculesContainer>?
    /** Control whether models should be propagated
     * to inner nested [IMoleculesContainer] and bound to inner adapter or not
     */
    public val bindAsNested: Boolean

    /** Link the root parent adapter so that all required resources can be passed down
     * the tree in order to have uniform context in all nested molecules holders.
     * @param parentAdapter Root parent adapter which all resources should be linked
     */
    public fun linkParentAdapter(
        parentAdapter: BaseMoleculeAdapter<BaseViewHolder<*>, IMoleculesContainer>
    ) {
        // Does nothing while the nested adapter is null, so it must be assigned before linking or
        // the shared resources are never passed down.
        adapter?.let {
            // Copies references from the root, so nested molecules share one scroll listener,
            // lifecycle owner, player manager and video screen instead of creating their own.
            it.ttsScrollListener = parentAdapter.ttsScrollListener
            it.lifecycleOwner = parentAdapter.lifecycleOwner
            it.playerManager = parentAdapter.playerManager
            it.videoHandlingScreen = parentAdapter.videoHandlingScreen
        }
    }
}
