package cz.obrirel.common.like.model

/**
 * The current user's vote on a document; the name is sent as the vote state, the ordinal is parcelled.
 */
enum class CurrentVote {
    /**
     * Order matters because the ordinal is parcelled; new values go last.
     */
    NONE,
    UP
}
