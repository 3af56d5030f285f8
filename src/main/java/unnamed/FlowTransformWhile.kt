/*
 * Collects this flow through the kotlinx.coroutines transformWhile collector. That collector hands
 * each value to transform, with downstream as the receiver, and stops collection once transform
 * returns false. The Suppress annotation allows access to that internal collector and to
 * checkOwnership.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.`FlowKt__LimitKt$transformWhile$1$invokeSuspend$$inlined$collectWhile$1`
import kotlinx.coroutines.flow.internal.AbortFlowException
import kotlinx.coroutines.flow.internal.checkOwnership

suspend fun <T, R> Flow<T>.flowTransformWhile(
    downstream: FlowCollector<R>,
    transform: suspend FlowCollector<R>.(value: T) -> Boolean
) {
    val collector = `FlowKt__LimitKt$transformWhile$1$invokeSuspend$$inlined$collectWhile$1`(transform, downstream)
    try {
        collect(collector)
    } catch (e: AbortFlowException) {
        // checkOwnership rethrows the exception unless this collector threw it. An abort raised by
        // some other collector therefore still propagates, while this collector's own abort ends
        // collection normally.
        e.checkOwnership(owner = collector)
    }
}
