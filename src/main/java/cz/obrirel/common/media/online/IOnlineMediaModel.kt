/*
 * Describes a parcelable online model whose parts arrive over time: the state field drives the
 * derived flags, and update merges a newly fetched model into this one by mediaId.
 */
package cz.obrirel.common.media.online

import android.os.Parcelable

/**
 * Interface describing a set of parts that change over time
 */
interface IOnlineMediaModel : Parcelable {
    var state: OnlineTtsMediaModelState

    var id: String?

    var title: String?

    var imageUrl: String?

    var dataset: MutableList<OnlineTtsMediaModelPart>

    var startTime: Long

    val isActive: Boolean
        get() = state == OnlineTtsMediaModelState.UPCOMING || state == OnlineTtsMediaModelState.ACTIVE

    val isFinished: Boolean
        get() {
            return state == OnlineTtsMediaModelState.FINISHED
        }

    fun isFinishedAndLastPart(ttsPart: OnlineTtsMediaModelPart): Boolean {
        // An empty dataset makes this false, because lastOrNull returns null.
        return isFinished && dataset.lastOrNull() == ttsPart
    }

    val isUnknown: Boolean
        get() {
            return state == OnlineTtsMediaModelState.UNKNOWN
        }

    val firstUnfinished: OnlineTtsMediaModelPart?
        get() {
            return dataset.firstOrNull { !it.isFinished }
        }

    val unfinishedDataset: List<OnlineTtsMediaModelPart>
        get() {
            return dataset.filter { !it.isFinished }
        }

    fun applyFinishedExceptLatest() {
        // Every part but the last becomes finished, so with three parts indices 0 and 1 are
        // finished and index 2 is not.
        dataset.forEachIndexed { index, part -> part.isFinished = index < dataset.size - 1 }
    }

    fun update(newModel: IOnlineMediaModel) {
        state = newModel.state
        // Existing parts stay unchanged. Only parts with new mediaIds are appended, and then the
        // whole list is re-sorted by order into a new list.
        val existingIds = dataset.map { it.mediaId }
        newModel.dataset.forEach {
            if (!existingIds.contains(it.mediaId)) {
                dataset.add(it)
            }
        }
        dataset = dataset.sortedBy { it.order }.toMutableList()
    }
}
