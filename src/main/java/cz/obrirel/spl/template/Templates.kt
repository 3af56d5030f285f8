package cz.obrirel.spl.template

/**
 * Object for handling and replacing templates.
 */
object Templates {

    /**
     * The entries are const vals that are inlined at compile time, so listing this before their
     * declarations still yields their values rather than nulls. Matching against these values is
     * case-insensitive and ignores trailing commas.
     */
    val SPL_ENDINGS: List<String> = listOf(VOD_VAL, LIVE_VAL, EVENT_VAL, SA, SAV)

    /**
     * Placeholder keys are matched literally, braces included.
     */
    const val HLS_MODE_TEMPLATE = "{{HLS_MODE}}"
    const val CONTAINER_TEMPLATE = "{{CONTAINER}}"
    const val ENTITY_IDS_TEMPLATE = "{{ENTITY_IDS}}"
    const val ENTITY_ID_TEMPLATE = "{{ENTITY_ID}}"
    const val DRM_MODE = "{{DRM_MODE}}"

    /**
     * VOD_VAL and EVENT_VAL act as both keys and values in the EVENT and VOD templates, so
     * changing them changes which text those templates match.
     */
    const val EVENT_VAL = "EVENT"
    /**
     * Used as the key of VOD and as an entry in SPL_ENDINGS, so its value decides what VOD
     * replaces and which link endings count as complete.
     */
    const val LIVE_VAL = "EVENT"
    const val VOD_VAL = "VOD"
    const val XML = "XML"
    const val FMP4 = "FMP4"
    const val SA = "SA"
    const val SAV = "SAV"

    /**
     * Standard SPL templates
     */

    /**
     * Template for replacing `{{HLS_MODE}}` with `SA`.
     */
    @JvmStatic
    val AUDIO: ITemplate = Template(Templates.HLS_MODE_TEMPLATE, SA, SPL)

    /**
     * Template for replacing `{{HLS_MODE}}` with `SAV`.
     */
    @JvmStatic
    val AUDIO_VIDEO: ITemplate = Template(Templates.HLS_MODE_TEMPLATE, SAV, SPL)

    /**
     * Template for replacing `{{CONTAINER}}` with `XML` (for captions - `ttml`).
     */
    val CONTAINER_XML: ITemplate = Template(Templates.CONTAINER_TEMPLATE, XML, SUBS_CONTAINER)

    /**
     * Template for replacing `{{CONTAINER}}` with `FMP4` (for captions - `mp4`).
     */
    val CONTAINER_FMP4: ITemplate = Template(Templates.CONTAINER_TEMPLATE, FMP4, SUBS_CONTAINER)

    /**
     * Template for replacing `VOD` with `EVENT`.
     */
    @JvmStatic
    val EVENT: ITemplate = Template(VOD_VAL, EVENT_VAL, HLS)

    /**
     * Template for replacing `EVENT` with `VOD`.
     */
    @JvmStatic
    val VOD: ITemplate = Template(LIVE_VAL, VOD_VAL, HLS)

    /**
     * Template for replacing `{{DRM_MODE}}` with `we` - widevine cenc
     */
    @JvmStatic
    val DRM_WIDEVINE_CENC: ITemplate = Template(DRM_MODE, "we", HLS)

    /**
     * Template for replacing `{{DRM_MODE}}` with `wb` - widevine cbcs
     */
    @JvmStatic
    val DRM_WIDEVINE_CBCS: ITemplate = Template(DRM_MODE, "wb", HLS)

    /**
     * Predicates for determining which list of templates is one desired.
     */

    /**
     * Predicate for HLS template
     */
    @JvmStatic
    val isHlsTemplate: ITemplate.() -> Boolean = { this.type == HLS }

    /**
     * Predicate for SPL template
     */
    @JvmStatic
    val isSplTemplate: ITemplate.() -> Boolean = { this.type == SPL }

    /**
     * Predicate for Entity filter template
     */
    @JvmStatic
    val isEntityFilterTemplate: ITemplate.() -> Boolean = { this.type == ENTITY_FILTER }

    /**
     * Predicate for container template
     */
    @JvmStatic
    val isContainerTemplate: ITemplate.() -> Boolean = { this.type == SUBS_CONTAINER }

    /**
     * Describing template. [Types]
     *
     * @param key key of the template, e.g. `{{HLS_MODE}}`
     * @param value value, which you wish to replace the template
     * @param type type of the template. See [Types]
     */
    data class Template(
        override val key: String,
        override val value: String,
        @Types
        override val type: Int
    ) : ITemplate {
        /**
         * Compares the same three fields as the generated data class equals, so the generated
         * hashCode stays consistent with it.
         */
        override fun equals(other: Any?): Boolean =
            other is Template && key == other.key && value == other.value && type == other.type
    }

    /**
     * Type of generic SPL templates, e.g. [AUDIO] and [AUDIO_VIDEO]
     */
    const val SPL = 1

    /**
     * Type of HLS templates, e.g. [EVENT], [VOD] and the DRM templates
     */
    const val HLS = 2

    /**
     * Type of subs container templates, which are replaced for XML or FMP4
     */
    const val SUBS_CONTAINER = 3

    /**
     * Type of entity filter templates
     */
    const val ENTITY_FILTER = 4

    /**
     * Marks template types.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class Types

    /**
     * Caption MIME values; the MimeTypes annotation is SOURCE-retained, so nothing checks or keeps
     * it at runtime.
     */
    const val MIME_TYPE_VTT = "text/vtt"
    const val MIME_TYPE_APPLICATION_TTML = "application/ttml+xml"

    /**
     * Marks MIME types for captions.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class MimeTypes
}
