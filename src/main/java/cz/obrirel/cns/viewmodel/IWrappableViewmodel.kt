/*
 * Requires an exposed MutableLiveData to observe and a list of wrapped document rows.
 */
package cz.obrirel.cns.viewmodel

import androidx.lifecycle.MutableLiveData
import cz.obrirel.cns.model.Document
import cz.obrirel.common.viewmodel.WrapContent

interface IWrappableViewmodel {
    var observableLD: MutableLiveData<*>
    val documents: List<WrapContent<Document>>?
}
