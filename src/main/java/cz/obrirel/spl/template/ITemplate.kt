package cz.obrirel.spl.template

/**
 * Interface for all templates used in SPL response.
 */
interface ITemplate {
    /**
     * @return key, which is replaced with [value], e.g. `{{HLS_MODE}}`
     */
    val key: String?

    /**
     * @return value, which you wish to replace the template with
     */
    val value: String?

    /**
     * Returns type of this template. Type can be of [Templates.SPL], [Templates.HLS],
     * [Templates.SUBS_CONTAINER] or [Templates.ENTITY_FILTER].
     *
     * @return type of this template
     */
    @Templates.Types val type: Int
}
