package cz.obrirel.cns.model

/**
 * A list of documents shown as a timeline.
 */
interface ITimeline {
    var title: String?
    var documents: MutableList<DocumentDetail>
    var sectionId: String?
    var fromCache: Boolean
    var id: String?
}
