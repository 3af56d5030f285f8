package unnamed

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.resume
import kotlinx.coroutines.flow.StateFlowKt
import kotlinx.coroutines.flow.internal.AbstractSharedFlowKt
import kotlinx.coroutines.flow.internal.AbstractSharedFlowSlot
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * State is null when free, StateFlowKt.a when allocated and idle, or the continuation of a
 * suspended collector.
 */
class StateFlowSlot : AbstractSharedFlowSlot<StateFlowImpl>() {
	@Volatile
	private var `_state$volatile`: Any? = null

	override fun allocateLocked(flow: StateFlowImpl): Boolean {
		// No need for atomic check & update here, since allocated happens under StateFlow lock
		if (stateUpdater.get(this) != null) return false // not free
		stateUpdater.set(this, StateFlowKt.a) // allocated
		return true
	}

	override fun freeLocked(flow: StateFlowImpl): Array<Continuation<Unit>?> {
		stateUpdater.set(this, null) // free now
		return AbstractSharedFlowKt.EMPTY_RESUMES // nothing more to do
	}

	/**
	 * Suspends only while the slot holds the idle marker; any other state resumes the caller at
	 * once.
	 */
	suspend fun awaitPending(): Unit = suspendCancellableCoroutine { cont ->
		var result: Any? = null
		while (true) { // CAS update loop
			if (stateUpdater.compareAndSet(this, StateFlowKt.a, cont)) {
				result = COROUTINE_SUSPENDED // installed continuation
				break
			}
			// A failed CAS with the marker still present is retried; any other value ends the
			// loop.
			if (stateUpdater.get(this) !== StateFlowKt.a) break // cannot install, resume right away
		}
		if (result !== COROUTINE_SUSPENDED) cont.resume(Unit) // otherwise stay suspended
	}

	companion object {
		@JvmField
		val stateUpdater = AtomicReferenceFieldUpdater.newUpdater(
			StateFlowSlot::class.java,
			Object::class.java,
			"_state\$volatile"
		) as AtomicReferenceFieldUpdater<StateFlowSlot, Any?>

	}
}
