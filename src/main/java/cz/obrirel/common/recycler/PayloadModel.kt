/*
 * Pairs an integer type code with an optional payload object, and defines the allowed type codes
 * as constants tied together by a source-only IntDef annotation.
 */
package cz.obrirel.common.recycler

import androidx.annotation.IntDef

class PayloadModel(val type: Int, val payload: Any? = null) {
    companion object {

        /**
         * Restricts annotated parameters to the ten constants below; with SOURCE retention it
         * serves lint only and is gone at runtime.
         */
        @IntDef(TTS_HIGHLIGHT, ITEM_SELECTION, BOOKMARK_UPDATE, DIVIDER, DISCUSSION_UPDATE, POLL_VOTE, QUIZ_EVALUATION, SECTIONS_LOADED, CONTENT_UPDATE, ONLINE_UPDATE)
        @Retention(AnnotationRetention.SOURCE)
        @Target(AnnotationTarget.VALUE_PARAMETER)
        annotation class PayloadType

        const val TTS_HIGHLIGHT = 0
        const val ITEM_SELECTION = 1
        const val BOOKMARK_UPDATE = 2
        const val DIVIDER = 3
        const val DISCUSSION_UPDATE = 4
        const val POLL_VOTE = 5
        const val QUIZ_EVALUATION = 6
        const val SECTIONS_LOADED = 7
        const val CONTENT_UPDATE = 8
        const val ONLINE_UPDATE = 9
    }
}
