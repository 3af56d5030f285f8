/*
 * Pairs a weakly referenced IShowNextViewModel with a list of WrapContent items, and toString
 * prints both the reference object and the list.
 */
package cz.obrirel.seznamzpravy.home.model

import cz.obrirel.common.viewmodel.WrapContent
import cz.obrirel.seznamzpravy.home.viewmodel.IShowNextViewModel

import java.lang.ref.WeakReference

data class ShowNextDocumentModel(
    val vmRef: WeakReference<IShowNextViewModel>,
    val list: List<WrapContent<*>>
) {
   override fun toString(): String {
      return "ShowNextDocumentModel(vmRef=$vmRef, list=$list)"
   }
}
