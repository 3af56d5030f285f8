package cz.obrirel.seznamzpravy.model

import cz.obrirel.cns.molecule.BaseMolecule
import cz.obrirel.cns.molecule.IMoleculeFactory

import org.json.JSONException
import org.json.JSONObject

/**
 * Custom molecule factory, that is used for filtering out unwanted molecules.
 */
object ZpravyMoleculeFactory : IMoleculeFactory {
	// Disabled molecules, at the moment not used at all
	private val excludedComponents = listOf<String>()

	/**
	 * The exclusion list is empty, so every object is currently handed to the default build.
	 */
	@Throws(JSONException::class)
	override fun build(obj: JSONObject): BaseMolecule? {
		val component = getComponent(obj)

		// An excluded component gives null, so the molecule is dropped instead of built.
		return if (component in this.excludedComponents) {
			// This molecule is filtered
			null
		} else {
			// This molecule is not filtered
			super.build(obj)
		}
	}
}
