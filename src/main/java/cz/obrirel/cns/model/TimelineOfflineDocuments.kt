package cz.obrirel.cns.model

/**
 * A timeline of documents read from the offline store (bookmarks), built in code.
 */
class TimelineOfflineDocuments : ITimeline {
    override var title: String? = null
    override var documents: MutableList<DocumentDetail> = ArrayList()
    override var sectionId: String? = null
    /**
     * This is true from the start, because these documents come from the offline store.
     */
    override var fromCache: Boolean = true
    override var id: String? = null
}
