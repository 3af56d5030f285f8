package cz.obrirel.cns.model

import cz.obrirel.cns.molecule.BaseMolecule
import cz.obrirel.common.model.IBaseContent

/**
 * Content made of molecules (a document's body, an author's bio, an infobox).
 */
interface IMoleculesContainer {
    /**
     * moleculesWithWrappedContents keeps this order, putting each wrapping molecule's contents in
     * its place.
     */
    val molecules: List<BaseMolecule>

    /**
     * The molecules as they are listed: a molecule that wraps its content (a quiz) stands as that
     * content.
     */
    val moleculesWithWrappedContents: List<IBaseContent>
        get() = molecules.flatMap { molecule ->
            if (molecule is BaseContentWrappingMolecule) molecule.wrappedContent else listOf(molecule)
        }
}
