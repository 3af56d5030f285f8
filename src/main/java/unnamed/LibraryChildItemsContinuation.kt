/*
 * Suspension frame for MediaBrowsingDataLoader.getLibraryChildItems. Its fields keep items and
 * item lists between suspensions.
 */
package unnamed

import cz.obrirel.common.media.browsing.MediaBrowsingDataLoader
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class LibraryChildItemsContinuation(
    val loader: MediaBrowsingDataLoader,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {
    var item: Any? = null
    var parentItem: Any? = null
    var resultItems: List<*>? = null
    var childItems: List<*>? = null
    // Non-null Result field keeps the raw resume value that the resumed function unwraps itself.
    var result: Result<Any?> = Result.success(null)
    var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // The top bit of label marks the frame as resumed. After the result is recorded, control
        // re-enters getLibraryChildItems with a null argument and this frame.
        label = label or Int.MIN_VALUE
        return loader.getLibraryChildItems(null, this)
    }
}
