/*
 * Lets two models of one class and id be combined: mergeSplittableModel checks that class and id
 * match, casts the argument, and calls the type's own merge, otherwise returning the receiver
 * unchanged.
 */
package cz.obrirel.common.media.podcast.model

import kotlin.reflect.KClass

interface ISplittableModel<T : ISplittableModel<T>> {

	val splittableModelId: String?

	val splittableModelClass: KClass<T>

	fun mergeOtherSplittableModel(other: T): T

	fun isSplittableModelMergePossible(other: ISplittableModel<*>): Boolean =
		splittableModelClass == other.splittableModelClass &&
				splittableModelId == other.splittableModelId

	fun mergeSplittableModel(other: ISplittableModel<*>): ISplittableModel<T> {
		return if (isSplittableModelMergePossible(other)) {
			@Suppress("unchecked_cast")
			mergeOtherSplittableModel(other as? T ?: return this)
			?: this
		} else this
	}
}
