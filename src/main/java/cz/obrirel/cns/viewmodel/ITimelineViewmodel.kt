/*
 * Declares what a timeline screen needs from its view model: the timeline's identifiers, its
 * wrapped rows and document rows, a lookup of a document's row position, and callbacks that merge
 * newly loaded documents into the rows.
 */
package cz.obrirel.cns.viewmodel

import androidx.lifecycle.LifecycleOwner
import cz.obrirel.cns.model.Document
import cz.obrirel.common.viewmodel.WrapContent

interface ITimelineViewmodel {
    val id: String?
    val title: String?
    val sectionId: String?
    val data: List<WrapContent<*>>
    val documents: List<WrapContent<Document>>?
    fun getDocumentPosition(uid: Int): Int
    fun onDocumentResult(docs: List<Document>)
    fun onDocumentResult(docs: List<Document>, oldDocs: List<WrapContent<*>>?)
    fun getLifecycleOwner(): LifecycleOwner?
}
