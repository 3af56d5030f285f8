/*
 * Wraps a kotlinx Flow so its suspending terminal operators can be called as members of one
 * concrete class; each method forwards to the matching flow extension, so every call starts a new
 * collection of the wrapped flow.
 */
package cz.obrirel.ads.request

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.collectIndexed
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.fold
import kotlinx.coroutines.flow.last
import kotlinx.coroutines.flow.lastOrNull
import kotlinx.coroutines.flow.reduce
import kotlinx.coroutines.flow.single
import kotlinx.coroutines.flow.singleOrNull
import kotlinx.coroutines.flow.toCollection
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.flow.toSet

class CommonFlow<T>(val flow: Flow<T>) {
    /**
     * Drains the flow and discards every value, so only the flow's side effects run.
     */
    suspend fun collect() = flow.collect()

    suspend fun collect(collector: FlowCollector<T>) = flow.collect(collector)

    suspend fun collectIndexed(action: suspend (index: Int, value: T) -> Unit) {
        flow.collectIndexed(action)
    }

    /**
     * A new value cancels the action still running for the previous one.
     */
    suspend fun collectLatest(action: suspend (value: T) -> Unit) =
        flow.collectLatest(action)

    /**
     * Throws if the flow completes without emitting anything.
     */
    suspend fun first() = flow.first()

    suspend fun first(predicate: suspend (value: T) -> Boolean) =
        flow.first(predicate)

    suspend fun firstOrNull() = flow.firstOrNull()

    suspend fun firstOrNull(predicate: suspend (value: T) -> Boolean) =
        flow.firstOrNull(predicate)

    suspend fun <R> fold(
        initial: R,
        operation: suspend (acc: R, value: T) -> R
    ): R = flow.fold(initial, operation)

    suspend fun last() = flow.last()

    suspend fun lastOrNull() = flow.lastOrNull()

    /**
     * The first value seeds the accumulator, so an empty flow makes this fail.
     */
    suspend fun reduce(operation: suspend (accumulator: T, value: T) -> T) =
        flow.reduce(operation)

    /**
     * Fails on an empty flow or on a second value.
     */
    suspend fun single() = flow.single()

    suspend fun singleOrNull() = flow.singleOrNull()

    suspend fun <C : MutableCollection<in T>> toCollection(destination: C): C =
        flow.toCollection(destination)

    suspend fun toList(destination: MutableList<T>) =
        flow.toList(destination)

    suspend fun toList(): List<T> = toList(ArrayList())

    suspend fun toSet(destination: MutableSet<T>) =
        flow.toSet(destination)

    /**
     * LinkedHashSet drops duplicates but keeps first-seen order, so emitting 3, 1, 3 yields [3,
     * 1].
     */
    suspend fun toSet(): Set<T> = toSet(LinkedHashSet())
}
