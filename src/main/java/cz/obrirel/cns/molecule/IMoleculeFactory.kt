package cz.obrirel.cns.molecule

import org.json.JSONException
import org.json.JSONObject

/**
 * Builds molecules from the content's JSON; the app may set its own factory (to filter molecules).
 */
interface IMoleculeFactory {

    /** The "component" name of the molecule's JSON. */
    fun getComponent(obj: JSONObject): String = obj.optString("component")

    /** The molecule of the JSON, or null to leave it out. */
    @Throws(JSONException::class)
    fun build(obj: JSONObject): BaseMolecule? = BaseMolecule[obj]

    companion object {
        /**
         * The default keeps both interface defaults, building every molecule through BaseMolecule.
         */
        private var factory: IMoleculeFactory = object : IMoleculeFactory {}

        val moleculeFactory: IMoleculeFactory
            get() = factory

        /**
         * The new factory is used for every later build, including nested infobox content.
         */
        fun setMoleculeFactory(moleculeFactory: IMoleculeFactory) {
            factory = moleculeFactory
        }
    }
}
