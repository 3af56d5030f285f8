package unnamed

import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.internal.LockFreeLinkedListNode

// Handler registered in a lock-free list; disposing it unlinks the node.
class DisposableHandlerNode(val handler: (Throwable?) -> Unit) : LockFreeLinkedListNode(), DisposableHandle {
    /**
     * Disposal only unlinks the node; the handler is not invoked.
     */
    override fun dispose() {
        remove()
    }
}
