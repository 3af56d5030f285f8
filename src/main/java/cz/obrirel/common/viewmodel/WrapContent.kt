/*
 * Pairs a content item with its layout resource and binding position.
 */
package cz.obrirel.common.viewmodel

import androidx.annotation.LayoutRes

import cz.obrirel.common.model.IBaseContent

open class WrapContent<T>(val content: T, @LayoutRes val layout: Int,  val bindingPosition: Int): IBaseContent
