package cz.obrirel.cns.model

/**
 * Content with a discussion (comments).
 */
interface IDiscussionModel {
    /**
     * The id and slug identify the thread at the discussion service; the title is shown with it.
     */
    val discussionId: Int
    val discussionSlug: String?
    val discussionTitle: String
}
