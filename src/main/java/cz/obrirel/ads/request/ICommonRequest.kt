/*
 * Defines a request that suspends while it runs and returns its result.
 */
package cz.obrirel.ads.request

interface ICommonRequest<T> {

    suspend fun call(): T
}
