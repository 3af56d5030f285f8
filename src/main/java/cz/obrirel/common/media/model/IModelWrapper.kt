/*
 * Content that may expose another model, which can be null.
 */
package cz.obrirel.common.media.model

import cz.obrirel.common.model.IBaseContent

interface IModelWrapper<T>: IBaseContent {
    fun getWrappedModel(): T?
}
