/*
 * Lets callers insert WrapContent items at a position and remove one item by position.
 */
package cz.obrirel.seznamzpravy.home.viewmodel

import cz.obrirel.common.viewmodel.WrapContent

interface IShowNextViewModel {
   fun addItems(position: Int, list: List<WrapContent<*>>)

   fun removeItem(position: Int)
}
