/*
 * Releases a mutex for an owner's token when invoked, and never reads the cause it receives. Kind
 * 0 only unlocks, while other kinds first call `set` on `MutexImpl.i`.
 */
package unnamed

import kotlinx.coroutines.sync.MutexImpl

class MutexUnlockLambda(
    val mutex: MutexImpl,
    val owner: MutexOwner,
    val kind: Int
) : Function1<Throwable?, Unit> {
    override fun invoke(cause: Throwable?) {
        when (kind) {
            0 -> mutex.unlock(owner.token)
            else -> {
                // record the owner on the mutex before releasing it
                MutexImpl.i.set(mutex, owner.token)
                mutex.unlock(owner.token)
            }
        }
    }
}
