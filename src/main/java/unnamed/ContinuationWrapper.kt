package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class ContinuationWrapper(
    val owner: StateMachineOwner,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {
    var result: Any? = null
    var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        // The raw Result is stored for the owner to read when it is stepped again.
        this.result = result
        // The sign bit of label marks that the owner is being resumed.
        this.label = this.label or Int.MIN_VALUE
        // Control goes back to the owner's state machine with this continuation as its frame.
        return owner.step(0, this)
    }
}
